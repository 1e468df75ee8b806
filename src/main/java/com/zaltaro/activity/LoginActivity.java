/*
 * onCreate either logs in at once with the account saved in preferences or shows the form; the
 * form's login and trial buttons both go through AccountActivity's send and answer. The base
 * handler then calls answered on an agreed answer or refused otherwise. answered keeps the
 * session, saves the credentials, sets the result, may add the floating icon, and finishes. The
 * password field carries the password from login to answered.
 */
package com.zaltaro.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zaltaro.assitive.Assitive;
import com.zaltaro.bean.AppLogin;
import com.zaltaro.bean.AppSimpleMsg;
import com.zaltaro.bean.AppUser;
import com.zaltaro.common.AppConfig;
import com.zaltaro.http.ApiSdk;

/**
 * The login screen: account login or trial play. A saved account logs in at once, with no form,
 * unless the game asks to switch accounts. The screen always returns a result Intent with
 * "result": "success" after a login, "close" otherwise.
 */
public class LoginActivity extends AccountActivity {
	/**
	 * BindAccountActivity writes the same user and pwd keys in this file, so a bound account is
	 * also picked up by auto-login.
	 */
	private static final String ACCOUNT_FILE = "account_file_name";

	private EditText accountView;
	private EditText passwordView;
	/**
	 * login sets this and the trial button clears it. A null value tells answered to take the
	 * server's password.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the base default so a player who backs out also gets a msg extra beside
		// "close".
		setResult(RESULT_CANCELED, new Intent().putExtra("result", "close").putExtra("msg", "取消登录"));
		AppLogin appLogin = (AppLogin) getIntent().getSerializableExtra("appLogin");
		// Only the exact string "true" counts; a null appLogin or a missing parameter means no
		// switch.
		boolean switchAccount = appLogin != null && "true".equals(appLogin.getParam("switchAccount"));
		if (!switchAccount && seference.getPreferenceData(ACCOUNT_FILE, "user") != null) {
			login(seference.getPreferenceData(ACCOUNT_FILE, "user"), seference.getPreferenceData(ACCOUNT_FILE, "pwd"),
					AppConfig.FLAG_AUTO_LOGIN_HTTP);
		} else {
			showForm();
		}
	}

	private void showForm() {
		// refused also calls this after a failed login from the form, so the layout and listeners
		// are built only once and typed text survives.
		if (accountView != null) {
			return;
		}
		setContentView(id("layout", "lk_login"));
		accountView = field("lk_login_account");
		passwordView = field("lk_login_password");
		// The form starts with the saved account name, for example after a switchAccount request.
		accountView.setText(seference.getPreferenceData(ACCOUNT_FILE, "user"));
		onClick("lk_login_button", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = required(accountView, "请输入账号");
				// The password is checked only once the account is filled, so at most one field is
				// marked at a time.
				String pwd = account == null ? null : required(passwordView, "请输入密码");
				if (pwd != null) {
					login(account, pwd, AppConfig.FLAG_REQUEST_SUCCESS);
				}
			}
		});
		onClick("lk_login_trial", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A trial account has no typed password, so answered stores the one the server
				// returns.
				password = null;
				send("正在创建试玩账号...", ApiSdk.get().startTestPlay(answer(AppConfig.FLAG_TEST_PLAY)));
			}
		});
	}

	private void login(String account, String pwd, int flag) {
		password = pwd;
		send("登录中...", ApiSdk.get().startLogin(account, pwd, answer(flag)));
	}

	/** A refused auto-login leaves the player the form. */
	@Override
	protected void refused() {
		showForm();
	}

	/** Keeps the session, saves the account for the next auto-login and returns it to the game. */
	@Override
	protected void answered(int flag, AppSimpleMsg msg) {
		AppUser user = (AppUser) msg;
		// A manual or auto-login keeps the password that was sent; a trial login uses
		// user.getPassword().
		String pwd = password != null ? password : user.getPassword();
		AppConfig config = AppConfig.getInstance();
		config.setAccess_token(user.getToken());
		config.setUserType(user.getUserType());
		config.saveMap(user.getUserName(), pwd, user.getUserType());
		seference.savePreferenceData(ACCOUNT_FILE, "user", user.getUserName());
		seference.savePreferenceData(ACCOUNT_FILE, "pwd", pwd);
		setResult(RESULT_OK, new Intent().putExtra("result", "success").putExtra("msg", user.getMsg())
				.putExtra("userName", user.getUserName()).putExtra("uid", user.getUid())
				.putExtra("token", user.getToken()).putExtra("userType", user.getUserType()));
		// The icon is added only when AppSdk.isShow is set, no icon exists yet, and overlay
		// permission is granted; without these the login still succeeds.
		if (AppSdk.isShow && AppSdk.icon == null && Settings.canDrawOverlays(this)) {
			showIcon();
		}
		finish();
	}

	/** The floating icon, over the game, at the left edge. */
	private void showIcon() {
		// TYPE_APPLICATION_OVERLAY needs the permission checked above. FLAG_NOT_FOCUSABLE keeps
		// key input going to the game beneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
		// It uses the application context because the icon outlives this activity, which finishes
		// right after.
		AppSdk.icon = new Assitive(getApplicationContext());
		AppSdk.wm.addView(AppSdk.icon, params);
	}
}
