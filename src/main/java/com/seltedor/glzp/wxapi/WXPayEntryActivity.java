/*
 * Receives WeChat Pay results. The WeChat API is created from the WX_APP_ID manifest meta-data,
 * and both the launching intent and later intents go to handleIntent, which calls back onResp. A
 * pay response shows a toast and passes "success" or "close" to the live pay activity, then this
 * activity finishes.
 */
package com.seltedor.glzp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zaltaro.activity.AppPayActivity;
import com.zaltaro.activity.ShopAppPayActivity;
import com.zaltaro.common.AppConfig;
import com.zaltaro.common.Utils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
		
  	private IWXAPI api;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Utils.getMetaDataString(getApplicationContext(),"WX_APP_ID"));
		
    	api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent returning the newest WeChat callback.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			Log.d("WXEntryActivity-onResp", "onPayFinish, errCode = " + resp.errCode);
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				AppConfig.showMyToast(this, "支付成功");
				// AppPayActivity is used when it has a live instance; otherwise the result goes to
				// ShopAppPayActivity.
				if (AppPayActivity.instance != null) {
					AppPayActivity.instance.outsideCallback("success");
				}
				else {
					ShopAppPayActivity.instance.outsideCallback("success");
				}
			}else if (resp.errCode == BaseResp.ErrCode.ERR_COMM){
				AppConfig.showMyToast(this, "支付失败："+resp.errStr);
				if (AppPayActivity.instance != null) {
					AppPayActivity.instance.outsideCallback("close");
				}
				else {
					ShopAppPayActivity.instance.outsideCallback("close");
				}
			
			}else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				AppConfig.showMyToast(this, "用户取消");
				if (AppPayActivity.instance != null) {
					AppPayActivity.instance.outsideCallback("close");
				}
				else {
					ShopAppPayActivity.instance.outsideCallback("close");
				}
			}
			
			// Only pay-type responses reach this finish call.
			finish();
		}
	}
}
