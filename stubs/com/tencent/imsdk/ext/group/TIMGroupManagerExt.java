/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo;
import com.tencent.imsdk.TIMGroupTipsGroupInfoType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMServer;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/** The logged-in user's group calls, answered by the server stand-in. */
public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt s_instance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return s_instance;
    }

    /**
     * Carries only name, introduction, notification and mute-all, while the SDK's param can also
     * set the face URL, join option, member limit and custom fields.
     */
    public static class ModifyGroupInfoParam {
        private final String groupId;
        private String groupName;
        private String introduction;
        private String notification;
        private Boolean silenceAll;

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setNotification(String notification) {
            this.notification = notification;
        }

        public void setSilenceAll(boolean silenceAll) {
            this.silenceAll = silenceAll;
        }
    }

    /**
     * Carries only the receive option, while the SDK's param can also set a member's name card,
     * role, mute time and custom fields.
     */
    public static class ModifyMemberInfoParam {
        private final String groupId;
        private final String identifier;
        private TIMGroupReceiveMessageOpt receiveMessageOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public void setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            receiveMessageOpt = opt;
        }
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    /** The group, or null after telling cb why the user can't reach it. */
    private static TIMServer.Group reach(String groupId, CallBack cb) {
        if (me().isEmpty()) {
            cb.onError(6014, "not logged in");
            return null;
        }
        TIMServer.Group group = TIMServer.group(groupId);
        if (group == null) {
            cb.onError(10010, "group not found: " + groupId);
            return null;
        }
        if (!group.members.containsKey(me())) {
            cb.onError(10007, "not a member of " + groupId);
            return null;
        }
        return group;
    }

    private interface CallBack {
        void onError(int code, String desc);
    }

    /**
     * Every callback in this class runs on the calling thread before the method returns, while the
     * SDK answers later, once its server replies.
     */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        if (me().isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        cb.onSuccess(TIMServer.groupsOf(me()));
    }

    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        List<TIMGroupDetailInfo> list = new ArrayList<>();
        for (String groupId : groupIds) {
            TIMServer.Group group = reach(groupId, cb::onError);
            if (group == null) {
                return;
            }
            list.add(TIMServer.detail(group));
        }
        cb.onSuccess(list);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        TIMServer.Group group = reach(groupId, cb::onError);
        if (group != null) {
            cb.onSuccess(new ArrayList<>(group.members.values()));
        }
    }

    public void getGroupMembersInfo(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        TIMServer.Group group = reach(groupId, cb::onError);
        if (group != null) {
            List<TIMGroupMemberInfo> list = new ArrayList<>();
            for (String member : members) {
                if (group.members.containsKey(member)) {
                    list.add(group.members.get(member));
                }
            }
            cb.onSuccess(list);
        }
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        TIMServer.Group group = reach(groupId, cb::onError);
        if (group != null) {
            TIMGroupMemberInfo me = group.members.get(me());
            TIMGroupSelfInfo self = new TIMGroupSelfInfo();
            self.user = me.user;
            self.nameCard = me.nameCard;
            self.joinTime = me.joinTime;
            self.role = me.role;
            self.silenceSeconds = me.silenceSeconds;
            self.customInfo = me.customInfo;
            self.recvOpt = me.recvOpt;
            cb.onSuccess(self);
        }
    }

    /** Applies the fields the param sets; the members hear what changed. */
    public void modifyGroupInfo(ModifyGroupInfoParam param, TIMCallBack cb) {
        TIMServer.Group group = reach(param.groupId, cb::onError);
        if (group == null) {
            return;
        }
        List<TIMGroupTipsElemGroupInfo> changes = new ArrayList<>();
        if (param.groupName != null) {
            group.name = param.groupName;
            changes.add(change(TIMGroupTipsGroupInfoType.ModifyName, param.groupName));
        }
        if (param.introduction != null) {
            group.introduction = param.introduction;
            changes.add(change(TIMGroupTipsGroupInfoType.ModifyIntroduction, param.introduction));
        }
        if (param.notification != null) {
            group.notification = param.notification;
            changes.add(change(TIMGroupTipsGroupInfoType.ModifyNotification, param.notification));
        }
        if (param.silenceAll != null) {
            group.silenceAll = param.silenceAll;
        }
        cb.onSuccess();
        TIMServer.groupInfoChanged(group, me(), changes);
    }

    private static TIMGroupTipsElemGroupInfo change(TIMGroupTipsGroupInfoType type, String content) {
        TIMGroupTipsElemGroupInfo info = new TIMGroupTipsElemGroupInfo();
        info.type = type;
        info.content = content;
        return info;
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack cb) {
        TIMServer.Group group = reach(param.groupId, cb::onError);
        if (group == null) {
            return;
        }
        TIMGroupMemberInfo member = group.members.get(param.identifier);
        if (member == null) {
            cb.onError(10007, param.identifier + " is not a member of " + param.groupId);
            return;
        }
        if (param.receiveMessageOpt != null) {
            member.recvOpt = param.receiveMessageOpt;
        }
        cb.onSuccess();
    }
}
