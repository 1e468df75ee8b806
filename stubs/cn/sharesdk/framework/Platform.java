/* Stand-in for ShareSDK (not served): a share goes to the platform's app as an Intent, or to the SMS app. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE = 9;
    private PlatformActionListener listener;

    public static class ShareParams {
        public String title;
        public String text;
        public String imagePath;
        public String url;
        public int icon;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        /** The text, with the url after it when there is one. */
        public String textWithUrl() {
            return url == null ? text : text + " " + url;
        }
    }

    public abstract String getName();

    /** The app that takes this platform's shares. */
    protected abstract String appPackage();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Hands the share to the platform's app; without the app, the listener hears an error. */
    public void share(ShareParams params) {
        Context context = ShareSDK.s_context;
        try {
            context.getPackageManager().getPackageInfo(appPackage(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(this, SHARE, new IllegalStateException(getName() + " app not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(appPackage()).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, params.textWithUrl())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params.imagePath != null && new File(params.imagePath).exists()) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.imagePath)));
        }
        deliver(context, intent);
    }

    protected void deliver(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            listener.onComplete(this, SHARE, new HashMap<String, Object>());
        } catch (RuntimeException e) {
            listener.onError(this, SHARE, e);
        }
    }
}
