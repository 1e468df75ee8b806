/*
 * Forwards group assistant callbacks as maps to Chat.dispatchWithMap, each tagged with a "type"
 * string. Add and update events share one layout, converting the cached group's detail info and
 * the user's own basic info. Join and update events convert each member into a map under
 * "membersInfo", while quit events pass the raw user ID list under "members".
 */
package com.tencent.chat.listener;

import com.tencent.chat.Chat;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupAssistantListenerImp implements TIMGroupAssistantListener {

	@Override
	public void onGroupAdd(TIMGroupCacheInfo timGroupCacheInfo) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "group_add");
		ChatUtils.putWithMap(m, "groupInfo", ChatUtils.fromTIMGroupDetailInfo(timGroupCacheInfo.getGroupInfo()));
		ChatUtils.putWithMap(m, "selfInfo", ChatUtils.fromTIMGroupBasicSelfInfo(timGroupCacheInfo.getSelfInfo()));
		Chat.dispatchWithMap(m);
	}

	@Override
	public void onGroupDelete(String groupId) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "group_delete");
		ChatUtils.putWithMap(m, "groupId", groupId);
		Chat.dispatchWithMap(m);
	}

	@Override
	public void onGroupUpdate(TIMGroupCacheInfo timGroupCacheInfo) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "group_update");
		ChatUtils.putWithMap(m, "groupInfo", ChatUtils.fromTIMGroupDetailInfo(timGroupCacheInfo.getGroupInfo()));
		ChatUtils.putWithMap(m, "selfInfo", ChatUtils.fromTIMGroupBasicSelfInfo(timGroupCacheInfo.getSelfInfo()));
		Chat.dispatchWithMap(m);
	}

	@Override
	public void onMemberJoin(String groupId, List<TIMGroupMemberInfo> memberInfoList) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "member_join");
		ChatUtils.putWithMap(m, "groupId", groupId);
		List<Map<String, Object>> l = new ArrayList<>();
		for (TIMGroupMemberInfo memberInfo : memberInfoList) {
			l.add(ChatUtils.fromTIMGroupMemberInfo(memberInfo));
		}
		ChatUtils.putWithMap(m, "membersInfo", l);
		Chat.dispatchWithMap(m);
	}

	@Override
	public void onMemberQuit(String groupId, List<String> users) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "member_quit");
		ChatUtils.putWithMap(m, "groupId", groupId);
		ChatUtils.putWithMap(m, "members", users);
		Chat.dispatchWithMap(m);
	}

	@Override
	public void onMemberUpdate(String groupId, List<TIMGroupMemberInfo> memberInfoList) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "member_update");
		ChatUtils.putWithMap(m, "groupId", groupId);
		List<Map<String, Object>> l = new ArrayList<>();
		for (TIMGroupMemberInfo memberInfo : memberInfoList) {
			l.add(ChatUtils.fromTIMGroupMemberInfo(memberInfo));
		}
		ChatUtils.putWithMap(m, "membersInfo", l);
		Chat.dispatchWithMap(m);
	}
}
