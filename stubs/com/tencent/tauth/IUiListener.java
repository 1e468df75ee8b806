/*
 * Stand-in for the QQ SDK and the QQ app (neither is served): a share starts the QQ app's share
 * screen for a result; the host activity hands the result back through Tencent.onActivityResult.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
