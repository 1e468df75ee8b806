/*
 * Forwards each upload progress callback as an "upload_progress" event map through
 * Chat.dispatchWithMap.
 */
package com.tencent.chat.listener;

import com.tencent.chat.Chat;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUploadProgressListener;

import java.util.HashMap;
import java.util.Map;

public class TIMUploadProgressListenerImp implements TIMUploadProgressListener {
    @Override
    public void onMessagesUpdate(TIMMessage msg, int elemidx, int taskid, int progress) {
        Map<String, Object> retMap = new HashMap<>();
        ChatUtils.putWithMap(retMap, "type", "upload_progress");
        // The message goes in as whatever ChatUtils.cacheTIMMessage returns for it, while index,
        // task id and progress pass through unchanged.
        ChatUtils.putWithMap(retMap, "msg", ChatUtils.cacheTIMMessage(msg));
        ChatUtils.putWithMap(retMap, "elemidx", elemidx);
        ChatUtils.putWithMap(retMap, "taskid", taskid);
        ChatUtils.putWithMap(retMap, "progress", progress);
        Chat.dispatchWithMap(retMap);
    }
}
