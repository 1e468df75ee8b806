package com.zaltaro.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltaro.bean.AppSimpleMsg;
import com.zaltaro.bean.AppUser;
import com.zaltaro.common.AppConfig;
import com.zaltaro.http.ApiSdk;

/**
 * Binds the player's trial account to an account name and password, so it can log in anywhere.
 * With "showTips", a prompt first says why.
 */
public class BindAccountActivity extends AccountActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("showTips", false)) {
			prompt("试玩账号在更换设备或清除数据后将无法找回，绑定账号可永久保存游戏进度。", this::showForm);
		} else {
			showForm();
		}
	}

	private void showForm() {
		setContentView(id("layout", "lk_bind_account"));
		onClick("lk_bind_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = required(field("lk_bind_account"), "请输入账号");
				String password = account == null ? null : required(field("lk_bind_password"), "请输入密码");
				if (password != null) {
					send("正在绑定...", ApiSdk.get().startBind(account, password, answer(AppConfig.FLAG_REQUEST_SUCCESS)));
				}
			}
		});
	}

	/** The account is now a normal one: its new session and name are kept, for auto-login too. */
	@Override
	protected void answered(int flag, AppSimpleMsg msg) {
		AppUser user = (AppUser) msg;
		AppConfig config = AppConfig.getInstance();
		config.setAccess_token(user.getToken());
		config.setUserType(user.getUserType());
		config.saveMap(user.getUserName(), user.getPassword(), user.getUserType());
		seference.savePreferenceData("account_file_name", "user", user.getUserName());
		seference.savePreferenceData("account_file_name", "pwd", user.getPassword());
		succeeded(user.getMsg());
	}
}
