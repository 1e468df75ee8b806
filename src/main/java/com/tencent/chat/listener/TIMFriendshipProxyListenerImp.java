/*
 * Relays friendship change callbacks from the SDK as maps passed to Chat.dispatchWithMap, each
 * tagged with a "type" string. SDK objects in each list are converted one by one through ChatUtils
 * into maps in the callback's order, while deleted friend IDs are forwarded as the original string
 * list.
 */
package com.tencent.chat.listener;

import com.tencent.chat.Chat;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipProxyListenerImp implements TIMFriendshipProxyListener {

	@Override
	public void OnAddFriendReqs(List<TIMSNSChangeInfo> infos) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "add_friend_req");
		List<Map<String, Object>> l = new ArrayList<>();
		for (TIMSNSChangeInfo info : infos) {
			l.add(ChatUtils.fromTIMSNSChangeInfo(info));
		}
		ChatUtils.putWithMap(m, "reqs", l);
		Chat.dispatchWithMap(m);
	}

	@Override
	public void OnAddFriends(List<TIMUserProfile> profiles) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "add_friends");
		List<Map<String, Object>> l = new ArrayList<>();
		for (TIMUserProfile profile : profiles) {
			l.add(ChatUtils.fromTIMUserProfile(profile));
		}
		ChatUtils.putWithMap(m, "users", l);
		Chat.dispatchWithMap(m);
	}

	@Override
	public void OnDelFriends(List<String> destIds) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "del_friends");
		ChatUtils.putWithMap(m, "identifiers", destIds);
		Chat.dispatchWithMap(m);
	}

	@Override
	public void OnFriendProfileUpdate(List<TIMUserProfile> profiles) {
		Map<String, Object> m = new HashMap<>();
		ChatUtils.putWithMap(m, "type", "friend_profile_update");
		List<Map<String, Object>> l = new ArrayList<>();
		for (TIMUserProfile tup : profiles) {
			l.add(ChatUtils.fromTIMUserProfile(tup));
		}
		ChatUtils.putWithMap(m, "profiles", l);
		Chat.dispatchWithMap(m);
	}
}
