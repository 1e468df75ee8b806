/*
 * Bridges a Lua game layer to the Tencent IM SDK. Each public static method takes a JSON string
 * and an integer Lua callback handle, turns the JSON into a map through ChatUtils, and calls
 * TIMManager, TIMManagerExt, TIMGroupManagerExt or TIMFriendshipManager. Results go back either
 * through ChatOperator.succ/fail or as a JSON string passed to ToolUtils.runLuaFunc. SDK events
 * and log lines are pushed to a single long-lived Lua listener registered by on(). initSDK must
 * run first: it fills the shared context through init() and initializes TIMManager, which every
 * other method uses.
 */
package com.tencent.chat;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.seltedor.glzp.App;
import com.seltedor.glzp.HuaWeiReceiver;
import com.seltedor.glzp.MZPushMessageReceiver;
import com.seltedor.glzp.XMPushMessageReceiver;
import com.seltedor.utils.ToolUtils;
import com.tencent.chat.internal.CastEnum;
import com.tencent.chat.internal.CastInt;
import com.tencent.chat.internal.ChatConstants;
import com.tencent.chat.internal.ChatElemCache;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.chat.listener.TIMConnListenerImp;
import com.tencent.chat.listener.TIMFriendshipProxyListenerImp;
import com.tencent.chat.listener.TIMGroupAssistantListenerImp;
import com.tencent.chat.listener.TIMGroupEventListenerImp;
import com.tencent.chat.listener.TIMMessageListenerImp;
import com.tencent.chat.listener.TIMMessageReceiptListenerImp;
import com.tencent.chat.listener.TIMMessageRevokedListenerImp;
import com.tencent.chat.listener.TIMMessageUpdateListenerImp;
import com.tencent.chat.listener.TIMRefreshListenerImp;
import com.tencent.chat.listener.TIMUploadProgressListenerImp;
import com.tencent.chat.listener.TIMUserStatusListenerImp;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMFriendshipSettings;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMLogListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.group.TIMUserConfigGroupExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;

/**
 * Holds only static state, so every Lua call shares one listener id, one context and one login
 * flag for the whole process.
 */
public class Chat {

    /**
     * Handle of the Lua function that receives pushed events and logs. It starts at -1, which on()
     * treats as "none registered" because it only releases ids greater than zero.
     */
    private static int s_listenerId = -1;
    /**
     * Filled lazily by init() and passed to TIMManager.init. on() casts it to Cocos2dxActivity, so
     * it must be that activity for listener replacement to work.
     */
    private static Context s_context = null;
    private static Activity s_activity = null;

    /**
     * Public so other classes can check whether a login has succeeded. In this class only the
     * login success callback sets it.
     */
    public static boolean s_login = false;

