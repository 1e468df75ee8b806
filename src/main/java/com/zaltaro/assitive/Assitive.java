package com.zaltaro.assitive;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltaro.common.AppConfig;
import com.zaltaro.common.Utils;

/**
 * The SDK's floating icon, shown over the game while a player is logged in. A tap opens a popup
 * naming the account; AppSdk.AppExitInterface takes both away.
 */
public class Assitive extends ImageView {
	public static PopupWindow popupWindow = null;

	public Assitive(Context context) {
		super(context);
		setImageResource(Utils.getResourceIdByName(context.getPackageName(), "drawable", "assitive_icon"));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePopup();
			}
		});
	}

	private void togglePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}
		TextView account = new TextView(getContext());
		String user = AppConfig.getInstance().loginMap.get("user");
		account.setText(user == null ? "" : user);
		account.setPadding(24, 12, 24, 12);
		account.setBackgroundColor(0xFFFFFFFF);
		account.setTextColor(0xFF000000);
		popupWindow = new PopupWindow(account, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAsDropDown(this, 0, 0, Gravity.START);
	}
}
