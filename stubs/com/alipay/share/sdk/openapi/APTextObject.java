/*
 * Stand-in for the Alipay share SDK and the Alipay app (neither is served): a request goes to the
 * Alipay app as an Intent carrying its fields; the app answers through the entry activity.
 */
package com.alipay.share.sdk.openapi;

import android.os.Bundle;

public class APTextObject implements APMediaMessage.IMediaObject {
    public String text;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("text", text);
    }
}
