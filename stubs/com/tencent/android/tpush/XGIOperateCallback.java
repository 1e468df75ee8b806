/* Stand-in for XG push (Tencent's push service, not served): registrations and tags kept on this device; local notifications posted through NotificationManager. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
