/*
 * Checks the Lua share bridges for Alipay, a chat app deep link and QQ: a share call takes a JSON
 * string of fields and a Lua function id, starts the target app's activity, and its answer is
 * printed for that id, followed by a release line once the id is done with. Installed apps come
 * from installApp, and answers return through ShareEntryActivity or App's activity result.
 */
package com.seltedor.glzp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.alipay.sdk.share.AliShareUtils;
import com.lorvario.share.LorvaRioShareUtils;
import com.seltedor.glzp.apshare.ShareEntryActivity;
import com.tencent.TencentUtils;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareBridgesTest extends LuaBridgeTestSupport {

	/**
	 * Builds the intent Alipay would deliver to ShareEntryActivity, carrying only the error code.
	 */
	private Intent answerFromAlipay(int errCode) {
		return new Intent(app, ShareEntryActivity.class).putExtra("alipay_share_err_code", errCode);
	}

	@Test
	public void alipayWebShareReachesAlipayAndItsAnswerReachesLua() throws Exception {
		installApp("com.eg.android.AlipayGphone");
		// The share intent goes to the Alipay package with the page url and scene taken from the
		// JSON.
		AliShareUtils.sendWebByUrl("{\"wepageUrl\":\"https://game.example/a\",\"title\":\"T\",\"scene\":1}", 7);
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.eg.android.AlipayGphone", sent.getPackage());
		assertEquals("https://game.example/a", sent.getStringExtra("webpageUrl"));
		assertEquals(1, sent.getIntExtra("scene", 0));

		// An appId saved in share_config is loaded into AliShareUtils.APPID when the entry
		// activity starts.
		app.getSharedPreferences("share_config", Context.MODE_PRIVATE).edit().putString("appId", "saved-id").commit();
		ShareEntryActivity entry = Robolectric.buildActivity(ShareEntryActivity.class, answerFromAlipay(0)).setup().get();
		// Error code 0 answers function 7 with the code as JSON, releases it, toasts success and
		// finishes the entry activity.
		assertTrue(lua().contains("lua 7 <- {\"errCode\":0}"));
		assertTrue(lua().contains("lua release 7"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertEquals("saved-id", AliShareUtils.APPID);
	}

	@Test
	public void alipayErrorPaths() throws Exception {
		// Without Alipay installed only a toast appears and nothing is started; with it, a missing
		// image file stops the share the same way.
		AliShareUtils.sendText("{\"text\":\"hi\"}", 3);
		assertEquals("请先安装支付宝！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		installApp("com.eg.android.AlipayGphone");
		AliShareUtils.sendPhotoByData("{\"filepath\":\"/no/such/image.png\"}", 4);
		assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// a second share releases the first pending function; a cancel reaches no Lua function
		AliShareUtils.sendPhotoByUrl("{\"imageUrl\":\"https://game.example/i.png\"}", 5);
		AliShareUtils.sendText("{\"text\":\"hi\"}", 6);
		assertTrue(lua().contains("lua release 5"));
		// Code -2 only toasts the cancel: no "<-" answer appears, for 6 or any earlier id.
		Robolectric.buildActivity(ShareEntryActivity.class, answerFromAlipay(-2)).setup();
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		assertFalse(lua().contains("<-"));
	}

	@Test
	public void chatAppShareOpensTheDeepLinkAndAnswersLua() throws Exception {
		LorvaRioShareUtils.shareWebLorvaRio("{\"title\":\"Come play\",\"webpageUrl\":\"https://game.example\",\"image_url\":\"https://game.example/i.png\"}", 9);
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		String prefix = "xiaoerchats://xiaoerchats/ChooseforwardGroups/";
		assertTrue(sent.getDataString().startsWith(prefix));
		// The data after the prefix is Base64 of URL-encoded JSON, so Base64 is undone first and
		// the URL encoding second.
		String payload = URLDecoder.decode(new String(Base64.decode(sent.getDataString().substring(prefix.length()), Base64.DEFAULT)), "UTF-8");
		JSONObject data = new JSONObject(payload).getJSONObject("data");
		assertEquals("Come play", data.getString("title"));
		// image_url from the input arrives as imageUrl, and the payload names the game's own
		// package.
		assertEquals("https://game.example/i.png", data.getString("imageUrl"));
		assertEquals("com.seltedor.glzp", new JSONObject(payload).getString("original_package"));
		// Function 9 is answered at once with an empty string, before any reply from the chat app.
		assertTrue(lua().contains("lua 9 <- \n"));
	}

	@Test
	public void qqShareGoesToQQAndItsAnswersReachLua() throws Exception {
		installApp("com.tencent.mobileqq");
		TencentUtils.shareImageText("{\"title\":\"T\",\"target_url\":\"https://game.example\",\"flag_qzone\":1}", 11);
		// lua() runs the main queue first so a start posted to it is recorded.
		lua();
		ShadowActivity.IntentForResult sent = shadowOf(app).getNextStartedActivityForResult();
		assertEquals("com.tencent.mobileqq", sent.intent.getPackage());
		// flag_qzone 1 becomes the cflag extra; RESULT_OK is answered with result "0".
		assertEquals(1, sent.intent.getIntExtra("cflag", 0));
		shadowOf(app).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
		assertTrue(lua().contains("lua 11 <- {\"result\":\"0\"}"));

		TencentUtils.shareQzone("{\"title\":\"T\",\"image_url\":[\"a\",\"b\"]}", 12);
		lua();
		sent = shadowOf(app).getNextStartedActivityForResult();
		assertEquals("com.tencent.mobileqq.SHARE_QZONE", sent.intent.getAction());
		// The two image urls in the JSON array become a list of two; a cancel is answered with
		// result "1" and a toast.
		assertEquals(2, sent.intent.getStringArrayListExtra("imageUrl").size());
		shadowOf(app).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
		assertTrue(lua().contains("lua 12 <- {\"result\":\"1\""));
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qqShareWithoutQQShowsTheErrorAndAnswersIt() throws Exception {
		TencentUtils.shareApp("{\"title\":\"T\"}", 13);
		// Without QQ the answer is result -6 with the error text, then the id is released.
		assertEquals("{\"result\":\"-6\", \"errorDescription\":\"请先安装QQ\"}", answer(13));
		assertTrue(lua().contains("lua release 13"));
		assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
	}
}
