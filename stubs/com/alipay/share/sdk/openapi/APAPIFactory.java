/*
 * Stand-in for the Alipay share SDK and the Alipay app (neither is served): a request goes to the
 * Alipay app as an Intent carrying its fields; the app answers through the entry activity.
 */
package com.alipay.share.sdk.openapi;

import android.content.Context;

public class APAPIFactory {

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new APApi(context, appId);
    }
}
