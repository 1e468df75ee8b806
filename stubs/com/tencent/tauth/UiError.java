/*
 * Stand-in for the QQ SDK and the QQ app (neither is served): a share starts the QQ app's share
 * screen for a result; the host activity hands the result back through Tencent.onActivityResult.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
