/*
 * Runs the login flow end to end. open() calls lkLogin with callback id 101, takes the
 * start-for-result request and builds LoginActivity from its intent. Tests fill fields and click
 * views by resource name. toLua() waits for the screen to finish, hands its result back to the app
 * and parses what reached callback 101. The request field ties open() to toLua(), so the screen
 * passed to toLua() must be the one opened last. Assertions read the platform server record,
 * AppConfig, shared preferences and the floating icon.
 */
package com.seltedor.glzp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.zaltaro.activity.AppSdk;
import com.zaltaro.activity.LoginActivity;
import com.zaltaro.common.AppConfig;
import com.zaltaro.common.Seference;
import com.zaltaro.common.Utils;
import com.zaltaro.server.PlatformServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** From LKSDK.lkLogin through the login screen and App.onActivityResult to Lua's callback. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LuaBridgeTestSupport {
	/**
	 * Set by open(). toLua() replays this request's intent with the screen's result.
	 */
	private ShadowActivity.IntentForResult request;

	@Before
	public void server() throws Exception {
		startPlatformServer();
	}

	private LoginActivity open(boolean switchAccount) {
		// "spr-42" travels to the server and ends up at the end of the account's record.
		// switchAccount decides whether a saved account still gets the form.
		LKSDK.lkLogin("spr-42", switchAccount, "", 101);
		request = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(AppSdk.LOGIN_RESULT_CODE, request.requestCode);
		return Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
	}

	private EditText field(LoginActivity login, String name) {
		return (EditText) login.findViewById(Utils.getResourceIdByName("com.seltedor.glzp", "id", name));
	}

	private void click(LoginActivity login, String name) {
		login.findViewById(Utils.getResourceIdByName("com.seltedor.glzp", "id", name)).performClick();
	}

	/** What Lua's login callback gets once the screen closes. */
	private JSONObject toLua(final LoginActivity login) throws Exception {
		waitUntil(login::isFinishing);
		shadowOf(app).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// Callback 101 is answered only after the result passes through the app, so this must
		// follow receiveResult.
		return new JSONObject(answer(101));
	}

	private JSONObject logIn(String account, String password) throws Exception {
		LoginActivity login = open(true);
		field(login, "lk_login_account").setText(account);
		field(login, "lk_login_password").setText(password);
		click(login, "lk_login_button");
		return toLua(login);
	}

	@Test
	public void accountLoginReachesLuaAndShowsTheIcon() throws Exception {
		// Overlays are allowed so that the floating icon can be shown after login.
		ShadowSettings.setCanDrawOverlays(true);
		PlatformServer.addAccount("player1", "secret");
		JSONObject result = logIn("player1", "secret");
		assertEquals("success", result.getString("result"));
		assertEquals("player1", result.getString("userName"));
		// userType is "0" for a normal account login and "1" for trial play.
		assertEquals("0", result.getString("userType"));
		assertFalse(result.getString("userId").isEmpty());
		assertEquals(AppConfig.getInstance().getAccess_token(), result.getString("token"));
		// The password is kept in loginMap, and the first_run preference is set to "false".
		assertEquals("secret", AppConfig.getInstance().loginMap.get("pwd"));
		assertTrue(PlatformServer.record("player1").endsWith(",spr-42"));
		assertTrue(AppSdk.icon.isShown());
		assertEquals("false", new Seference(app).getPreferenceData("account_file_name", "first_run"));
	}

	@Test
	public void trialPlayGetsATrialAccount() throws Exception {
		LoginActivity login = open(false);
		click(login, "lk_login_trial");
		JSONObject result = toLua(login);
		assertEquals("success", result.getString("result"));
		assertEquals("1", result.getString("userType"));
		assertTrue(result.getString("userName").startsWith("guest"));
	}

	@Test
	public void aSavedAccountLogsInWithoutTheFormUnlessSwitching() throws Exception {
		PlatformServer.addAccount("player2", "secret");
		logIn("player2", "secret");
		// With a saved login and switchAccount false, the screen logs in without showing the form.
		// Its account field is therefore null, yet the screen still finishes with the saved user.
		LoginActivity auto = open(false);
		assertNull(field(auto, "lk_login_account"));
		assertEquals("player2", toLua(auto).getString("userName"));

		// Switching shows the form again with the saved account name filled in.
		LoginActivity switching = open(true);
		assertEquals("player2", field(switching, "lk_login_account").getText().toString());
	}

	@Test
	public void emptyFieldsAreMarkedAndSendNothing() throws Exception {
		LoginActivity login = open(true);
		// An empty account is marked with an error and nothing is sent.
		click(login, "lk_login_button");
		EditText account = field(login, "lk_login_account");
		assertEquals("请输入账号", account.getError().toString());
		ForegroundColorSpan span = ((Spanned) account.getError()).getSpans(0, 1, ForegroundColorSpan.class)[0];
		// The error text is spanned in opaque black, 0xFF000000.
		assertEquals(0xFF000000, span.getForegroundColor());
		account.setText("player3");
		click(login, "lk_login_button");
		// With an account but no password, the password field is marked instead. The screen stays
		// open and no dialog was created.
		assertEquals("请输入密码", field(login, "lk_login_password").getError().toString());
		assertFalse(login.isFinishing());
		assertNull(login.dialog);
	}

	@Test
	public void aRefusalKeepsTheForm() throws Exception {
		PlatformServer.addAccount("player4", "secret");
		LoginActivity login = open(true);
		field(login, "lk_login_account").setText("player4");
		field(login, "lk_login_password").setText("wrong");
		click(login, "lk_login_button");
		// A wrong password brings a toast, and the form stays on screen for another try.
		waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNotNull(field(login, "lk_login_account"));
	}
}