    /**
     * Recognised keys are disableMessageListener, sdkAppId, accountType, disableCrashReport,
     * disableLogPrint, logLevel, logPath and logFuncLevel. Success is reported synchronously once
     * TIMManager.init returns, because no SDK callback is involved.
     */
    public static void initSDK(String strjson, final int callback) throws JSONException {
        // Runs before TIMManager.init at the end of this method, so s_context is already set when
        // it is passed there.
        Chat.init();

        Map<String, Object> m = ChatUtils.jsonToMap(strjson);

        // The message listener is attached to the manager before init, and by default it is
        // attached. Sending disableMessageListener as true leaves incoming messages with no Java
        // listener from this method.
        boolean disableMessageListener = ChatUtils.boolWithMap(m, "disableMessageListener");
        if (!disableMessageListener) {
            TIMManager.getInstance().addMessageListener(new TIMMessageListenerImp());
        }

        // sdkAppId is the only value the config constructor needs, and it is also used below to
        // build the default log path.
        int sdkAppId = ChatUtils.intWithMap(m, "sdkAppId");
        TIMSdkConfig config = new TIMSdkConfig(sdkAppId);

        if (m.containsKey("accountType")) {

            String accountType = ChatUtils.stringWithMap(m, "accountType");
            config.setAccoutType(accountType);
        }

        // The JSON flag is a negation: with the key absent crash reporting is on, and
        // {"disableCrashReport": true} turns it off.
        if (m.containsKey("disableCrashReport")) {
            config.enableCrashReport(!ChatUtils.boolWithMap(m, "disableCrashReport"));
        } else {
            config.enableCrashReport(true);
        }

        // Defaults to true. The same value decides whether the log listener below is installed, so
        // disabling log printing also stops logs reaching Lua.
        boolean enableLogPrint = true;
        if (m.containsKey("disableLogPrint")) {
            enableLogPrint = !ChatUtils.boolWithMap(m, "disableLogPrint");
        }
        config.enableLogPrint(enableLogPrint);


        if (enableLogPrint) {
            // Each SDK log line becomes a map with type "log" plus level, tag and content. It is
            // sent to the registered Lua listener through dispatchWithMap, the same channel the
            // event listeners use.
            config.setLogListener(new TIMLogListener() {
                @Override
                public void log(int level, String tag, String msg) {
                    Map<String, Object> map = new HashMap();
                    ChatUtils.putWithMap(map, "type", "log");
                    ChatUtils.putWithMap(map, "level", level);
                    ChatUtils.putWithMap(map, "tag", tag);
                    ChatUtils.putWithMap(map, "content", msg);

                    Chat.dispatchWithMap(map);
                }
            });
        }

        // The integer is mapped to a TIMLogLevel by CastEnum. Without the key the level is DEBUG.
        if (m.containsKey("logLevel")) {
            int logLevel = ChatUtils.intWithMap(m, "logLevel");
            config.setLogLevel(CastEnum.cast2TIMLogLevel(logLevel));
        } else {
            config.setLogLevel(TIMLogLevel.DEBUG);
        }

        if (m.containsKey("logPath")) {
            String logPath = ChatUtils.stringWithMap(m, "logPath");
            config.setLogPath(logPath);
        } else {
            // Default path is built from external storage and the app id. For example, sdkAppId
            // 12345 gives "<external storage path>/tim_12345_log/".
            config.setLogPath(Environment.getExternalStorageDirectory().getPath() + "/tim_"+sdkAppId+"_log/");
        }
        // Only sets the callback log level when the key is present. Otherwise the SDK keeps its
        // own default for what reaches the log listener.
        if (m.containsKey("logFuncLevel")) {
            int logFuncLevel = ChatUtils.intWithMap(m, "logFuncLevel");
            config.setLogCallbackLevel(CastEnum.cast2TIMLogLevel(logFuncLevel));
        }
        TIMManager.getInstance().init(Chat.s_context, config);
        ChatOperator.succ(callback);
    }

