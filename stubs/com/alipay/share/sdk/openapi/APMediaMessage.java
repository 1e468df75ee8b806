/*
 * Stand-in for the Alipay share SDK and the Alipay app (neither is served): a request goes to the
 * Alipay app as an Intent carrying its fields; the app answers through the entry activity.
 */
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class APMediaMessage {
    public String title;
    public String description;
    public String thumbUrl;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** What a message carries: web page, text or image. */
    public interface IMediaObject {
        void toBundle(Bundle bundle);
    }

    /** Keeps the thumbnail as PNG bytes; a null image sets none. */
    public void setThumbImage(Bitmap bitmap) {
        if (bitmap == null) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        thumbData = out.toByteArray();
    }

    void toBundle(Bundle bundle) {
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("thumbUrl", thumbUrl);
        bundle.putByteArray("thumbData", thumbData);
        if (mediaObject != null) {
            mediaObject.toBundle(bundle);
        }
    }
}
