/* Stand-in for Tencent's IM server (not to be had here): in memory, see below. */
package com.tencent.imsdk;

import com.tencent.imcore.CommStatus;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupBasicSelfInfo;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server's side of the IM stand-in: Tencent's server and the other users. It keeps users and
 * groups in memory and answers the SDK's requests; the tests use its public entries to do
 * what other users and the server would (create groups, send messages, read, revoke, befriend,
 * kick off).
 */
public class TIMServer {
    private static final Map<String, TIMUserProfile> users = new LinkedHashMap<>();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(1);

    /** A group as the server keeps it. */
    public static class Group {
        public final String id;
        public String name;
        public String type = "Public";
        public String owner;
        public String introduction = "";
        public String notification = "";
        public String faceUrl = "";
        public boolean silenceAll;
        public final long createTime = System.currentTimeMillis() / 1000;
        public final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();

        Group(String id) {
            this.id = id;
        }
    }

    /** Forgets every user, group, conversation and login, for a fresh run. */
    public static synchronized void reset() {
        users.clear();
        groups.clear();
        TIMManager manager = TIMManager.getInstance();
        manager.conversations.clear();
        manager.messageListeners.clear();
        manager.messageUpdateListeners.clear();
        manager.userConfig = new TIMUserConfig();
        manager.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** The user's profile, made on first sight. */
    public static synchronized TIMUserProfile user(String identifier) {
        TIMUserProfile profile = users.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile();
            profile.identifier = identifier;
            users.put(identifier, profile);
        }
        return profile;
    }

    public static synchronized TIMUserProfile addUser(String identifier, String nickName) {
        TIMUserProfile profile = user(identifier);
        profile.nickName = nickName;
        return profile;
    }

