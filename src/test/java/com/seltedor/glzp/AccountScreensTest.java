/*
 * Drives the account-binding, phone-authentication and QQ-binding screens end to end. A call into
 * LKSDK or AppSdk starts a screen for a result. screen() takes that request off the app's shadow
 * and builds the activity from its intent. The test then fills fields and clicks views by resource
 * name, and result() waits for the screen to finish and hands its result back to the app. The
 * shared request field ties screen() to result(), so a screen must be opened through screen()
 * before result() is called on it. Assertions then read the platform server's account record, the
 * last SDK log line and AppConfig.
 */
package com.seltedor.glzp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zaltaro.activity.AppSdk;
import com.zaltaro.activity.BindAccountActivity;
import com.zaltaro.activity.MobileAuthActivity;
import com.zaltaro.activity.QQBindActivity;
import com.zaltaro.bean.AppUser;
import com.zaltaro.common.AppConfig;
import com.zaltaro.common.Utils;
import com.zaltaro.http.ApiSdk;
import com.zaltaro.server.PlatformServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The bind, phone and QQ screens from their start, through App.onActivityResult. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends LuaBridgeTestSupport {
	/**
	 * Holds the start-for-result request last taken by screen(). result() replays this request's
	 * intent together with the screen's result code and data, so it always refers to the most
	 * recently opened screen.
	 */
	private ShadowActivity.IntentForResult request;

	/**
	 * Runs before each test, so the platform server is up before any SDK call in the test reaches
	 * it.
	 */
	@Before
	public void server() throws Exception {
		startPlatformServer();
	}

	/**
	 * Starts trial play through ApiSdk and blocks until its first answer arrives. It then stores
	 * that user's token as the access token, so later SDK calls act as the trial player. The cast
	 * fails if the first answer is an "error N" string instead of a user.
	 */
	private void trialPlayer() throws Exception {
		Answers answers = new Answers();
		ApiSdk.get().startTestPlay(answers);
		AppConfig.getInstance().setAccess_token(((AppUser) answers.next()).getToken());
	}

	/**
	 * Takes the next activity the app started for a result and checks that its request code is the
	 * expected one. It then builds the activity from that same intent with setup(), so the screen
	 * sees exactly the extras the SDK put in.
	 */
	private <T extends Activity> T screen(Class<T> type, int requestCode) {
		request = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(requestCode, request.requestCode);
		return Robolectric.buildActivity(type, request.intent).setup().get();
	}

	/**
	 * Ids are looked up by resource name in the app package, so the names the tests pass must
	 * match the layout ids.
	 */
	private static EditText field(Activity screen, String name) {
		return (EditText) screen.findViewById(Utils.getResourceIdByName("com.seltedor.glzp", "id", name));
	}

	private static void click(Activity screen, String name) {
		screen.findViewById(Utils.getResourceIdByName("com.seltedor.glzp", "id", name)).performClick();
	}

	/** The screen's result once it closes, handed to App as Android would. */
	private String result(Activity screen) throws Exception {
		// Submits may complete on another thread, so this polls until the screen is finishing
		// before reading its result.
		waitUntil(screen::isFinishing);
		// Delivers the screen's result code and intent back to the app as Android would. The SDK
		// log line that the tests check afterwards is read only after this hand-back.
		shadowOf(app).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return shadowOf(screen).getResultIntent().getStringExtra("result");
	}

	/**
	 * Returns the newest message logged under the SDK tag. If nothing was logged under that tag,
	 * get(-1) throws.
	 */
	private static String lastSdkLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SDK");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void bindAccountMakesTheTrialAccountNormal() throws Exception {
		// The trial player's token is set first, so the bind request concerns a trial account.
		trialPlayer();
		LKSDK.lkBindAccount();
		BindAccountActivity bind = screen(BindAccountActivity.class, AppSdk.BIND_RESULT_CODE);
		field(bind, "lk_bind_account").setText("keeper");
		field(bind, "lk_bind_password").setText("secret");
		click(bind, "lk_bind_submit");
		assertEquals("success", result(bind));
		assertEquals("-----------bind_result----success", lastSdkLog());
		// After binding, the server's record for the new account name has 0 as its first field.
		assertTrue(PlatformServer.record("keeper").startsWith("0,"));
		assertEquals("keeper", AppConfig.getInstance().loginMap.get("user"));
	}

	@Test
	public void bindErrorsAndThePrompt() throws Exception {
		// An account that is already normal is refused. The screen stays open and only a toast
		// reports the refusal, so the test polls for the toast instead of calling result().
		logInAs("already-normal");
		LKSDK.lkBindAccount();
		BindAccountActivity bind = screen(BindAccountActivity.class, AppSdk.BIND_RESULT_CODE);
		field(bind, "lk_bind_account").setText("other");
		field(bind, "lk_bind_password").setText("secret");
		click(bind, "lk_bind_submit");
		waitUntil(() -> "已是正式账号".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());

		// The with-tips entry opens the bind screen with a prompt dialog over it. Its negative
		// button closes the screen with "close" as the result.
		AppSdk.AppBindAccountWithTipsInterface(app);
		BindAccountActivity tips = screen(BindAccountActivity.class, AppSdk.BIND_RESULT_CODE);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("close", result(tips));
		assertEquals("-----------bind_result----close", lastSdkLog());
	}

	@Test
	public void phoneAuthenticationWithTheCodeSentToIt() throws Exception {
		logInAs("phone-owner");
		AppSdk.AppMobileAuthWithTipsInterface(app);
		MobileAuthActivity auth = screen(MobileAuthActivity.class, AppSdk.BIND_PHONE_CODE);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		lua();
		field(auth, "lk_auth_phone").setText("13800000000");
		click(auth, "lk_auth_send");
		waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code 0 is rejected with a toast and the screen stays open, so a second submit can
		// follow.
		field(auth, "lk_auth_code").setText("0");
		click(auth, "lk_auth_submit");
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(auth.isFinishing());
		// Enters the code the server generated for this number.
		field(auth, "lk_auth_code").setText(PlatformServer.smsCode("13800000000"));
		click(auth, "lk_auth_submit");
		assertEquals("success", result(auth));
		assertEquals("-----------phone_result----success", lastSdkLog());
		// After authentication the record holds the phone number as its second field, and its
		// third field is still null.
		assertTrue(PlatformServer.record("phone-owner").startsWith("0,13800000000,null,"));
	}

	@Test
	public void phoneScreenWithoutPromptAndItsBackKey() throws Exception {
		// lkBindPhone opens the screen without a prompt, so back can be pressed at once. Pressing
		// back ends the screen with "close".
		LKSDK.lkBindPhone();
		MobileAuthActivity auth = screen(MobileAuthActivity.class, AppSdk.BIND_PHONE_CODE);
		auth.onBackPressed();
		assertEquals("close", result(auth));
		assertEquals("-----------phone_result----close", lastSdkLog());
	}

	@Test
	public void qqBindRecordsTheDate() throws Exception {
		logInAs("qq-owner");
		AppSdk.AppQQBindInterface(app);
		QQBindActivity qq = screen(QQBindActivity.class, AppSdk.QQ_BIND_CODE);
		field(qq, "lk_qq_number").setText("10001");
		click(qq, "lk_qq_submit");
		assertEquals("success", result(qq));
		// The expected date is formatted with Locale.US, so its digits match regardless of the
		// default locale.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), AppConfig.qqBindDate);
		// The record's phone field stays null and its third field holds the QQ number.
		assertTrue(PlatformServer.record("qq-owner").startsWith("0,null,10001,"));
	}
}