    /**
     * Builds a TIMUserConfig in four layers: the base config, then TIMUserConfigMsgExt,
     * TIMUserConfigSnsExt and TIMUserConfigGroupExt. Each layer wraps the config built so far and
     * is assigned back to userConfig, so the final object carries every setting. It is handed to
     * TIMManager, and success is reported synchronously.
     */
    public static void setUserConfig(String strjson, final int callback) throws JSONException {

        Map<String, Object> m = ChatUtils.jsonToMap(strjson);

        // A TIMGroupSettings is always passed to the config. With neither groupInfoOpt nor
        // groupMemberInfoOpt given, it carries no options.
        TIMGroupSettings groupInfoOpt = new TIMGroupSettings();

        if (m.containsKey("groupInfoOpt") || m.containsKey("groupMemberInfoOpt")) {

            if (m.containsKey("groupInfoOpt")) {
                Map<String, Object> infoMap =  ChatUtils.mapWithMap(m, "groupInfoOpt");
                TIMGroupSettings.Options opt = new TIMGroupSettings.Options();
                // Inside groupInfoOpt, groupFlags and groupCustom are each optional. Only the ones
                // present are applied to the options object.
                if (infoMap.containsKey("groupFlags")) {
                    opt.setFlags(ChatUtils.longWithMap(infoMap, "groupFlags"));
                }
                if (infoMap.containsKey("groupCustom")) {
                    opt.setCustomTags(ChatUtils.stringsWithMap(infoMap, "groupCustom"));
                }

                groupInfoOpt.setGroupInfoOptions(opt);

            }

            if (m.containsKey("groupMemberInfoOpt")) {
                Map<String, Object> infoMap = ChatUtils.mapWithMap(m, "groupMemberInfoOpt");
                TIMGroupSettings.Options opt = new TIMGroupSettings.Options();
                if (infoMap.containsKey("memberFlags")) {
                    opt.setFlags(ChatUtils.longWithMap(infoMap, "memberFlags"));
                }
                if (infoMap.containsKey("memberCustom")) {
                    opt.setCustomTags(ChatUtils.stringsWithMap(infoMap, "memberCustom"));
                }
                groupInfoOpt.setMemberInfoOptions(opt);

            }
        }


        TIMFriendshipSettings friendProfileOpt = new TIMFriendshipSettings();

        // Unlike the group options, both friendCustom and friendFlags are read without a presence
        // check once friendProfileOpt exists, so callers should supply both.
        if (m.containsKey("friendProfileOpt")) {
            Map<String, Object> infoMap = ChatUtils.mapWithMap(m, "friendProfileOpt");

            friendProfileOpt.setCustomTags(ChatUtils.stringsWithMap(infoMap, "friendCustom"));
            friendProfileOpt.setFlags(ChatUtils.longWithMap(infoMap, "friendFlags"));
        }

        TIMUserStatusListenerImp userStatusListener = null;
        // Only the presence of an isListen* key matters; its value is never read.
        // {"isListenUserStatus": false} still installs the listener.
        if (m.containsKey("isListenUserStatus")) {
            userStatusListener = new TIMUserStatusListenerImp();
        }

        TIMConnListenerImp connListener = null;
        if (m.containsKey("isListenConn")) {
            connListener = new TIMConnListenerImp();
        }

        TIMGroupEventListenerImp groupEventListener = null;
        if(m.containsKey("isListenGroupEvent")) {
            groupEventListener = new TIMGroupEventListenerImp();
        }

        TIMRefreshListenerImp refreshListener = null;
        if (m.containsKey("isListenRefresh")) {
            refreshListener = new TIMRefreshListenerImp();
        }

        TIMUploadProgressListenerImp uploadProgressListener = null;
        if (m.containsKey("isListenUploadProgress")) {
            uploadProgressListener = new TIMUploadProgressListenerImp();
        }

        // Listeners whose keys were absent are passed as null.
        TIMUserConfig userConfig = new TIMUserConfig()
                .setGroupSettings(groupInfoOpt)
                .setFriendshipSettings(friendProfileOpt)
                .setUserStatusListener(userStatusListener)
                .setConnectionListener(connListener)
                .setGroupEventListener(groupEventListener)
                .setRefreshListener(refreshListener)
                .setUploadProgressListener(uploadProgressListener);

        // Storage, auto report, recent contact and recent contact notify default to true and are
        // switched off by their disable* keys. Read receipt also defaults to true but uses a
        // positive enableReadReceipt key.
        boolean enableStorage = true;
        if (m.containsKey("disableStorage")) {
            enableStorage = !ChatUtils.boolWithMap(m, "disableStorage");
        }

        boolean enableReadReceipt = true;
        if (m.containsKey("enableReadReceipt")) {
            enableReadReceipt = ChatUtils.boolWithMap(m, "enableReadReceipt");
        }

        boolean enableAutoReport = true;
        if (m.containsKey("disableAutoReport")) {
            enableAutoReport = !ChatUtils.boolWithMap(m, "disableAutoReport");
        }

        boolean enableRecentContact = true;
        // The key is spelled "disableRecnetContact", and callers must send that exact spelling for
        // it to take effect.
        if (m.containsKey("disableRecnetContact")) {
            enableRecentContact = !ChatUtils.boolWithMap(m, "disableRecnetContact");
        }

        boolean enableRecentContactNotify = true;
        if (m.containsKey("disableRecentContactNotify")) {
            enableRecentContactNotify = !ChatUtils.boolWithMap(m, "disableRecentContactNotify");
        }

        TIMMessageReceiptListenerImp messageReceiptListener = null;
        if (m.containsKey("isListenReceipt")) {
            messageReceiptListener = new TIMMessageReceiptListenerImp();
        }

        TIMMessageRevokedListenerImp messageRevokedListener = null;
        if (m.containsKey("isListenMessageRevoke")) {
            messageRevokedListener = new TIMMessageRevokedListenerImp();
        }


        // Wraps the base config with message options. The receipt and revoke listeners are null
        // unless isListenReceipt or isListenMessageRevoke was present.
        userConfig = new TIMUserConfigMsgExt(userConfig)
                .enableStorage(enableStorage)
                .enableReadReceipt(enableReadReceipt)
                .enableAutoReport(enableAutoReport)
                .enableRecentContact(enableRecentContact)
                .enableRecentContactNotify(enableRecentContactNotify)
                .setMessageReceiptListener(messageReceiptListener)
                .setMessageRevokedListener(messageRevokedListener);

        // enableFriendshipProxy defaults to true. Its value is what enables friendship storage in
        // the SNS layer below.
        boolean enableFriendshipProxy = true;
        if (m.containsKey("enableFriendshipProxy")) {
            enableFriendshipProxy = ChatUtils.boolWithMap(m, "enableFriendshipProxy");
        }

        TIMFriendshipProxyListenerImp friendshipProxyListener = null;
        if (m.containsKey("isListenFriendShip")) {
            friendshipProxyListener = new TIMFriendshipProxyListenerImp();
        }

        userConfig = new TIMUserConfigSnsExt(userConfig)
                .enableFriendshipStorage(enableFriendshipProxy)
                .setFriendshipProxyListener(friendshipProxyListener);


        // enableGroupAssistant defaults to true and drives enableGroupStorage in the group layer
        // below.
        boolean enableGroupAssistant = true;
        if (m.containsKey("enableGroupAssistant")) {
            enableGroupAssistant = ChatUtils.boolWithMap(m, "enableGroupAssistant");
        }

        TIMGroupAssistantListenerImp groupAssistantListener = null;
        if (m.containsKey("isListenGroup")) {
            groupAssistantListener = new TIMGroupAssistantListenerImp();
        }

        userConfig = new TIMUserConfigGroupExt(userConfig)
                .enableGroupStorage(enableGroupAssistant)
                .setGroupAssistantListener(groupAssistantListener);


        // The message update listener is registered on the manager directly, not carried in
        // userConfig. It is added when this method runs, whatever happens to the config later.
        if (m.containsKey("isListenMessageUpdate")) {
            TIMManager.getInstance().addMessageUpdateListener(new TIMMessageUpdateListenerImp());
        }

        // The fully wrapped config replaces whatever user config the manager had before.
        TIMManager.getInstance().setUserConfig(userConfig);

        ChatOperator.succ(callback);
    }

