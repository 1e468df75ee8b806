/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager s_instance = new TIMManager();

    private TIMSdkConfig config;
    TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser = "";
    final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    final List<TIMMessageListener> messageListeners = new ArrayList<>();
    final List<TIMMessageUpdateListener> messageUpdateListeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return s_instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.config = config;
        log(TIMLogLevel.INFO, "init", "sdkAppId " + config.sdkAppId + ", log path " + config.logPath);
        // Always succeeds, and the context is ignored.
        return true;
    }

    /** Writes a line to the log listener when it is at or above the callback level. */
    void log(TIMLogLevel level, String tag, String msg) {
        if (config == null || config.logListener == null || !config.logPrint) {
            return;
        }
        TIMLogLevel callbackLevel = config.logCallbackLevel != null ? config.logCallbackLevel : config.logLevel;
        if (level != TIMLogLevel.OFF && level.ordinal() <= callbackLevel.ordinal()) {
            config.logListener.log(level.ordinal(), tag, msg);
        }
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void addMessageUpdateListener(TIMMessageUpdateListener listener) {
        messageUpdateListeners.add(listener);
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (config == null) {
            log(TIMLogLevel.ERROR, "login", "sdk not initialized");
            cb.onError(6013, "sdk not initialized");
            return;
        }
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            log(TIMLogLevel.ERROR, "login", "identifier or userSig empty");
            cb.onError(70001, "identifier or userSig empty");
            return;
        }
        // Any non-empty userSig is accepted without a server check, and the listeners and callback
        // run at once on the calling thread, whereas the SDK verifies the signature with Tencent's
        // server and answers asynchronously.
        loginUser = identifier;
        TIMServer.user(identifier);
        log(TIMLogLevel.INFO, "login", identifier + " logged in");
        if (userConfig.connectionListener != null) {
            userConfig.connectionListener.onConnected();
        }
        if (userConfig.refreshListener != null) {
            userConfig.refreshListener.onRefresh();
        }
        cb.onSuccess();
    }

    public void logout(TIMCallBack cb) {
        if (loginUser.isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        log(TIMLogLevel.INFO, "logout", loginUser + " logged out");
        loginUser = "";
        cb.onSuccess();
    }

    /** The logged-in user, or "" when none. */
    public String getLoginUser() {
        return loginUser;
    }

    /** One conversation a type and peer; none for Invalid. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        if (type == TIMConversationType.Invalid || peer == null) {
            return null;
        }
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        // Only logs the settings, which are neither kept nor sent anywhere, unlike the SDK, which
        // uploads them to the server.
        log(TIMLogLevel.INFO, "push", "offline push " + (settings.isEnabled() ? "on" : "off") + ", c2c sound "
                + settings.getC2cMsgRemindSound() + ", group sound " + settings.getGroupMsgRemindSound());
    }

    /** The vendor push service's token, for offline pushes to this device; needs a login. */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
        if (loginUser.isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        // Only logs the token, whereas the SDK registers it with the server.
        log(TIMLogLevel.INFO, "push", "offline push token of bussid " + token.bussid + ": " + token.token);
        cb.onSuccess();
    }
}
