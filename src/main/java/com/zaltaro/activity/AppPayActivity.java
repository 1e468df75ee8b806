package com.zaltaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltaro.bean.AppOrder;
import com.zaltaro.bean.AppPay;
import com.zaltaro.bean.AppSimpleMsg;
import com.zaltaro.bean.AppWechatPayMsg;
import com.zaltaro.common.AppConfig;
import com.zaltaro.common.Utils;
import com.zaltaro.http.ApiAsyncTask;
import com.zaltaro.http.ApiRequestListener;
import com.zaltaro.http.ApiSdk;

import java.math.BigDecimal;

/**
 * The pay screen: the item, its price and what the player gets, paid with WeChat. The server
 * makes the prepay order; WeChat's answer comes back through WXPayEntryActivity, which calls
 * outsideCallback. The screen returns "result": "success" after a payment, "close" otherwise.
 */
public class AppPayActivity extends AccountActivity {
	/** The screen while it is up. */
	public static AppPayActivity instance = null;

	protected AppPay appPay;
	private AppOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		register(true);
		appPay = getIntent().getParcelableExtra("appPay");
		setContentView(id("layout", "lk_pay"));
		((TextView) findViewById(id("id", "lk_pay_subject"))).setText(appPay.getSubject());
		((TextView) findViewById(id("id", "lk_pay_amount"))).setText("金额：" + appPay.getAmount() + "元");
		((TextView) findViewById(id("id", "lk_pay_goods"))).setText("获得：" + goods());
		onClick("lk_pay_wechat", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (order == null) {
					order = AppOrder.create(appPay.getBillNo(), appPay.getAmount(), appPay.getType());
				}
				send("正在下单...", requestOrder(answer(AppConfig.FLAG_GET_PREPAY_ID)));
			}
		});
		onClick("lk_pay_close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outsideCallback("close");
			}
		});
	}

	/** Sets or clears this screen's instance. */
	protected void register(boolean up) {
		instance = up ? this : null;
	}

	/**
	 * What the player gets: the amount at the game money's multiple. An amount that is no number
	 * shows as it is; the server refuses its order.
	 */
	protected String goods() {
		try {
			BigDecimal money = new BigDecimal(appPay.getAmount()).multiply(BigDecimal.valueOf(appPay.getMultiple()));
			return money.stripTrailingZeros().toPlainString() + appPay.getGameMoney();
		} catch (NumberFormatException e) {
			return appPay.getAmount() + appPay.getGameMoney();
		}
	}

	protected ApiAsyncTask requestOrder(ApiRequestListener listener) {
		return ApiSdk.get().startWechatPay(appPay, listener);
	}

	/** Hands the server's prepay order to WeChat; without WeChat the screen says so and stays. */
	@Override
	protected void answered(int flag, AppSimpleMsg msg) {
		AppWechatPayMsg prepay = (AppWechatPayMsg) msg;
		PayReq req = new PayReq();
		req.appId = prepay.appId;
		req.partnerId = prepay.partnerId;
		req.prepayId = prepay.prepayId;
		req.packageValue = prepay.packageValue;
		req.nonceStr = prepay.nonceStr;
		req.timeStamp = prepay.timeStamp;
		req.sign = prepay.sign;
		String wxAppId = Utils.getMetaDataString(getApplicationContext(), "WX_APP_ID");
		IWXAPI api = WXAPIFactory.createWXAPI(this, wxAppId);
		api.registerApp(wxAppId);
		if (!api.sendReq(req)) {
			AppConfig.showMyToast(this, "请先安装微信");
		}
	}

	/** WeChat's outcome, or "close": returns it to the game and closes the screen. */
	public void outsideCallback(String result) {
		setResult("success".equals(result) ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("result", result));
		finish();
	}

	/** Closing ends the screen's instance and order at once, before the activity is destroyed. */
	@Override
	public void finish() {
		register(false);
		if (order != null) {
			order.release();
		}
		super.finish();
	}
}
