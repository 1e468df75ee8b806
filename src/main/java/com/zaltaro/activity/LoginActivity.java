package com.zaltaro.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zaltaro.assitive.Assitive;
import com.zaltaro.bean.AppLogin;
import com.zaltaro.bean.AppUser;
import com.zaltaro.common.AppConfig;
import com.zaltaro.common.Utils;
import com.zaltaro.http.ApiAsyncTask;
import com.zaltaro.http.ApiRequestListener;
import com.zaltaro.http.ApiSdk;

/**
 * The login screen: account login or trial play. A saved account logs in at once, with no form,
 * unless the game asks to switch accounts. The screen always returns a result Intent with
 * "result": "success" after a login, "close" otherwise.
 */
public class LoginActivity extends BaseActivity {
	private static final String ACCOUNT_FILE = "account_file_name";

	private EditText accountView;
	private EditText passwordView;
	private String password;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			disProgress();
			switch (msg.what) {
			case AppConfig.FLAG_AUTO_LOGIN:
				login(seference.getPreferenceData(ACCOUNT_FILE, "user"), seference.getPreferenceData(ACCOUNT_FILE, "pwd"),
						AppConfig.FLAG_AUTO_LOGIN_HTTP);
				break;
			case AppConfig.FLAG_AUTO_LOGIN_HTTP:
			case AppConfig.FLAG_TEST_PLAY:
			case AppConfig.FLAG_REQUEST_SUCCESS:
				AppUser user = (AppUser) msg.obj;
				if (user.isResult()) {
					loggedIn(user);
				} else {
					AppConfig.showMyToast(LoginActivity.this, user.getMsg());
					showForm();
				}
				break;
			case AppConfig.FLAG_REQUEST_FAILED:
				AppConfig.showMyToast(LoginActivity.this, (String) msg.obj);
				showForm();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("result", "close").putExtra("msg", "取消登录"));
		AppLogin appLogin = (AppLogin) getIntent().getSerializableExtra("appLogin");
		boolean switchAccount = appLogin != null && "true".equals(appLogin.getParam("switchAccount"));
		if (!switchAccount && seference.getPreferenceData(ACCOUNT_FILE, "user") != null) {
			handler.sendEmptyMessage(AppConfig.FLAG_AUTO_LOGIN);
		} else {
			showForm();
		}
	}

	private int id(String type, String name) {
		return Utils.getResourceIdByName(getPackageName(), type, name);
	}

	private void showForm() {
		if (accountView != null) {
			return;
		}
		setContentView(id("layout", "lk_login"));
		accountView = (EditText) findViewById(id("id", "lk_login_account"));
		passwordView = (EditText) findViewById(id("id", "lk_login_password"));
		accountView.setText(seference.getPreferenceData(ACCOUNT_FILE, "user"));
		findViewById(id("id", "lk_login_button")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = accountView.getText().toString().trim();
				String pwd = passwordView.getText().toString();
				if (account.isEmpty()) {
					AppConfig.Error(LoginActivity.this, accountView, "请输入账号");
				} else if (pwd.isEmpty()) {
					AppConfig.Error(LoginActivity.this, passwordView, "请输入密码");
				} else {
					login(account, pwd, AppConfig.FLAG_REQUEST_SUCCESS);
				}
			}
		});
		findViewById(id("id", "lk_login_trial")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				password = null;
				showProgress("正在创建试玩账号...", true, ApiSdk.get().startTestPlay(answer(AppConfig.FLAG_TEST_PLAY)));
			}
		});
	}

	private void login(String account, String pwd, int flag) {
		password = pwd;
		ApiAsyncTask task = ApiSdk.get().startLogin(account, pwd, answer(flag));
		showProgress("登录中...", true, task);
	}

	/** Hands the server's answer to the handler under flag. */
	private ApiRequestListener answer(final int flag) {
		return new ApiRequestListener() {
			@Override
			public void onSuccess(Object object) {
				AppConfig.requestSuccess(object, handler, flag);
			}

			@Override
			public void onError(int errorCode) {
				AppConfig.requestFail("网络好像不太给力", handler);
			}
		};
	}

	/** Keeps the session, saves the account for the next auto-login and returns it to the game. */
	private void loggedIn(AppUser user) {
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
		if (AppSdk.isShow && AppSdk.icon == null) {
			showIcon();
		}
		finish();
	}

	/** The floating icon, over the game, at the left edge. */
	private void showIcon() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
		AppSdk.icon = new Assitive(getApplicationContext());
		AppSdk.wm.addView(AppSdk.icon, params);
	}
}
