package com.zaltaro.activity;

import com.zaltaro.http.ApiAsyncTask;
import com.zaltaro.http.ApiRequestListener;
import com.zaltaro.http.ApiSdk;

/**
 * The pay screen for a shop item: the item's count and description, ordered as a shop payment.
 */
public class ShopAppPayActivity extends AppPayActivity {
	/** The screen while it is up. */
	public static ShopAppPayActivity instance = null;

	@Override
	protected void register(boolean up) {
		instance = up ? this : null;
	}

	@Override
	protected String goods() {
		return appPay.getCount() + " × " + appPay.getDesc();
	}

	@Override
	protected ApiAsyncTask requestOrder(ApiRequestListener listener) {
		return ApiSdk.get().startShopPay(appPay, listener);
	}
}
