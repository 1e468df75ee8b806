/*
 * Stand-in for the Alipay share SDK and the Alipay app (neither is served): a request goes to the
 * Alipay app as an Intent carrying its fields; the app answers through the entry activity.
 */
package com.alipay.share.sdk.openapi;

import android.content.Intent;

public interface IAPApi {
    boolean isZFBAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IAPAPIEventHandler handler);
}
