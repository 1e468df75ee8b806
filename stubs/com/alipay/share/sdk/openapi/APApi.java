/*
 * Stand-in for the Alipay share SDK and the Alipay app (neither is served): a request goes to the
 * Alipay app as an Intent carrying its fields; the app answers through the entry activity.
 */
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

class APApi implements IAPApi {
    static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    static final String ACTION_SHARE = "com.alipay.share.sdk.SEND";
    static final String EXTRA_APP_ID = "alipay_share_app_id";
    static final String EXTRA_TRANSACTION = "alipay_share_transaction";
    static final String EXTRA_ERR_CODE = "alipay_share_err_code";

    private final Context context;
    private final String appId;

    APApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean isZFBAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Hands the request to the Alipay app; the app answers this app's entry activity. */
    @Override
    public boolean sendReq(BaseReq req) {
        if (!isZFBAppInstalled()) {
            return false;
        }
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Intent intent = new Intent(ACTION_SHARE).setPackage(ALIPAY_PACKAGE)
                .putExtras(bundle)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra("callerPackage", context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Reads the Alipay app's answer; an Intent without one is not handled. */
    @Override
    public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
