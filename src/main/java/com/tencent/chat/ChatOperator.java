/*
 * Exposes chat operations on the Tencent IM SDK to Lua. Each public method takes a JSON string,
 * which ChatUtils parses into a map, and an integer Lua function handle that receives the answer
 * through ToolUtils.runLuaFunc. Lua refers to SDK objects by string handles that ChatElemCache
 * resolves, and getConversationWithMap finds a conversation either from such a handle or from a
 * receiver and type. Messages go back as JSON through cacheTIMMessage, failures through fail as a
 * code and err pair, and plain success through succ as an empty string. Some operations answer
 * before returning; others answer later from SDK callbacks.
 */
package com.tencent.chat;

import com.seltedor.utils.ToolUtils;
import com.tencent.chat.internal.CastEnum;
import com.tencent.chat.internal.ChatConstants;
import com.tencent.chat.internal.ChatElemCache;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ChatOperator {

    /**
     * Answers with the dict ChatUtils builds from a cached image element. The cast comes before
     * the null check, so a handle that maps to another type throws ClassCastException and Lua gets
     * no answer. Any JSONException also leaves the method without answering the callback. An
     * unknown handle gives the CHAT_FAILED_CODE and SOMETHING_WRONG pair.
     */
    public static void getTIMImageElemDictWithHandle(String strjson, final int callback) throws JSONException {
        Map<String,Object> m = ChatUtils.jsonToMap(strjson);
        String handle = ChatUtils.stringWithMap(m,"handle");
        TIMImageElem im = (TIMImageElem) ChatElemCache.get(handle);
        if (im != null) {
            Map<String, Object> rm = ChatUtils.fromTIMImageElem(im);
            String str = ChatUtils.mapToJson(rm);
            ToolUtils.getInstance().runLuaFunc(callback,str);
        }else {
            fail(callback, ChatConstants.CHAT_FAILED_CODE,ChatConstants.SOMETHING_WRONG) ;
        }
    }

    /**
     * Same lookup as getTIMImageElemDictWithHandle, but the handle must name a TIMImage, which
     * fromTIMImage converts.
     */
    public static void getTIMImageDictWithHandle(String strjson, final int callback) throws JSONException {
        Map<String,Object> m = ChatUtils.jsonToMap(strjson);
        String handle = ChatUtils.stringWithMap(m,"handle");
        TIMImage im = (TIMImage) ChatElemCache.get(handle);
        if (im != null) {
            Map<String, Object> rm = ChatUtils.fromTIMImage(im);
            String str = ChatUtils.mapToJson(rm);
            ToolUtils.getInstance().runLuaFunc(callback,str);
        }else {
            fail(callback, ChatConstants.CHAT_FAILED_CODE,ChatConstants.SOMETHING_WRONG) ;
        }
    }

    /**
     * The cached message goes through cacheTIMMessage, the same conversion the message lists use,
     * so Lua gets the same dict shape as from getMessage or getLastMsgs.
     */
    public static void getTIMMessageDictWithHandle(String strjson, final int callback) throws JSONException {
        Map<String,Object> m = ChatUtils.jsonToMap(strjson);
        String handle = ChatUtils.stringWithMap(m,"handle");
        TIMMessage msg = (TIMMessage) ChatElemCache.get(handle);
        if (msg != null) {
            Map<String, Object> rm =ChatUtils.cacheTIMMessage(msg);
            String str = ChatUtils.mapToJson(rm);
            ToolUtils.getInstance().runLuaFunc(callback,str);
        }else {
            fail(callback, ChatConstants.CHAT_FAILED_CODE,ChatConstants.SOMETHING_WRONG) ;
        }
    }

    public static void getImage(String strjson,final int callback) throws JSONException {
        Map<String,Object> m = ChatUtils.jsonToMap(strjson);
        String handle = ChatUtils.stringWithMap(m,"handle");
        // As with the dict getters, an unknown handle reports the generic failure code.
        TIMImage im = (TIMImage)ChatElemCache.get(handle);
        if (im!= null && im instanceof TIMImage) {
            String path = ChatUtils.stringWithMap(m,"path");
            // Writes the image to the path given in the request. The answer comes later from the
            // SDK callback: an empty string on success, or the SDK's own code and description on
            // error.
            im.getImage(path, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    fail(callback, code, desc);
                }
                @Override
                public void onSuccess() {
                    succ(callback);
                }
            });
        }else {
            fail(callback, ChatConstants.CHAT_FAILED_CODE,ChatConstants.SOMETHING_WRONG) ;
        }
    }


    public static void getSound(String strjson,final int callback) throws JSONException {
        Map<String,Object> m = ChatUtils.jsonToMap(strjson);
        String handle = ChatUtils.stringWithMap(m,"handle");
        // Same as getImage: a handle that is not cached reports the generic failure code.
        TIMSoundElem sound = (TIMSoundElem) ChatElemCache.get(handle);
        if (sound!= null && sound instanceof TIMSoundElem) {
            String path = ChatUtils.stringWithMap(m,"path");
            // Writes the sound data to the requested path, answering asynchronously in the same
            // way as getImage.
            sound.getSoundToFile(path, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    fail(callback, code, desc);
                }
                @Override
                public void onSuccess() {
                    succ(callback);
                }
            });
        }else {
            fail(callback, ChatConstants.CHAT_FAILED_CODE,ChatConstants.SOMETHING_WRONG) ;
        }
    }

    public static void setReadMessage(String strjson,final int callback) throws JSONException {
        Map<String,Object> m = ChatUtils.jsonToMap(strjson);
        final TIMConversation conversation = getConversationWithMap(m);
        String messageHandle = ChatUtils.stringWithMap(m,"messageHandle");
        TIMMessage message = (TIMMessage) ChatElemCache.get(messageHandle);
        // Both the conversation and the cached message are required; if either lookup misses, the
        // generic failure is sent without calling the SDK.
        if (conversation != null &&  message != null) {
            TIMConversationExt conExt = new TIMConversationExt(conversation);
            conExt.setReadMessage(message, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    fail(callback, code, desc);
                }
                @Override
                public void onSuccess() {
                    succ(callback);
                }
            });
        }else {
            fail(callback, ChatConstants.CHAT_FAILED_CODE,ChatConstants.SOMETHING_WRONG) ;
        }

    }




    public static void getMessage(String strjson,final int callback) throws JSONException {
        Map<String,Object> m = ChatUtils.jsonToMap(strjson);
        TIMConversation conversation = getConversationWithMap(m);
        String messageHandle = ChatUtils.stringWithMap(m,"messageHandle");
        TIMMessage message = (TIMMessage) ChatElemCache.get(messageHandle);
        // count comes from the request and is passed to the SDK unchanged, together with the
        // cached message as the anchor.
        int count = ChatUtils.intWithMap(m,"count");
        if (conversation != null &&  message != null) {
            TIMValueCallBack<List<TIMMessage> > valuecb = new TIMValueCallBack<List<TIMMessage> >() {
                @Override
                public void onError(int code, String desc) {
                    fail(callback, code, desc);
                }
                @Override
                public void onSuccess(List<TIMMessage>  msgs) {
                    // Each returned message goes through cacheTIMMessage, and the list is sent
                    // under the key msgs; an empty result gives an empty list.
                    List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
                    for (TIMMessage msg : msgs) {
                        Map<String,Object> map = ChatUtils.cacheTIMMessage(msg);
                        list.add(map);
                    }
                    ToolUtils.getInstance().runLuaFunc( callback, ChatUtils.mapToJson("msgs",list));
                }
            };
            TIMConversationExt conExt = new TIMConversationExt(conversation);
            // isLocal true selects getLocalMessage and anything else selects getMessage; both
            // report through the same valuecb.
            if (ChatUtils.boolWithMap(m, "isLocal")) {
                conExt.getLocalMessage(count, message, valuecb);
            } else {
                conExt.getMessage(count, message, valuecb);
            }
        }else {
            fail(callback, ChatConstants.CHAT_FAILED_CODE,ChatConstants.SOMETHING_WRONG) ;
        }
    }


    public static void getLastMsgs(String strjson,final int callback) throws JSONException {
        Map<String,Object> m = ChatUtils.jsonToMap(strjson);
        TIMConversation conversation = getConversationWithMap(m);
        int count = ChatUtils.intWithMap(m,"count");
        if (conversation != null ) {
            TIMConversationExt conExt = new TIMConversationExt(conversation);
            // Unlike getMessage, this call returns the list directly, so the callback runs before
            // the method returns and no anchor message is needed.
            List<TIMMessage> msgs = conExt.getLastMsgs(count);
            List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
            for (TIMMessage msg:  msgs) {
                Map<String,Object> map = ChatUtils.cacheTIMMessage(msg);
                list.add(map);
            }
            ToolUtils.getInstance().runLuaFunc( callback,ChatUtils.mapToJson("msgs",list));
        }else {
            fail(callback, ChatConstants.CHAT_FAILED_CODE,ChatConstants.SOMETHING_WRONG) ;
        }
    }




    public static void getUnReadMessageNum(String strjson,final int callback) throws JSONException {
        Map<String,Object> m = ChatUtils.jsonToMap(strjson);
        TIMConversation conversation = getConversationWithMap(m);
        if (conversation != null ) {
            TIMConversationExt conExt = new TIMConversationExt(conversation);
            // The unread count is read synchronously and sent as a long under the key
            // unReadMessageNum.
            long unReadMessageNum = conExt.getUnreadMessageNum();
            ToolUtils.getInstance().runLuaFunc( callback,ChatUtils.mapToJson("unReadMessageNum",unReadMessageNum));
        }else {
            fail(callback, ChatConstants.CHAT_FAILED_CODE,ChatConstants.SOMETHING_WRONG) ;
        }
    }



    public static void getMessageForward(String strjson,final int callback) throws JSONException {
        Map<String,Object> m = ChatUtils.jsonToMap(strjson);
        TIMConversation conversation = getConversationWithMap(m);
        String messageHandle = ChatUtils.stringWithMap(m,"messageHandle");
        TIMMessage message = (TIMMessage) ChatElemCache.get(messageHandle);
        int count = ChatUtils.intWithMap(m,"count");
        if (conversation != null &&  message != null) {
            TIMConversationExt conExt = new TIMConversationExt(conversation);
            // Same shape as getMessage, but this always goes through getMessageForward and has no
            // isLocal switch.
            conExt.getMessageForward(count, message, new TIMValueCallBack<List<TIMMessage> >() {
                @Override
                public void onError(int code, String desc) {
                    fail(callback, code, desc);
                }
                @Override
                public void onSuccess(List<TIMMessage>  msgs) {
                    List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
                    for (TIMMessage msg : msgs) {
                        Map<String,Object> map = ChatUtils.cacheTIMMessage(msg);
                        list.add(map);
                    }
                    ToolUtils.getInstance().runLuaFunc( callback,ChatUtils.mapToJson("msgs",list));
                }
            });
        }else {
            fail(callback, ChatConstants.CHAT_FAILED_CODE,ChatConstants.SOMETHING_WRONG) ;
        }
    }





    public static void disableStorage(String strjson,final int callback) throws JSONException {
        Map<String,Object> m = ChatUtils.jsonToMap(strjson);
        TIMConversation conversation = getConversationWithMap(m);
        if (conversation != null) {
            TIMConversationExt conversationExt = new TIMConversationExt(conversation);
            // Success is answered as soon as disableStorage returns; there is no SDK callback to
            // wait for.
            conversationExt.disableStorage();
            succ(callback);
        }else {
            fail(callback, ChatConstants.CHAT_FAILED_CODE,ChatConstants.SOMETHING_WRONG) ;
        }
    }




    /**
     * Success carries no payload: Lua receives an empty string, while fail always sends a JSON
     * object, and that is how the two outcomes differ.
     */
    public static void succ(int callback) {
        ToolUtils.getInstance().runLuaFunc(callback, "");
    }
    /**
     * Builds a map with code and err. SDK errors pass the SDK's own code and description here, and
     * local lookup misses pass CHAT_FAILED_CODE with SOMETHING_WRONG.
     */
    public static void fail(int callback,int code, String err) {
        Map<String,Object> m = new HashMap<String, Object>();
        ChatUtils.putWithMap(m,"code",code);
        ChatUtils.putWithMap(m,"err",err);
        ToolUtils.getInstance().runLuaFunc(callback, ChatUtils.mapToJson(m));
    }


    /**
     * A conversationHandle key wins even when receiver is also present, and the result is then
     * whatever the cache holds, or null. Without that key, a request such as
     * {"receiver":"abc","conversationType":1} becomes getConversation(cast2TIMConversationType(1),
     * "abc") on TIMManager.
     */
    public static TIMConversation getConversationWithMap(Map<String,Object> m) {
        TIMConversation conversation;
        if (m.containsKey("conversationHandle")) {
            String handle = ChatUtils.stringWithMap(m,"conversationHandle");
            conversation = (TIMConversation) ChatElemCache.get(handle);
        } else {
            String receiver = ChatUtils.stringWithMap(m, "receiver");
            TIMConversationType conversationType = CastEnum.cast2TIMConversationType(ChatUtils.intWithMap(m, "conversationType"));
            conversation = TIMManager.getInstance().getConversation(conversationType, receiver);
        }
        return conversation;
    }
}
