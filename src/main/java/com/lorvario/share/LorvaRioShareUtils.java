/*
 * Carries share requests from Lua script into the chat library. Each static entry point parses a
 * JSON string, copies chosen fields into a fresh message object, passes it to
 * ChatslibraryHelper.share with the forward-groups type and target "0", and then answers the Lua
 * callback. init lazily creates the one shared instance and, while its activity is still null,
 * fills it from App.instance, which is why every entry point calls init first. The callback gets
 * an empty string once share returns, or the exception text if parsing or sharing throws.
 */
package com.lorvario.share;

import android.util.Log;

import com.lanvolor.chatslibrary.ChatslibraryHelper;
import com.lanvolor.chatslibrary.DPLINK_SHARE_TYPE;
import com.seltedor.glzp.App;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class LorvaRioShareUtils {

    private static LorvaRioShareUtils s_instance = null;
    /**
     * Activity used both as the share context and to reach the GL thread for callbacks; it stays
     * null until init finds App.instance ready.
     */
    private Cocos2dxActivity m_mainActivity = null;

    private static void init() {
        if (s_instance == null) {
            s_instance = new LorvaRioShareUtils();
        }

        if (s_instance.m_mainActivity == null) {
            s_instance.m_mainActivity = App.instance.getContext();
        }
    }

    public static LorvaRioShareUtils getInstance() {
        init();
        return s_instance;
    }

    public static void shareImageLorvaRio(String info, final int funcId) {
        init();
        JSONObject chatMsg = new JSONObject();
        try {
            JSONObject jsonobject = new JSONObject(info);
            chatMsg.put("type", jsonobject.optString("type"));
            chatMsg.put("params", jsonobject.optString("params"));
            chatMsg.put("imageUrl", "file://" + jsonobject.optString("filepath"));
            Log.i("d->>>>>>>>   ", jsonobject.optString("filepath"));

            ChatslibraryHelper.share(s_instance.m_mainActivity, DPLINK_SHARE_TYPE.ChooseforwardGroups, "0", chatMsg);
            s_instance.runLuaFunc(funcId, "");
        } catch (Exception e) {
            System.out.println("------->>>>>>>>>>>>>>shareImage: " + e.toString());
            // Lua gets the failure's text, where a share that went out gets an empty one.
            s_instance.runLuaFunc(funcId, e.toString());
        }
    }

    /**
     * Unlike the image share, the image URL is read from "image_url" and passed on unprefixed
     * under "imageUrl".
     */
    public static void shareWebLorvaRio(String info, final int funcId) {
        init();
        try {
            JSONObject chatMsg = new JSONObject();
            JSONObject jsonobject = new JSONObject(info);
            chatMsg.put("type", jsonobject.optString("type"));
            chatMsg.put("title", jsonobject.optString("title"));
            chatMsg.put("webpageUrl", jsonobject.optString("webpageUrl"));
            chatMsg.put("description", jsonobject.optString("description"));
            chatMsg.put("params", jsonobject.optString("params"));
            chatMsg.put("imageUrl", jsonobject.optString("image_url"));
            Log.i("d->>>>>>>>   ", jsonobject.optString("title"));
            Log.i("d->>>>>>>>   ", jsonobject.optString("webpageUrl"));
            Log.i("d->>>>>>>>   ", jsonobject.optString("description"));
            Log.i("d->>>>>>>>   ", jsonobject.optString("image_url"));

            ChatslibraryHelper.share(s_instance.m_mainActivity, DPLINK_SHARE_TYPE.ChooseforwardGroups, "0", chatMsg);
            s_instance.runLuaFunc(funcId, "");
        } catch (Exception e) {
            System.out.println("------->>>>>>>>>>>>>>shareImage: " + e.toString());
            // Lua gets the failure's text, where a share that went out gets an empty one.
            s_instance.runLuaFunc(funcId, e.toString());
        }
    }

    /**
     * A funcId of zero or below means no callback was registered, and nothing runs. The call is
     * posted to the GL thread, where the Lua state lives, and the function is released right
     * after, so each funcId is answered once.
     */
    public void runLuaFunc(final int funcId, final String rets) {
        if (funcId > 0) {
            m_mainActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, rets);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
                }
            });
        }
    }
}
