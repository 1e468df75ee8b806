/*
 * Feeds WeChat open SDK requests and responses straight into WXEntryActivity and checks what
 * WeixinUtils keeps and what the Lua functions receive. Requests are kept as JSON for
 * getFromWXReqJSON, each new one replacing the last. Share, mini program and subscribe answers go
 * to the function id last set with setShareCallback, while an auth answer goes to the id named in
 * its state.
 */
package com.seltedor.glzp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltedor.glzp.wxapi.WXEntryActivity;
import com.seltedor.utils.wx.WeixinUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat hands its requests and answers to the entry activity, as handleIntent would. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends LuaBridgeTestSupport {

	/**
	 * A freshly created entry activity; the tests make one per message, as WeChat launches it for
	 * each.
	 */
	private WXEntryActivity entry() {
		return Robolectric.buildActivity(WXEntryActivity.class).setup().get();
	}

	@Test
	public void requestsFromWeChatAreCached() throws Exception {
		GetMessageFromWX.Req get = new GetMessageFromWX.Req();
		get.username = "wxuser";
		WXEntryActivity entry = entry();
		entry.onReq(get);
		// The cached JSON's type names the request class.
		assertEquals("GetMessageFromWXReq", new JSONObject(WeixinUtils.getFromWXReqJSON()).getString("type"));
		assertTrue(entry.isFinishing());

		ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
		show.message = new WXMediaMessage(new WXWebpageObject("https://game.example/room/7"));
		show.message.title = "Room 7";
		show.message.thumbData = new byte[] {1, 2};
		entry().onReq(show);
		JSONObject message = new JSONObject(WeixinUtils.getFromWXReqJSON()).getJSONObject("message");
		assertEquals("Room 7", message.getString("title"));
		// A web page object is stored with mediaType "webpage" and its url.
		assertEquals("webpage", message.getJSONObject("mediaObject").getString("mediaType"));
		assertEquals("https://game.example/room/7", message.getJSONObject("mediaObject").getString("webpageUrl"));

		// a message without a thumbnail, its app data without a file
		WXAppExtendObject extend = new WXAppExtendObject();
		extend.extInfo = "room=8";
		show.message = new WXMediaMessage(extend);
		entry().onReq(show);
		message = new JSONObject(WeixinUtils.getFromWXReqJSON()).getJSONObject("message");
		// Only extInfo is checked; with no file and no thumbnail the JSON is still built.
		assertEquals("room=8", message.getJSONObject("mediaObject").getString("extInfo"));

		LaunchFromWX.Req launch = new LaunchFromWX.Req();
		launch.messageExt = "ext";
		entry().onReq(launch);
		// A launch request stores its messageExt.
		assertEquals("ext", new JSONObject(WeixinUtils.getFromWXReqJSON()).getString("messageExt"));
	}

	@Test
	public void shareAnswerReachesTheFunctionLuaSet() throws Exception {
		WeixinUtils.setShareCallback(30);
		// Setting 31 releases 30 with no answer; the OK response then goes to 31 with errCode and
		// transaction, and 31 is released after it.
		WeixinUtils.setShareCallback(31);
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.transaction = "t1";
		WXEntryActivity entry = entry();
		entry.onResp(resp);
		assertTrue(lua().contains("lua release 30"));
		assertFalse(lua().contains("lua 30 <-"));
		assertTrue(lua().contains("lua 31 <- {\"errCode\":0,\"transaction\":\"t1\"}"));
		assertTrue(lua().contains("lua release 31"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void authAnswerGoesToTheLuaFunctionNamedInItsState() throws Exception {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		// The callback id is parsed from the state JSON; the answer carries ErrCode, code, lang
		// and country.
		resp.state = "{\"callback\":32}";
		resp.code = "auth-code";
		resp.lang = "zh_CN";
		resp.country = "CN";
		entry().onResp(resp);
		assertTrue(lua().contains("lua 32 <- {\"ErrCode\":0,\"code\":\"auth-code\",\"lang\":\"zh_CN\",\"country\":\"CN\"}"));

		// A state that is not JSON reaches no function, and with the cancel code even a valid id
		// gets no answer, only the cancel toast.
		resp.state = "not json";
		entry().onResp(resp);
		resp.state = "{\"callback\":33}";
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		WXEntryActivity entry = entry();
		entry.onResp(resp);
		assertFalse(lua().contains("lua 33"));
		assertEquals("取消", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void miniProgramAnswerThatCameFirstGoesToTheFunctionLuaSets() throws Exception {
		WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.extMsg = "from-mini";
		// With no function set the answer is held, then delivered as soon as setShareCallback(34)
		// runs; once 36 is set, a new answer goes to it straight away.
		entry().onResp(resp);
		assertFalse(lua().contains("<-"));
		WeixinUtils.setShareCallback(34);
		assertTrue(lua().contains("lua 34 <- {\"errCode\":0,\"extMsg\":\"from-mini\"}"));

		WeixinUtils.setShareCallback(36);
		entry().onResp(resp);
		assertTrue(lua().contains("lua 36 <- {\"errCode\":0,\"extMsg\":\"from-mini\"}"));
	}

	@Test
	public void subscribeMessageAnswerReachesLua() throws Exception {
		WeixinUtils.setShareCallback(35);
		SubscribeMessage.Resp resp = new SubscribeMessage.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.templateID = "tpl";
		resp.scene = 1000;
		resp.action = "confirm";
		entry().onResp(resp);
		// The answer for 35 is the first line after its marker; its templateID field is sent as
		// templateId.
		JSONObject answer = new JSONObject(lua().split("lua 35 <- ")[1].split("\n")[0]);
		assertEquals("tpl", answer.getString("templateId"));
		assertEquals(1000, answer.getInt("scene"));
		assertEquals("confirm", answer.getString("action"));
	}
}
