/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

/** What TIMManager.init keeps: app id, log settings and the log listener. */
public class TIMSdkConfig {
    final int sdkAppId;
    boolean logPrint = true;
    TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    TIMLogLevel logCallbackLevel;
    String logPath;
    TIMLogListener logListener;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig setAccoutType(String accountType) {
        return this;
    }

    public TIMSdkConfig enableCrashReport(boolean enabled) {
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean enabled) {
        logPrint = enabled;
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel level) {
        logLevel = level;
        return this;
    }

    /** Lines at or above this level reach the log listener; unset, the log level applies. */
    public TIMSdkConfig setLogCallbackLevel(TIMLogLevel level) {
        logCallbackLevel = level;
        return this;
    }

    public TIMSdkConfig setLogPath(String path) {
        logPath = path;
        return this;
    }

    public TIMSdkConfig setLogListener(TIMLogListener listener) {
        logListener = listener;
        return this;
    }
}
