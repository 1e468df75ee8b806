/* Stand-in for ShareSDK (not served): a share goes to the platform's app as an Intent, or to the SMS app. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** ShareSDK's platform list: the player picks a platform and the share goes there. */
public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setIcon(int icon) {
        params.setIcon(icon);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        final String[] names = ShareSDK.getPlatformNames();
        new AlertDialog.Builder(context).setTitle(params.title).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Platform platform = ShareSDK.getPlatform(names[which]);
                Platform.ShareParams picked = copy();
                if (customizeCallback != null) {
                    customizeCallback.onShare(platform, picked);
                }
                platform.setPlatformActionListener(callback);
                platform.share(picked);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel(null, Platform.SHARE);
            }
        }).show();
    }

    private Platform.ShareParams copy() {
        Platform.ShareParams copy = new Platform.ShareParams();
        copy.setTitle(params.title);
        copy.setText(params.text);
        copy.setImagePath(params.imagePath);
        copy.setUrl(params.url);
        copy.setIcon(params.icon);
        return copy;
    }
}
