/*
 * Checks the platform SDK's static entry points in App, LKSDK and AppSdk under Robolectric,
 * against the local platform server started by the base class helpers. Asynchronous calls are read
 * back through Answers.next(), or by polling with short sleeps, and answers posted to the main
 * thread are delivered by running its queue through lua().
 */
package com.seltedor.glzp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.provider.Settings;
import android.util.Pair;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.zaltaro.activity.AppSdk;
import com.zaltaro.assitive.Assitive;
import com.zaltaro.bean.AppPay;
import com.zaltaro.bean.AppSimpleMsg;
import com.zaltaro.bean.AppUser;
import com.zaltaro.common.AppConfig;
import com.zaltaro.common.SecurityUtils;
import com.zaltaro.common.ShareFunction;
import com.zaltaro.http.ApiResponseFactory;
import com.zaltaro.http.HttpApiTask;
import com.zaltaro.http.WebApi;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The platform SDK from App, LKSDK and AppSdk's static calls, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest extends LuaBridgeTestSupport {

	@Test
	public void appStartInitialisesTheSdk() {
		// App start puts the id and key from the manifest meta data into AppConfig, and the first
		// line under the SDK log tag reports the init.
		assertEquals(1001, AppConfig.getInstance().getAppId());
		assertEquals("YOUR_PLATFORM_APP_KEY", AppConfig.getInstance().getAppKey());
		assertTrue(ShadowLog.getLogsForTag("SDK").get(0).msg.contains("init success"));
	}

	@Test
	public void deviceAttributesAndId() throws Exception {
		JSONObject device = new JSONObject(LKSDK.getDeviceAttributes());
		for (String key : new String[] {"device_type", "resolution", "os", "provider", "network_type"}) {
			assertFalse(key, device.getString(key).isEmpty());
		}
		// The device id is the upper-case MD5 hex of ANDROID_ID, hence 32 characters from 0-9 and
		// A-F.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals(SecurityUtils.getMD5Str("9774d56d682e549c").toUpperCase(), AppSdk.getDeviceID());
		assertTrue(AppSdk.getDeviceID().matches("[0-9A-F]{32}"));
	}

	@Test
	public void exitClearsTheCacheAndRemovesTheIcon() {
		AppConfig.getInstance().saveMap("player", "pw", "0");
		// The floating icon is added to the window manager here so exit has a shown view to
		// remove.
		AppSdk.icon = new Assitive(app);
		AppSdk.wm.addView(AppSdk.icon, new WindowManager.LayoutParams());
		assertTrue(AppSdk.icon.isShown());
		// exit drops the icon, resets the app id to 0 and clears the saved logins; a second exit
		// with nothing left must not fail, and the key is then empty.
		LKSDK.exit();
		assertNull(AppSdk.icon);
		assertEquals(0, AppConfig.getInstance().getAppId());
		assertTrue(AppConfig.getInstance().loginMap.isEmpty());
		LKSDK.exit();
		assertEquals("", AppConfig.getInstance().getAppKey());
	}

	@Test
	public void novicetasksListAwardAndShareReport() throws Exception {
		logInAs("tasker");
		Answers answers = new Answers();
		// The task list holds three statuses; task 2 is the second entry, going from 0 to 1 once
		// the share is reported and to 2 once the award is taken.
		AppSdk.AppGetTaskList(app, answers);
		assertEquals(Arrays.asList(0, 0, 0), answers.next());
		// Before the share is reported, the award is refused with a failed message.
		AppSdk.AppGetTaskAward(app, 2, answers);
		assertEquals("failed 任务未完成", answers.next());
		AppSdk.AppShareTaskReport(app, 2);
		// The share report is not awaited, so the list is polled up to 100 times every 50 ms, five
		// seconds in all, until the second task shows 1.
		for (int i = 0; i < 100 && !Arrays.asList(0, 1, 0).equals(status(answers)); i++) {
			Thread.sleep(50);
		}
		AppSdk.AppGetTaskAward(app, 2, answers);
		assertEquals("领取成功", ((AppSimpleMsg) answers.next()).getMsg());
		AppSdk.AppGetTaskList(app, answers);
		assertEquals(Arrays.asList(0, 2, 0), answers.next());
	}

	private static Object status(Answers answers) throws Exception {
		// Asks with no activity; only the list in the answer is read.
		AppSdk.AppGetTaskList(null, answers);
		return answers.next();
	}

	@Test
	public void theTestSwitchChoosesTheTable() throws Exception {
		logInAs("switcher");
		Answers answers = new Answers();
		// With the test switch off the request goes elsewhere and fails with the network message;
		// switching it back on returns the list again.
		AppSdk.AppSetTestInterface(false);
		AppSdk.AppGetTaskList(app, answers);
		assertEquals("failed 网络好像不太给力", answers.next());
		AppSdk.AppSetTestInterface(true);
		AppSdk.AppGetTaskList(app, answers);
		assertEquals(Arrays.asList(0, 0, 0), answers.next());
	}

	@Test
	public void httpErrorsAndTheSignedRequestChoice() throws Exception {
		startPlatformServer();
		Answers answers = new Answers();
		// The local server does not serve ACTION_INIT, and its 404 status reaches the listener as
		// "error 404".
		WebApi.startThreadRequest(WebApi.ACTION_INIT, answers, new HashMap<String, Object>(), "key");
		assertEquals("error 404", answers.next());

		// a signed action sends its ordered fields; any other action sends its parameter map
		ArrayList<Pair<String, String>> fields = new ArrayList<>();
		fields.add(new Pair<>("appId", "1001"));
		// TESTPLAY answers with a user whose result is true; GETTASKLIST with the app key still
		// needs a logged-in token, hence the log-in message.
		new HttpApiTask(WebApi.ACTION_TESTPLAY, answers, fields, null).start();
		assertTrue(((AppUser) answers.next()).isResult());
		HashMap<String, Object> params = new HashMap<>();
		params.put("appId", 1001);
		new HttpApiTask(WebApi.ACTION_GETTASKLIST, answers, params, "YOUR_PLATFORM_APP_KEY").start();
		assertEquals("请先登录", ((AppSimpleMsg) answers.next()).getMsg());

		// a reply that is no JSON is kept in the app's own folder, not on shared storage
		BasicHttpResponse reply = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		reply.setEntity(new StringEntity("token=abc"));
		// handleResponse returns null for such a body and appends it plus a newline to
		// lksdklog.txt.
		assertNull(ApiResponseFactory.handleResponse(WebApi.ACTION_LOGON, reply));
		assertEquals("token=abc\n", new String(Files.readAllBytes(new File(app.getFilesDir(), "lksdklog.txt").toPath())));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "lksdklog.txt").exists());
	}

	/**
	 * Records each share callback as its kind and platform name, in order, so a test can compare
	 * the whole history at once.
	 */
	private static class Heard implements ShareFunction.ShareResultListener {
		final List<String> heard = new ArrayList<>();

		@Override
		public void onShareSuccess(String platform) {
			heard.add("success " + platform);
		}

		@Override
		public void onShareFailed(String platform, String msg) {
			heard.add("failed " + platform);
		}

		@Override
		public void onShareCancel(String platform) {
			heard.add("cancel " + platform);
		}
	}

	@Test
	public void shareToOnePlatformOrThroughThePlatformList() throws Exception {
		Heard heard = new Heard();
		// The short-message share opens the SMS app with text and url joined by a space and
		// reports success; the WeChat share fails since no WeChat package is installed.
		AppSdk.AppShareSDKInterface(app, "T", "Come play", null, 0, "https://game.example", AppSdk.SHARE_PLATFORM_SHORTMESSAGE, heard);
		Intent sms = shadowOf(app.getApplication()).getNextStartedActivity();
		assertEquals("Come play https://game.example", sms.getStringExtra("sms_body"));
		AppSdk.AppShareSDKInterface(app, "T", "Come play", null, 0, "https://game.example", AppSdk.SHARE_PLATFORM_WECHAT, heard);
		assertEquals(Arrays.asList("success ShortMessage", "failed Wechat"), heard.heard);

		installApp("com.sina.weibo");
		Map<String, String> urls = new HashMap<>();
		urls.put(AppSdk.SHARE_PLATFORM_SINAWEIBO, "https://game.example/weibo");
		// With a url map the platform list dialog is shown; item 3 is Sina Weibo here, and its
		// share takes the url from the map.
		AppSdk.AppShareSDKInterface(app, "T", "Come play", null, 0, urls, heard);
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(list).clickOnItem(3);
		Intent weibo = shadowOf(app.getApplication()).getNextStartedActivity();
		assertEquals("com.sina.weibo", weibo.getPackage());
		assertEquals("Come play https://game.example/weibo", weibo.getStringExtra(Intent.EXTRA_TEXT));

		AppSdk.AppShareSDKInterface(app, "T", "Come play", null, 0, "https://game.example", heard);
		// Cancelling the list reports a cancel with a null platform; lua() runs the main queue so
		// that callback is delivered before the check.
		ShadowDialog.getLatestDialog().cancel();
		lua();
		assertEquals(Arrays.asList("success ShortMessage", "failed Wechat", "success SinaWeibo", "cancel null"), heard.heard);
	}

	@Test
	public void pushRegistrationAndLocalNotification() throws Exception {
		AppSdk.AppStartMsgPushInterface(app);
		AppSdk.AppStartMsgPushInterface(app, "player-7");
		// Each of the two registration calls prints the success message once; splitting on it
		// gives one piece more than the count.
		assertEquals(2, lua().split("注册推送成功").length - 1);
		AppSdk.AppAddLocalNotification(app);
		lua();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("test", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
	}

	@Test
	public void timelineShareHandsTheTextToWeChat() throws Exception {
		// WeChat's expected signature is read from the open SDK so the installed com.tencent.mm
		// package carries it and the timeline share is started as an activity.
		Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		signature.setAccessible(true);
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
		shadowOf(app.getPackageManager()).installPackage(wechat);
		AppSdk.AppShare2WechatTimeline(app, "Come play");
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The request is rebuilt from the intent's extras to check the timeline scene and the
		// text.
		req.fromBundle(sent.getExtras());
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("Come play", ((WXTextObject) req.message.mediaObject).text);
	}

	@Test
	public void wechatLoginShareTellsWhetherItWent() throws Exception {
		Heard heard = new Heard();
		// The share answers off the main thread; the loop waits up to five seconds, running the
		// main queue through lua(), for its single failure for WechatMoments.
		AppSdk.AppActivityShareInterface(app, "https://game.example", "T", "Come play", "http://apitest.gamehub.example:7408/icon.png", "1", heard);
		for (int i = 0; i < 100 && heard.heard.isEmpty(); i++) {
			Thread.sleep(50);
			lua();
		}
		assertEquals(Arrays.asList("failed WechatMoments"), heard.heard);
	}

	@Test
	public void thePayTypeRule() {
		// Shop type "2" gives K币 at a multiple of 10; type "1" without desc leaves desc empty and
		// uses a multiple of 100000.
		AppPay shop = new AppPay();
		shop.setType("{\"type\":\"2\",\"count\":3,\"desc\":\"gem pack\",\"gameId\":7}");
		assertEquals("2", shop.getType());
		assertEquals(3, shop.getCount());
		assertEquals("gem pack", shop.getDesc());
		assertEquals("K币", shop.getGameMoney());
		assertEquals(10, shop.getMultiple());
		AppPay broken = new AppPay();
		broken.setType("{\"type\":\"1\",\"count\":2}");
		assertEquals("1", broken.getType());
		assertEquals(2, broken.getCount());
		assertEquals("", broken.getDesc());
		assertEquals(100000, broken.getMultiple());
	}
}
