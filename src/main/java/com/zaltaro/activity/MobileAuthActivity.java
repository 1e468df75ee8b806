/*
 * Phone authentication through two requests. The send button asks the server to text a code, under
 * FLAG_CHECK_CODE. The submit button checks the phone and code, under FLAG_REQUEST_SUCCESS.
 * answered tells the two apart by flag.
 */
package com.zaltaro.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltaro.bean.AppSimpleMsg;
import com.zaltaro.common.AppConfig;
import com.zaltaro.http.ApiSdk;

/**
 * Authenticates the player's phone: the server sends a code to it, and the phone and code are
 * checked. With "Tips" true, a prompt first says why.
 */
public class MobileAuthActivity extends AccountActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("Tips", false)) {
			// The form is built only after the player taps continue; leaving finishes with the
			// default "close" result.
			prompt("根据国家相关规定，游戏账号需要进行手机号实名认证。", this::showForm);
		} else {
			showForm();
		}
	}

	private void showForm() {
		setContentView(id("layout", "lk_mobile_auth"));
		onClick("lk_auth_send", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = required(field("lk_auth_phone"), "请输入手机号");
				if (phone != null) {
					send("正在发送验证码...", ApiSdk.get().startSendForAuthen(phone, answer(AppConfig.FLAG_CHECK_CODE)));
				}
			}
		});
		onClick("lk_auth_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = required(field("lk_auth_phone"), "请输入手机号");
				// The code is checked only when the phone is filled, so one field is marked at a
				// time.
				String code = phone == null ? null : required(field("lk_auth_code"), "请输入验证码");
				if (code != null) {
					send("正在认证...", ApiSdk.get().startAuthen(phone, code, answer(AppConfig.FLAG_REQUEST_SUCCESS)));
				}
			}
		});
	}

	@Override
	protected void answered(int flag, AppSimpleMsg msg) {
		// A code-sent answer only shows the server's message and keeps the screen open for the
		// code; any other agreed answer ends the screen with "success".
		if (flag == AppConfig.FLAG_CHECK_CODE) {
			AppConfig.showMyToast(this, msg.getMsg());
		} else {
			succeeded(msg.getMsg());
		}
	}
}
