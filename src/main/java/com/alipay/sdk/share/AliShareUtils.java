/*
 * Shares web pages, text and images to Alipay for Lua script code, and holds one pending Lua
 * callback handle for the result. Each static entry point first runs init to create the singleton
 * and fill its activity. It then posts a Runnable to that activity's UI thread, which builds the
 * Alipay API, checks that the app is installed, parses the JSON argument into an APMediaMessage
 * and sends it. Just before sending, any handle still pending from an earlier request is released
 * and replaced by the new funcId, so only the latest share can receive a result. runLuaCallback
 * later hands a result string to that stored handle and clears the slot.
 */
package com.alipay.sdk.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APTextObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.seltedor.glzp.App;
import com.seltedor.utils.ToolUtils;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AliShareUtils {

    /**
     * Created lazily by init; every static entry point reaches the shared state through it.
     */
    private static AliShareUtils instance=null;
    /**
     * Passed to APAPIFactory.createZFBApi on every request; it is public and non-final, so it can
     * be reassigned before a share is made.
     */
    public static String APPID = "YOUR_ALIPAY_APP_ID";
    /**
     * Lua function handle waiting for the result of the latest share, or -1 when none is pending.
     * Each send method releases an older handle before overwriting it, and runLuaCallback resets
     * it after use.
     */
    private int shareCallback =-1;
    /**
     * Activity used for the UI-thread hop, for building the API and for toasts; filled by init.
     */
    private Cocos2dxActivity  gameContext=null;

    public static  AliShareUtils getInstance(){
        // init runs first, so a caller never gets a null instance.
        init();
        return instance;
    }
    /**
     * Can be called any number of times: it builds the singleton only once, and it refills
     * gameContext whenever that is still null, so a null context from App is tried again on the
     * next call rather than kept.
     */
    private static void init(){
        if(instance ==null){
            instance = new AliShareUtils();
        }
        if(instance.gameContext ==null){
            instance.gameContext = App.getInstance().getContext();
        }
    }

    /**
     * Delivers the result to the pending Lua function once, on the GL thread. The handle is
     * released and reset to -1 with the call, so a second result finds nothing and is dropped.
     */
    public void runLuaCallback(String strJson){
        if(shareCallback !=-1) {
            ToolUtils.getInstance().runLuaFunc(shareCallback, strJson);
            shareCallback = -1;
        }
    }

    //////////////////// 分享内容给支付宝  //////////////////////////////////
    public static void sendWebByUrl(final String info,final int funcId) {
        // Must run before the Runnable is built, because the Runnable reads instance.gameContext.
        init();
        System.out.println("AliShareUtils sendWebByUrl");
        // Posts the work to the activity's UI thread, where Toast and the SDK calls run. The
        // method itself returns at once, before anything is sent.
        instance.gameContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IAPApi api = APAPIFactory.createZFBApi(instance.gameContext, APPID, false);
                // When Alipay is not installed, funcId is released unstored, so Lua receives no
                // result for this request.
                if (!api.isZFBAppInstalled()) {
                    Toast.makeText(instance.gameContext, "请先安装支付宝！", Toast.LENGTH_LONG).show();
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
                } else {
                    try {
                        // optString gives an empty string for a missing key, so a bare {} still
                        // builds and sends a message with an empty URL and title. Only text that
                        // is not a JSON object reaches the catch.
                        JSONObject obj = new JSONObject(info);
                        APWebPageObject webPageObject = new APWebPageObject();
                        // The key is read as "wepageUrl", so the Lua side must send that exact
                        // spelling.
                        webPageObject.webpageUrl = obj.optString("wepageUrl");
                        APMediaMessage webMessage = new APMediaMessage();
                        webMessage.mediaObject = webPageObject;
                        webMessage.title = obj.optString("title");
                        webMessage.description = obj.optString("desc");
                        webMessage.thumbUrl = obj.optString("thumbUrl");

                        SendMessageToZFB.Req webReq = new SendMessageToZFB.Req();
                        webReq.message = webMessage;
                        // The transaction tag is the prefix plus the current time in milliseconds,
                        // so two shares in the same millisecond get the same tag.
                        webReq.transaction = "WebShare" + System.currentTimeMillis();
                        // optInt gives 0 for a missing or non-numeric scene, and only exactly 1
                        // selects scene 1; for example, a scene of 2 or -1 becomes 0.
                        if (obj.optInt("scene") == 1) {
                            webReq.scene = 1;
                        } else {
                            webReq.scene = 0;
                        }

                        // Releases the handle of an earlier share that never got a result before
                        // funcId takes the slot. The old Lua function is freed, and only this
                        // request can be answered.
                        if(instance.shareCallback !=-1) {
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(instance.shareCallback);
                            instance.shareCallback = -1;
                        }
                        instance.shareCallback =funcId;

                        // Sent only after the slot holds funcId, so a result that arrives for this
                        // request finds its handle.
                        api.sendReq(webReq);

                    } catch (JSONException e) {
                        // On malformed JSON the trace is printed and funcId is neither stored nor
                        // released, so nothing is reported back to Lua for this request.
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    //////////////////// 分享内容给支付宝  //////////////////////////////////
    public static void sendWebByData(final String info,final int funcId) {
        // Same flow as sendWebByUrl, except that the thumbnail is decoded from a local file
        // instead of being passed as a URL.
        init();
        System.out.println("AliShareUtils sendWebByData");
        instance.gameContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IAPApi api = APAPIFactory.createZFBApi(instance.gameContext, APPID, false);
                if (!api.isZFBAppInstalled()) {
                    Toast.makeText(instance.gameContext, "请先安装支付宝！", Toast.LENGTH_LONG).show();
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
                } else {
                    try {
                        JSONObject obj = new JSONObject(info);
                        APWebPageObject webPageObject = new APWebPageObject();
                        webPageObject.webpageUrl = obj.optString("wepageUrl");
                        APMediaMessage webMessage = new APMediaMessage();
                        webMessage.mediaObject = webPageObject;
                        webMessage.title = obj.optString("title");
                        webMessage.description = obj.optString("desc");

                        // decodeFile returns null when "thumbFile" is missing, empty or not a
                        // decodable image, and that null is handed to setThumbImage as is. The
                        // whole file is decoded on the UI thread.
                        Bitmap thumb = BitmapFactory.decodeFile(obj.optString("thumbFile"));
                        webMessage.setThumbImage(thumb);


                        SendMessageToZFB.Req webReq = new SendMessageToZFB.Req();
                        webReq.message = webMessage;
                        webReq.transaction = "WebShare" + System.currentTimeMillis();
                        if (obj.optInt("scene") == 1) {
                            webReq.scene = 1;
                        } else {
                            webReq.scene = 0;
                        }

                        if(instance.shareCallback !=-1) {
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(instance.shareCallback );
                            instance.shareCallback = -1;
                        }
                        instance.shareCallback =funcId;

                        api.sendReq(webReq);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //////////////////// 分享文本给支付宝  //////////////////////////////////
    public static void sendText(final String info,final int funcId) {
        init();
        System.out.println("AliShareUtils sendText");
        instance.gameContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IAPApi api = APAPIFactory.createZFBApi(instance.gameContext, APPID, false);
                if (!api.isZFBAppInstalled()) {
                    Toast.makeText(instance.gameContext, "请先安装支付宝！", Toast.LENGTH_LONG).show();
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
                } else {
                    try {
                        JSONObject obj = new JSONObject(info);
                        APTextObject textObject = new APTextObject();
                        textObject.text = obj.optString("text");

                        APMediaMessage mediaMessage = new APMediaMessage();
                        mediaMessage.mediaObject = textObject;

                        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
                        req.message = mediaMessage;
                        // Text shares always use scene 0 and set no transaction tag; any "scene"
                        // key in info is ignored.
                        req.scene = 0;



                        if(instance.shareCallback !=-1) {
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(instance.shareCallback );
                            instance.shareCallback = -1;
                        }
                        instance.shareCallback =funcId;

                        api.sendReq(req);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //////////////////// 分享图片  //////////////////////////////////
    public static void sendPhotoByData(final String info,final int funcId) {
        init();
        System.out.println("AliShareUtils sendPhotoByData");
        instance.gameContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IAPApi api = APAPIFactory.createZFBApi(instance.gameContext, APPID, false);
                if (!api.isZFBAppInstalled()) {
                    Toast.makeText(instance.gameContext, "请先安装支付宝！", Toast.LENGTH_LONG).show();
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
                } else {
                    try {
                        JSONObject obj = new JSONObject(info);


                        // A missing "filepath" gives an empty path, which File.exists reports as
                        // absent, so that case also ends at the toast.
                        String path = obj.optString("filepath");
                        File file = new File(path);
                        // When the file is absent, only a toast is shown. funcId is neither stored
                        // nor released, and any earlier pending handle keeps its slot.
                        if (!file.exists()) {
                            Toast.makeText(instance.gameContext, "图片不存在", Toast.LENGTH_LONG).show();
                        } else {
                            APImageObject imageObject = new APImageObject();
                            imageObject.setImagePath(path);

                            APMediaMessage imageMessage = new APMediaMessage();
                            imageMessage.mediaObject = imageObject;

                            SendMessageToZFB.Req req = new SendMessageToZFB.Req();
                            req.message = imageMessage;
                            // No scene is set on image requests, unlike the web shares.
                            req.transaction = "ImageShare" + System.currentTimeMillis();
                           if(instance.shareCallback !=-1) {
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(instance.shareCallback  );
                                instance.shareCallback = -1;
                            }
                            instance.shareCallback =funcId;

                            api.sendReq(req);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
    //////////////////// 分享图片  //////////////////////////////////
    public static void sendPhotoByUrl(final String info,final int funcId) {
        init();
        System.out.println("AliShareUtils sendPhotoByUrl");
        instance.gameContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IAPApi api = APAPIFactory.createZFBApi(instance.gameContext, APPID, false);
                if (!api.isZFBAppInstalled()) {
                    Toast.makeText(instance.gameContext, "请先安装支付宝！", Toast.LENGTH_LONG).show();
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
                } else {
                    try {
                        JSONObject obj = new JSONObject(info);

                        // Unlike sendPhotoByData there is no existence check: the URL, even an
                        // empty one, goes straight into the message.
                        String imageUrl = obj.optString("imageUrl");

                        APImageObject imageObject = new APImageObject();
                        imageObject.imageUrl = imageUrl;

                        APMediaMessage imageMessage = new APMediaMessage();
                        imageMessage.mediaObject = imageObject;

                        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
                        req.message = imageMessage;
                        req.transaction = "ImageShare" + System.currentTimeMillis();
                        if(instance.shareCallback !=-1) {
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(instance.shareCallback  );
                            instance.shareCallback = -1;
                        }
                        instance.shareCallback =funcId;

                        api.sendReq(req);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
