/*
 * Reports the two account status callbacks as event maps holding only a distinct "type" value,
 * dispatched through Chat.dispatchWithMap so receivers tell them apart by that value alone.
 */
package com.tencent.chat.listener;

import com.tencent.chat.Chat;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.HashMap;
import java.util.Map;

public class TIMUserStatusListenerImp implements TIMUserStatusListener {

    @Override
    public void onForceOffline() {
        Map<String, Object> retMap = new HashMap<>();
        ChatUtils.putWithMap(retMap, "type", "user_status_force_offline");
        Chat.dispatchWithMap(retMap);
    }

    @Override
    public void onUserSigExpired() {
        Map<String, Object> retMap = new HashMap<>();
        ChatUtils.putWithMap(retMap, "type", "user_status_sig_expired");
        Chat.dispatchWithMap(retMap);
    }
}
