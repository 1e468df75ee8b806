/* Stand-in for ShareSDK (not served): a share goes to the platform's app as an Intent, or to the SMS app. */
package cn.sharesdk.system.text;

import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** Shares through the device's SMS app. */
public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String appPackage() {
        return null;
    }

    @Override
    public void share(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                .putExtra("sms_body", params.textWithUrl())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        deliver(ShareSDK.getContext(), intent);
    }
}
