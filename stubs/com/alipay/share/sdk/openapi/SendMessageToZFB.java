/*
 * Stand-in for the Alipay share SDK and the Alipay app (neither is served): a request goes to the
 * Alipay app as an Intent carrying its fields; the app answers through the entry activity.
 */
package com.alipay.share.sdk.openapi;

import android.os.Bundle;

public class SendMessageToZFB {

    public static class Req extends BaseReq {
        public APMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("scene", scene);
            if (message != null) {
                message.toBundle(bundle);
            }
        }
    }
}
