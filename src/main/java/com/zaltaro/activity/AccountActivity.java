package com.zaltaro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.zaltaro.bean.AppSimpleMsg;
import com.zaltaro.common.AppConfig;
import com.zaltaro.common.Utils;
import com.zaltaro.http.ApiAsyncTask;
import com.zaltaro.http.ApiRequestListener;

/**
 * What the SDK's screens (login, pay, bind, phone, QQ) share: their form, found by name, an optional prompt before it, the
 * server's answers through the handler, and a result Intent with "result" whatever the outcome:
 * "success" once done, "close" otherwise.
 */
public abstract class AccountActivity extends BaseActivity {

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			disProgress();
			if (msg.what == AppConfig.FLAG_REQUEST_FAILED) {
				AppConfig.showMyToast(AccountActivity.this, (String) msg.obj);
				refused();
			} else if (!((AppSimpleMsg) msg.obj).isResult()) {
				AppConfig.showMyToast(AccountActivity.this, ((AppSimpleMsg) msg.obj).getMsg());
				refused();
			} else {
				answered(msg.what, (AppSimpleMsg) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("result", "close"));
	}

	protected int id(String type, String name) {
		return Utils.getResourceIdByName(getPackageName(), type, name);
	}

	protected EditText field(String name) {
		return (EditText) findViewById(id("id", name));
	}

	protected void onClick(String button, View.OnClickListener listener) {
		findViewById(id("id", button)).setOnClickListener(listener);
	}

	/** The field's text; an empty one is marked with tips and gives null. */
	protected String required(EditText field, String tips) {
		String text = field.getText().toString().trim();
		if (text.isEmpty()) {
			AppConfig.Error(this, field, tips);
			return null;
		}
		return text;
	}

	/** Says why first; the player goes on to the form or leaves. */
	protected void prompt(String tips, final Runnable form) {
		new AlertDialog.Builder(this).setMessage(tips).setCancelable(false)
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						form.run();
					}
				}).setNegativeButton("离开", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	/** The listener that hands a request's answer to the handler under flag. */
	protected ApiRequestListener answer(final int flag) {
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

	protected void send(String tips, ApiAsyncTask task) {
		showProgress(tips, true, task);
	}

	/** The server refused, or no answer came; the screen stays. */
	protected void refused() {
	}

	/** An answer the server agreed to, under the flag its request was sent with. */
	protected abstract void answered(int flag, AppSimpleMsg msg);

	/** Done: "success" goes back to the game. */
	protected void succeeded(String msg) {
		AppConfig.showMyToast(this, msg);
		setResult(RESULT_OK, new Intent().putExtra("result", "success"));
		finish();
	}
}
