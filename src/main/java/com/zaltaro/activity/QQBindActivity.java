/*
 * A one-field form that sends the QQ number under FLAG_BIND_QQ. An agreed answer records the
 * current day and returns "success".
 */
package com.zaltaro.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltaro.bean.AppSimpleMsg;
import com.zaltaro.common.AppConfig;
import com.zaltaro.http.ApiSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Binds a QQ number to the player's account and records the day in AppConfig.qqBindDate.
 */
public class QQBindActivity extends AccountActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(id("layout", "lk_qq_bind"));
		onClick("lk_qq_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String qq = required(field("lk_qq_number"), "请输入QQ号");
				if (qq != null) {
					send("正在绑定...", ApiSdk.get().startBindQQ(qq, answer(AppConfig.FLAG_BIND_QQ)));
				}
			}
		});
	}

	@Override
	protected void answered(int flag, AppSimpleMsg msg) {
		// The date comes from the device clock when the answer arrives. Locale.US keeps the
		// yyyy-MM-dd digits ASCII whatever the device locale is.
		AppConfig.qqBindDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		succeeded(msg.getMsg());
	}
}
