/*
 * Builds its content in code rather than from a layout resource. The request task passed in is
 * kept only by the cancel listener.
 */
package com.zaltaro.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltaro.http.ApiAsyncTask;

/**
 * The progress dialog shown while a request runs: a spinner and the tips. Cancelling it cancels
 * the request.
 */
public class CustomDialog extends Dialog {
	private final String tips;

	public CustomDialog(Context context, int theme, String tips, final ApiAsyncTask task) {
		super(context, theme);
		this.tips = tips;
		// Only a cancel reaches this listener: the back key, a touch outside or cancel(). A plain
		// dismiss() leaves the request running.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// A null task is allowed and gives a progress dialog that stops nothing.
				if (task != null) {
					task.cancel(true);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		// Padding values are raw pixels, not dp.
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(getContext()));
		TextView text = new TextView(getContext());
		text.setText(tips);
		// The left padding keeps the tips 30 px away from the spinner.
		text.setPadding(30, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
	}
}
