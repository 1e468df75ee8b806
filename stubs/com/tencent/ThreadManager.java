/*
 * Stand-in for the QQ SDK's thread helper (the SDK is not served): the main thread's Handler.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