    public static synchronized List<TIMUserProfile> profiles(List<String> identifiers) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (String identifier : identifiers) {
            if (users.containsKey(identifier)) {
                list.add(users.get(identifier));
            }
        }
        return list;
    }

    public static synchronized Group group(String groupId) {
        return groups.get(groupId);
    }

    static synchronized TIMGroupMemberInfo member(String groupId, String user) {
        Group group = groups.get(groupId);
        return group == null ? null : group.members.get(user);
    }

    public static synchronized List<TIMGroupBaseInfo> groupsOf(String user) {
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        for (Group group : groups.values()) {
            TIMGroupMemberInfo me = group.members.get(user);
            if (me != null) {
                TIMGroupBaseInfo info = new TIMGroupBaseInfo();
                info.groupId = group.id;
                info.groupName = group.name;
                info.faceUrl = group.faceUrl;
                info.groupType = group.type;
                info.silenceAll = group.silenceAll;
                info.selfInfo = basicSelfInfo(me);
                list.add(info);
            }
        }
        return list;
    }

    private static TIMGroupBasicSelfInfo basicSelfInfo(TIMGroupMemberInfo me) {
        TIMGroupBasicSelfInfo self = new TIMGroupBasicSelfInfo();
        self.joinTime = me.joinTime;
        self.recvMsgOption = me.recvOpt;
        self.role = me.role;
        return self;
    }

    public static synchronized TIMGroupDetailInfo detail(Group group) {
        TIMGroupDetailInfo info = new TIMGroupDetailInfo();
        info.groupId = group.id;
        info.groupName = group.name;
        info.groupType = group.type;
        info.groupOwner = group.owner;
        info.groupIntroduction = group.introduction;
        info.groupNotification = group.notification;
        info.faceUrl = group.faceUrl;
        info.createTime = group.createTime;
        // The time of this call, not of the group's last change.
        info.lastInfoTime = System.currentTimeMillis() / 1000;
        // The join option, member cap, searchability and visibility are fixed here, whereas a real
        // server reports each group's own settings.
        info.groupAddOpt = TIMGroupAddOpt.TIM_GROUP_ADD_AUTH;
        info.maxMemberNum = 2000;
        info.memberNum = group.members.size();
        info.onlineMemberNum = group.members.containsKey(TIMManager.getInstance().getLoginUser()) ? 1 : 0;
        info.searchable = CommStatus.kOpen;
        info.visible = CommStatus.kOpen;
        TIMConversation conversation = TIMManager.getInstance().conversations.get(TIMConversationType.Group + "/" + group.id);
        if (conversation != null && !conversation.messages.isEmpty()) {
            info.lastMsg = conversation.messages.get(conversation.messages.size() - 1);
            info.lastMsgTime = info.lastMsg.timestamp();
        }
        return info;
    }

    /** The logged-in user's conversations. */
    public static synchronized List<TIMConversation> conversations() {
        return new ArrayList<>(TIMManager.getInstance().conversations.values());
    }

    /** Tells the logged-in member that the group's info changed, with what changed. */
    public static synchronized void groupInfoChanged(Group group, String opUser, List<TIMGroupTipsElemGroupInfo> changes) {
        TIMUserConfig config = TIMManager.getInstance().userConfig;
        TIMGroupMemberInfo me = group.members.get(TIMManager.getInstance().getLoginUser());
        if (me == null) {
            return;
        }
        if (config.groupEventListener != null) {
            TIMGroupTipsElem tips = tips(group, TIMGroupTipsType.ModifyGroupInfo, opUser);
            tips.groupInfoList = changes;
            config.groupEventListener.onGroupTipsEvent(tips);
        }
        if (config.groupAssistantListener != null) {
            config.groupAssistantListener.onGroupUpdate(cacheInfo(group, me));
        }
    }

    private static TIMGroupTipsElem tips(Group group, TIMGroupTipsType type, String opUser) {
        TIMGroupTipsElem tips = new TIMGroupTipsElem();
        tips.groupId = group.id;
        tips.groupName = group.name;
        tips.tipsType = type;
        tips.opUser = opUser;
        tips.opUserInfo = user(opUser);
        tips.memberNum = group.members.size();
        return tips;
    }

    private static TIMGroupCacheInfo cacheInfo(Group group, TIMGroupMemberInfo me) {
        TIMGroupCacheInfo info = new TIMGroupCacheInfo();
        info.groupInfo = detail(group);
        info.selfInfo = basicSelfInfo(me);
        return info;
    }

    /** Gives the message its sender, ids and time, as the server does when it takes a message. */
    static void stamp(TIMMessage msg, TIMConversation conversation, String sender) {
        long id = nextId.getAndIncrement();
        msg.conversation = conversation;
        msg.sender = sender;
        msg.senderProfile = user(sender);
        msg.msgId = String.valueOf(id);
        msg.uniqueId = id;
        msg.timestamp = System.currentTimeMillis() / 1000;
        if (conversation.getType() == TIMConversationType.Group) {
            msg.senderGroupMemberProfile = member(conversation.getPeer(), sender);
        }
    }

    // ---- what the server and other users do ----

    /** Another user creates a group with these members; the owner is its first member. */
    public static synchronized Group createGroup(String groupId, String name, String owner, String... members) {
        Group group = new Group(groupId);
        group.name = name;
        group.owner = owner;
        groups.put(groupId, group);
        List<String> all = new ArrayList<>(Collections.singletonList(owner));
        all.addAll(Arrays.asList(members));
        for (String user : all) {
            TIMGroupMemberInfo info = new TIMGroupMemberInfo();
            info.user = user;
            info.joinTime = group.createTime;
            info.role = user.equals(owner) ? TIMGroupMemberRoleType.Owner : TIMGroupMemberRoleType.Normal;
            user(user);
            group.members.put(user, info);
        }
        TIMGroupMemberInfo me = group.members.get(TIMManager.getInstance().getLoginUser());
        TIMUserConfig config = TIMManager.getInstance().userConfig;
        if (me != null && config.groupAssistantListener != null) {
            config.groupAssistantListener.onGroupAdd(cacheInfo(group, me));
        }
        return group;
    }

    /** Another user sends the logged-in user a message: stored and handed to the listeners. */
    public static synchronized TIMMessage deliver(TIMConversationType type, String peer, String sender, TIMElem... elems) {
        TIMManager manager = TIMManager.getInstance();
        TIMConversation conversation = manager.getConversation(type, peer);
        TIMMessage msg = new TIMMessage();
        for (TIMElem elem : elems) {
            elem.upload();
            msg.addElement(elem);
        }
        stamp(msg, conversation, sender);
        msg.status = TIMMessageStatus.SendSucc;
        conversation.keep(msg);
        for (TIMMessageListener listener : new ArrayList<>(manager.messageListeners)) {
            listener.onNewMessages(Collections.singletonList(msg));
        }
        if (manager.userConfig.refreshListener != null) {
            manager.userConfig.refreshListener.onRefreshConversation(Collections.singletonList(conversation));
        }
        return msg;
    }

    /** The sender revokes a message. */
    public static synchronized void revoke(TIMMessage msg) {
        TIMManager manager = TIMManager.getInstance();
        msg.status = TIMMessageStatus.HasRevoked;
        for (TIMMessageUpdateListener listener : new ArrayList<>(manager.messageUpdateListeners)) {
            listener.onMessagesUpdate(Collections.singletonList(msg));
        }
        if (manager.userConfig.messageRevokedListener != null) {
            TIMMessageLocator locator = new TIMMessageLocator();
            locator.msgId = msg.getMsgId();
            locator.timestamp = msg.timestamp();
            locator.self = msg.isSelf();
            manager.userConfig.messageRevokedListener.onMessageRevoked(locator);
        }
    }

    /** The peer read the logged-in user's messages; a receipt comes when receipts are on. */
    public static synchronized void peerRead(String peer) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.userConfig.readReceipt && manager.userConfig.messageReceiptListener != null) {
            TIMMessageReceipt receipt = new TIMMessageReceipt();
            receipt.conversation = manager.getConversation(TIMConversationType.C2C, peer);
            receipt.timestamp = System.currentTimeMillis() / 1000;
            manager.userConfig.messageReceiptListener.onRecvReceipt(Collections.singletonList(receipt));
        }
    }

    /** Another user becomes the logged-in user's friend. */
    public static synchronized void addFriend(String identifier) {
        TIMUserConfig config = TIMManager.getInstance().userConfig;
        if (config.friendshipProxyListener != null) {
            config.friendshipProxyListener.OnAddFriends(Collections.singletonList(user(identifier)));
        }
    }

    /** The same account logged in elsewhere: this login ends. */
    public static synchronized void kickOff() {
        TIMManager manager = TIMManager.getInstance();
        TIMUserStatusListener listener = manager.userConfig.userStatusListener;
        manager.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        if (listener != null) {
            listener.onForceOffline();
        }
    }
}