    /**
     * Logs in with identifier and userSig. Completion arrives asynchronously through the
     * TIMCallBack, which forwards the SDK error code and description on failure.
     */
    public static void login(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);

        String identifier = ChatUtils.stringWithMap(m, "identifier");

        String userSig = ChatUtils.stringWithMap(m, "userSig");

        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                // The flag and the three push receiver registrations happen only in the success
                // path. They run with a logged-in session, before Lua is told that login
                // succeeded.
                Chat.s_login = true;
                HuaWeiReceiver.registerToTIM();
                XMPushMessageReceiver.registerToTIM();
                MZPushMessageReceiver.registerToTIM();

                ChatOperator.succ(callback);
            }
        });
    }

    /**
     * Forwards the SDK result straight to the Lua callback.
     */
    public static void logout(final int callback) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                ChatOperator.succ(callback);
            }
        });
    }

    /**
     * Only identifier is read from the JSON and passed to TIMManagerExt.initStorage. The result
     * arrives asynchronously through the same succ/fail pair as login.
     */
    public static void initStorage(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);
        String identifier = ChatUtils.stringWithMap(m, "identifier");

        TIMManagerExt.getInstance().initStorage(identifier, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                ChatOperator.succ(callback);
            }
        });
    }


    /**
     * Synchronous. The identifier is passed to the Lua callback as a bare string, not wrapped in
     * JSON like the other getters.
     */
    public static void getLoginUser(final int callback) {
        String identifier = TIMManager.getInstance().getLoginUser();
        ToolUtils.getInstance().runLuaFunc(callback, identifier);
    }

    /**
     * Keys: receiver, conversationType (an integer mapped through CastEnum) and message (a nested
     * map built into a TIMMessage by ChatUtils.d2TIMMessage).
     */
    public static void sendMessage(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);

        String receive = ChatUtils.stringWithMap(m, "receiver");
        int t_type = ChatUtils.intWithMap(m, "conversationType");

        TIMConversationType conversationType = CastEnum.cast2TIMConversationType(t_type);

        TIMConversation conversation = TIMManager.getInstance().getConversation(conversationType, receive);
        // If the manager returns no conversation for that type and receiver, the callback fails
        // with CHAT_FAILED_CODE and the message is never built.
        if (conversation != null) {
            Map<String, Object> messageMap = ChatUtils.mapWithMap(m, "message");
            TIMMessage message = ChatUtils.d2TIMMessage(messageMap);

            conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    ChatOperator.fail(callback, code, desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    // On success the SDK's sent message is turned into a map by cacheTIMMessage.
                    // Its JSON, not a bare success, goes to the callback, so Lua receives the
                    // message as sent.
                    Map<String, Object> m = ChatUtils.cacheTIMMessage(msg);
                    ToolUtils.getInstance().runLuaFunc(callback, ChatUtils.mapToJson(m));
                }
            });

        } else {
            ChatOperator.fail(callback, ChatConstants.CHAT_FAILED_CODE, ChatConstants.SOMETHING_WRONG);
        }

    }

    /**
     * Same flow and JSON keys as sendMessage; only the final SDK call differs, using
     * sendOnlineMessage.
     */
    public static void sendOnlineMessage(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);

        String receive = ChatUtils.stringWithMap(m, "receiver");
        int t_type = ChatUtils.intWithMap(m, "conversationType");

        TIMConversationType conversationType = CastEnum.cast2TIMConversationType(t_type);

        TIMConversation conversation = TIMManager.getInstance().getConversation(conversationType, receive);
        if (conversation != null) {

            Map<String, Object> messageMap = ChatUtils.mapWithMap(m, "message");
            TIMMessage message = ChatUtils.d2TIMMessage(messageMap);

            conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    ChatOperator.fail(callback, code, desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    Map<String, Object> m = ChatUtils.cacheTIMMessage(msg);
                    ToolUtils.getInstance().runLuaFunc(callback, ChatUtils.mapToJson(m));
                }
            });

        } else {
            ChatOperator.fail(callback, ChatConstants.CHAT_FAILED_CODE, ChatConstants.SOMETHING_WRONG);
        }
    }

    /**
     * Installs the Lua function that receives every later event and log line. The previous handle
     * is released on the GL thread, where Cocos2dxLuaJavaBridge functions are run.
     */
    public static void on(final int listener, final int callback) {
        // The check skips the initial -1, so the first registration releases nothing.
        if (Chat.s_listenerId > 0) {
            // release the previous listener, not whichever one is set when the GL thread runs
            final int previousListenerId = Chat.s_listenerId;
            ((Cocos2dxActivity)Chat.s_context).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(previousListenerId);
                }
            });
        }

        // Stored at once, before the queued release runs, so events dispatched from here on go to
        // the new listener.
        Chat.s_listenerId = listener;
        ChatOperator.succ(callback);
    }

    /**
     * Empties ChatElemCache completely; removeHandles drops only named entries.
     */
    public static void purgeHandles() {
        ChatElemCache.purge();
    }

    /**
     * No callback is reported. Each string in the "handles" list is removed from ChatElemCache one
     * at a time, and an empty list does nothing.
     */
    public static void removeHandles(String strjson) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);

        List<String> handles = ChatUtils.stringsWithMap(m, "handles");

        for (String h : handles) {
            ChatElemCache.remove(h);
        }
    }

    /**
     * Synchronous. Each SDK conversation is converted by ChatUtils.fromTIMConversation and sent as
     * {"conversationList": [...]}; with no conversations the list is empty.
     */
    public static void getConversationList(final int callback) {

        List<Map<String, Object>> conversationList = new ArrayList<>();

        List<TIMConversation> reses = TIMManagerExt.getInstance().getConversationList();

        for (TIMConversation conversation : reses) {
            conversationList.add(ChatUtils.fromTIMConversation(conversation));
        }
        ToolUtils.getInstance().runLuaFunc(callback, ChatUtils.mapToJson("conversationList", conversationList));
    }

    /**
     * Reads "group" and sends the converted member list under the key "members".
     */
    public static void getGroupMembers(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);
        String group = ChatUtils.stringWithMap(m, "group");

        TIMValueCallBack<List<TIMGroupMemberInfo>> cb = new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> infoList) {
                List<Map<String, Object>> members = new ArrayList<>();
                for (TIMGroupMemberInfo info : infoList) {
                    members.add(ChatUtils.fromTIMGroupMemberInfo(info));
                }

                ToolUtils.getInstance().runLuaFunc(callback, ChatUtils.mapToJson("members", members));
            }
        };

        TIMGroupManagerExt.getInstance().getGroupMembers(group, cb);
    }

    /**
     * strjson is not read, since the SDK call takes no arguments. Groups come back under the key
     * "groups".
     */
    public static void getGroupList(String strjson, final int callback) throws JSONException {

        TIMValueCallBack<List<TIMGroupBaseInfo>> cb = new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupInfos) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (TIMGroupBaseInfo info : timGroupInfos) {
                    list.add(ChatUtils.fromTIMGroupBaseInfo(info));
                }

                ToolUtils.getInstance().runLuaFunc(callback, ChatUtils.mapToJson("groups", list));
            }
        };

        TIMGroupManagerExt.getInstance().getGroupList(cb);
    }

    /**
     * Takes a "groups" list of group ids. The converted details come back under "groups" as well,
     * so the request and response share a key name.
     */
    public static void getGroupDetailInfo(String strjson, final int callback) throws JSONException {

        Map<String, Object> m = ChatUtils.jsonToMap(strjson);

        List<String> groups = ChatUtils.stringsWithMap(m, "groups");

        TIMValueCallBack<List<TIMGroupDetailInfo>> cb = new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infoList) {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (TIMGroupDetailInfo info : infoList) {
                    groups.add(ChatUtils.fromTIMGroupDetailInfo(info));
                }

                ToolUtils.getInstance().runLuaFunc(callback, ChatUtils.mapToJson("groups", groups));
            }
        };

        TIMGroupManagerExt.getInstance().getGroupDetailInfo(groups, cb);
    }

    /**
     * Sets only the silence-all flag on a ModifyGroupInfoParam for the given group, leaving the
     * other group fields unset.
     */
    public static void modifyGroupAllShutup(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);
        String group = ChatUtils.stringWithMap(m, "group");
        boolean shutup = ChatUtils.boolWithMap(m, "shutup");

        TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(group);
        param.setSilenceAll(shutup);

        TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                ChatOperator.succ(callback);
            }
        });
    }

    /**
     * Alias of getGroupDetailInfo, so it expects a "groups" list rather than a single "group" key.
     */
    public static void getGroupInfo(String strjson, int callback) throws JSONException {
        Chat.getGroupDetailInfo(strjson, callback);
    }

    public static void getGroupSelfInfo(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);
        String group = ChatUtils.stringWithMap(m, "group");

        // The callback receives {"selfInfo": map, "opt": int}. opt is the receive-message option
        // converted to an integer by CastInt, so Lua can pass it back to modifyReciveMessageOpt.
        TIMGroupManagerExt.getInstance().getSelfInfo(group, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo selfInfo) {
                Map<String, Object> root = new HashMap<>();
                Map<String, Object> m = ChatUtils.fromTIMGroupSelfInfo(selfInfo);

                root.put("selfInfo", m);

                root.put("opt", CastInt.castTIMGroupReceiveMessageOpt(selfInfo.getRecvOpt()));

                ToolUtils.getInstance().runLuaFunc(callback, ChatUtils.mapToJson(root));
            }
        });
    }

    /**
     * Fetches only the listed members of one group. The result uses the same "members" key and
     * conversion as getGroupMembers.
     */
    public static void getGroupMembersInfo(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);
        String group = ChatUtils.stringWithMap(m, "group");
        List<String> members = ChatUtils.stringsWithMap(m, "members");

        TIMGroupManagerExt.getInstance().getGroupMembersInfo(group, members, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> members) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (TIMGroupMemberInfo member : members) {
                    list.add(ChatUtils.fromTIMGroupMemberInfo(member));
                }

                ToolUtils.getInstance().runLuaFunc(callback, ChatUtils.mapToJson("members", list));

            }
        });
    }

    /**
     * Changes only the group name; the param carries no other field.
     */
    public static void modifyGroupName(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);
        String group = ChatUtils.stringWithMap(m, "group");
        String groupName = ChatUtils.stringWithMap(m, "groupName");

        TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(group);
        param.setGroupName(groupName);

        TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                ChatOperator.succ(callback);
            }
        });
    }

    /**
     * Changes only the introduction; the result is reported like the other group edits.
     */
    public static void modifyGroupIntroduction(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);
        String group = ChatUtils.stringWithMap(m, "group");
        String introduction = ChatUtils.stringWithMap(m, "introduction");

        TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(group);
        param.setIntroduction(introduction);
        TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                ChatOperator.succ(callback);
            }
        });
    }

    /**
     * Changes only the notification text of the group.
     */
    public static void modifyGroupNotification(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);

        String group = ChatUtils.stringWithMap(m, "group");
        String notification = ChatUtils.stringWithMap(m, "notification");

        TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(group);
        param.setNotification(notification);
        TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                ChatOperator.succ(callback);
            }
        });
    }


    /**
     * "opt" is an integer mapped back to TIMGroupReceiveMessageOpt by CastEnum.
     */
    public static void modifyReciveMessageOpt(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);
        String group = ChatUtils.stringWithMap(m, "group");
        TIMGroupReceiveMessageOpt opt = CastEnum.cast2TIMGroupReceiveMessageOpt(ChatUtils.intWithMap(m, "opt"));
        String identifier;

        // Without an identifier the change applies to the logged-in user, which is read
        // synchronously from the manager.
        if (m.containsKey("identifier")) {
            identifier = ChatUtils.stringWithMap(m, "identifier");
        } else {
            identifier = TIMManager.getInstance().getLoginUser();
        }

        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(group, identifier);
        param.setReceiveMessageOpt(opt);

        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                ChatOperator.succ(callback);
            }
        });
    }

    /**
     * The profiles of all requested users are returned under the key "friends", whether or not
     * those users are friends.
     */
    public static void getUsersProfile(String strjson, final int callback) throws JSONException {
        final Map<String, Object> m = ChatUtils.jsonToMap(strjson);

        List<String> users = ChatUtils.stringsWithMap(m, "users");
        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (TIMUserProfile res : result) {
                    list.add(ChatUtils.fromTIMUserProfile(res));
                }

                ToolUtils.getInstance().runLuaFunc(callback, ChatUtils.mapToJson("friends", list));

            }
        });
    }

    public static void getSelfProfile(final int callback) {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                ChatOperator.fail(callback, code, desc);
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                // Unlike getUsersProfile, the TIMUserProfile object is handed to mapToJson as is,
                // without a fromTIMUserProfile conversion.
                ToolUtils.getInstance().runLuaFunc(callback, ChatUtils.mapToJson("profile", profile));
            }
        });
    }

    /**
     * Each key is optional, and fields whose keys are absent stay at the defaults of a new
     * TIMOfflinePushSettings. Success is reported synchronously after the settings are applied.
     */
    public static void setOfflinePushSettings(String strjson, final int callback) throws JSONException {
        Map<String, Object> m = ChatUtils.jsonToMap(strjson);

        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();

        if (m.containsKey("C2cMsgRemindSound")) {
            // The sound values are strings parsed with Uri.parse.
            settings.setC2cMsgRemindSound(Uri.parse(ChatUtils.stringWithMap(m, "C2cMsgRemindSound")));
        }
        if (m.containsKey("GroupMsgRemindSound")) {
            settings.setGroupMsgRemindSound(Uri.parse(ChatUtils.stringWithMap(m, "GroupMsgRemindSound")));
        }

        if (m.containsKey("enabled")) {
            settings.setEnabled(ChatUtils.boolWithMap(m, "enabled"));
        }

        TIMManager.getInstance().setOfflinePushSettings(settings);

        ChatOperator.succ(callback);
    }

    /**
     * Lazy: it runs its body only while either field is still null, and both are filled from the
     * same App context. The main-process check only writes a log line.
     */
    public static void init() {
        if (s_activity == null || s_context == null){
            s_activity = App.getInstance().getContext();
            s_context = App.getInstance().getContext();

            if (MsfSdkUtils.isMainProcess(s_context)){
                Log.i("Chat","==>> main process !!!");
            }
        }
    }

    /**
     * Uses the NoRemove variant because the listener handle is reused for every event, unlike the
     * one-shot callbacks passed to runLuaFunc.
     */
    public static void dispatchWithString(String params) {
        ToolUtils.getInstance().runLuaFuncNoRemove(Chat.s_listenerId, params);
    }

    /**
     * Serializes the map to JSON and forwards it to the registered listener, the same way the log
     * listener does.
     */
    public static void dispatchWithMap(Map<String, Object> m) {
        Chat.dispatchWithString(ChatUtils.mapToJson(m));
    }
}
