/*
 * Stand-in for the QQ SDK and the QQ app (neither is served): a share starts the QQ app's share
 * screen (a chat's or QZone's) for a result; the host activity hands the result back through Tencent.onActivityResult.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_SHARE = "com.tencent.mobileqq.SHARE";
    public static final String ACTION_SHARE_QZONE = "com.tencent.mobileqq.SHARE_QZONE";
    public static final int REQUEST_QQ_SHARE = 10103;
    /** In the QQ app's answer: 0 for done, else the error's code, with error_msg and error_detail. */
    public static final String EXTRA_ERROR_CODE = "error_code";

    private static IUiListener pendingListener;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    private boolean isQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(ACTION_SHARE, activity, params, listener);
    }

    /** A QZone share (a list of image urls under imageUrl) goes to QZone's screen in the QQ app. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(ACTION_SHARE_QZONE, activity, params, listener);
    }

    private void share(String action, Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled()) {
            listener.onError(new UiError(-6, "QQ not installed", "请先安装QQ"));
            return;
        }
        pendingListener = listener;
        Intent intent = new Intent(action).setPackage(QQ_PACKAGE)
                .putExtras(params)
                .putExtra("appId", appId);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    /** The host activity's results; those of a QQ share reach the listener that started it. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_QQ_SHARE || pendingListener == null) {
            return false;
        }
        IUiListener listener = pendingListener;
        pendingListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        int code = data.getIntExtra(EXTRA_ERROR_CODE, 0);
        if (code != 0) {
            listener.onError(new UiError(code, data.getStringExtra("error_msg"), data.getStringExtra("error_detail")));
        } else {
            listener.onComplete(new JSONObject());
        }
        return true;
    }
}
