/*
 * Shares web pages, text and images to DingTalk for Lua script code in the same way as the Alipay
 * helper. Each static method calls init, moves to the activity's UI thread, checks that DingTalk
 * is installed, builds a DDMediaMessage from the JSON argument and sends it in a
 * SendMessageToDD.Req. One slot, shareCallback, holds the Lua function for the latest share. An
 * older handle that never got a result is released when a new share takes the slot, and
 * runLuaCallback delivers a result and empties the slot. Each request body catches any Exception
 * and only prints it.
 */
package com.dingtalk.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.seltedor.glzp.App;
import com.seltedor.utils.ToolUtils;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class DingTalkShareUtil {

    /**
     * Read when the API is created on every request; it is public and mutable.
     */
    public static String DD_APP_ID = "YOUR_DINGTALK_APP_ID";
    private static DingTalkShareUtil instance = null;
    /**
     * Handle of the Lua function waiting for the latest share's result, or -1 when none is
     * pending.
     */
    private int shareCallback = -1;
    private Cocos2dxActivity  gameContext=null;


    /**
     * Creates the singleton once and refills gameContext while it is null. It reads App.instance
     * directly, whereas the Alipay helper goes through App.getInstance().
     */
    private static void init(){
        if(instance ==null){
            instance = new DingTalkShareUtil();
        }
        if(instance.gameContext ==null){
            instance.gameContext = App.instance.getContext();
        }
    }

    public static  DingTalkShareUtil getInstance(){
        init();
        return instance;
    }

    /**
     * Calls the pending Lua function once on the GL thread, then releases it and resets the slot
     * to -1, so a repeated result cannot reach a released handle.
     */
    public void runLuaCallback(String strJson){
        if(shareCallback !=-1) {
            ToolUtils.getInstance().runLuaFunc(shareCallback, strJson);
            shareCallback = -1;
        }
    }


    //分享网页
    public static void shareWebToDingTalk(final String info,final int funcId){
        // Must come before runOnUiThread, which dereferences instance.gameContext.
        init();
        System.out.println("DingTalkShareUtil shareWebToDingTalk");
        instance.gameContext.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi(instance.gameContext, DD_APP_ID, true);
            // When DingTalk is not installed, funcId is released unstored, so Lua gets no result
            // for this request.
            if (!iddShareApi.isDDAppInstalled()) {
                Toast.makeText(instance.gameContext,"请先安装钉钉！",Toast.LENGTH_LONG).show();
                Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
            } else {
                try {

                    JSONObject obj = new JSONObject(info);
                    DDWebpageMessage webPageObject = new DDWebpageMessage();
                    // The key names here ("pageURL", "thumbURL", "imageURL") differ from the
                    // Alipay helper's, so each helper needs its own JSON shape from Lua.
                    webPageObject.mUrl = obj.optString("pageURL");

                    DDMediaMessage webMessage = new DDMediaMessage();
                    webMessage.mMediaObject = webPageObject;
                    webMessage.mTitle = obj.optString("title");
                    webMessage.mContent = obj.optString("messageDescription");

                    String thumbURL =obj.optString("thumbURL");
                    String thumbFile  =obj.optString("thumbFile");
                    // The thumbnail URL wins when both keys are given. thumbFile is decoded only
                    // when thumbURL is empty, and with both empty the message carries no
                    // thumbnail; e.g. thumbURL "" with thumbFile "/sdcard/t.png" decodes the file.
                    // decodeFile gives null for an unreadable file, and that null is passed to
                    // setThumbImage.
                    if(!thumbURL.isEmpty()){
                        webMessage.mThumbUrl = thumbURL;
                    }else if(!thumbFile.isEmpty()){
                        Bitmap thumb =BitmapFactory.decodeFile(thumbFile);
                        webMessage.setThumbImage(thumb);
                    }


                    SendMessageToDD.Req webReq = new SendMessageToDD.Req();
                    webReq.mMediaMessage = webMessage;

                    // Frees the handle of an earlier share that never got a result, then gives the
                    // slot to funcId before sending, so a result for this request finds it.
                    if(instance.shareCallback !=-1) {
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(instance.shareCallback  );
                        instance.shareCallback  = -1;
                    }
                    instance.shareCallback  =funcId;

                    // 发送请求消息到钉钉
                    iddShareApi.sendReq(webReq);

                }catch (Exception e){
                    // Catches every Exception, not just JSON errors. If the throw comes before the
                    // slot is set, funcId is neither stored nor released and Lua hears nothing.
                    System.out.println("分享异常: "+e.toString());
                }
            }
         }
        });
    }


    //分享文本
    public static void shareTextToDingTalk(final String info,final int funcId){
        init();
        System.out.println("DingTalkShareUtil shareTextToDingTalk");

        instance.gameContext.runOnUiThread(new Runnable() {
             @Override
             public void run() {
            // 通过appId 创建IDDShareApi
            IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi(instance.gameContext, DD_APP_ID, true);


            //判断钉钉客户端是否安装
            if (!iddShareApi.isDDAppInstalled()) {
              Toast.makeText(instance.gameContext,"请先安装钉钉！",Toast.LENGTH_LONG).show();
              Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
            } else {
                try {
                    JSONObject obj = new JSONObject(info);

                    // 初始化文本对象
                    DDTextMessage textObject = new DDTextMessage();
                    textObject.mText = obj.optString("text");


                    //用DDMediaMessage封装分享的内容
                    DDMediaMessage mediaMessage = new DDMediaMessage();
                    mediaMessage.mMediaObject = textObject;

                    //构造发送到钉钉的消息SendMessageToDD.Req
                    SendMessageToDD.Req req = new SendMessageToDD.Req();
                    // As in the other DingTalk requests, only mMediaMessage is set on the Req; no
                    // scene or transaction tag is given.
                    req.mMediaMessage = mediaMessage;

                    if(instance.shareCallback !=-1) {
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(instance.shareCallback  );
                        instance.shareCallback  = -1;
                    }
                    instance.shareCallback  =funcId;

                    // 发送请求消息到钉钉
                    iddShareApi.sendReq(req);
                }catch (Exception e){
                    System.out.println("分享异常: "+e.toString());
                }
            }
            }
        });
    }

    //分享本地图片
    public static void shareImageToDingTalk(final String info,final int funcId){
        init();
        System.out.println("DingTalkShareUtil shareImageToDingTalk sendLocalImage");

        instance.gameContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // 通过appId 创建IDDShareApi
            IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi(instance.gameContext, DD_APP_ID, true);


            //判断钉钉客户端是否安装
            if (!iddShareApi.isDDAppInstalled()) {
                Toast.makeText(instance.gameContext,"请先安装钉钉！",Toast.LENGTH_LONG).show();
                Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
            } else {
                try {
                    // A missing "filepath" gives an empty path, which File.exists reports as
                    // absent.
                    String path = new JSONObject(info).optString("filepath");
                    File file = new File(path);
                    // An absent file ends with a toast only. funcId is not stored, and an earlier
                    // pending handle, if there is one, stays in the slot.
                    if (!file.exists()) {
                        Toast.makeText(instance.gameContext, "图片不存在", Toast.LENGTH_LONG).show();
                    }else {

                        //初始化一个DDImageMessage并设置本地图片路径
                        DDImageMessage imageObject = new DDImageMessage();
                        // Only the path is handed over; this method does not read the file itself.
                        imageObject.mImagePath = path;


                        DDMediaMessage mediaMessage = new DDMediaMessage();
                        mediaMessage.mMediaObject = imageObject;

                        SendMessageToDD.Req req = new SendMessageToDD.Req();
                        req.mMediaMessage = mediaMessage;

                        if (instance.shareCallback != -1) {
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(instance.shareCallback);
                            instance.shareCallback = -1;
                        }
                        instance.shareCallback = funcId;

                        // 发送请求消息到钉钉
                        iddShareApi.sendReq(req);
                    }
                } catch (Exception e) {
                    System.out.println("分享异常: " + e.toString());
                }
            } }
        });
    }

    //分享Bitmap流图片
    public static void sendByteImage(final String info,final int funcId){
        init();
        System.out.println("DingTalkShareUtil sendByteImage");

        instance.gameContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // 通过appId 创建IDDShareApi
            IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi( instance.gameContext, DD_APP_ID, true);


            //判断钉钉客户端是否安装
            if (!iddShareApi.isDDAppInstalled()) {
                Toast.makeText(instance.gameContext,"请先安装钉钉！",Toast.LENGTH_LONG).show();
                Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
            }else {

                try {
                    // decodeFile loads the whole image into memory on the UI thread and returns
                    // null for a missing or undecodable file. That null goes into the
                    // DDImageMessage constructor unchecked. Unlike shareImageToDingTalk, there is
                    // no exists check and no toast.
                    Bitmap fileData = BitmapFactory.decodeFile(new JSONObject(info).optString("filepath"));

                    //本地图片进行分享
                    //用图片的Bitmap初始化一个DDImageMessage
                    DDImageMessage imageObject = new DDImageMessage(fileData);

                    // 初始化多媒体对象
                    DDMediaMessage mediaMessage = new DDMediaMessage();
                    mediaMessage.mMediaObject = imageObject;

                    //构造发送到钉钉的消息SendMessageToDD.Req
                    SendMessageToDD.Req req = new SendMessageToDD.Req();
                    req.mMediaMessage = mediaMessage;

                    if (instance.shareCallback != -1) {
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(instance.shareCallback);
                        instance.shareCallback = -1;
                    }
                    instance.shareCallback = funcId;

                    // 发送请求消息到钉钉
                    iddShareApi.sendReq(req);
                }catch (Exception e){
                    System.out.println("分享异常: "+e.toString());
                }
            }
          }
        });
    }

    //分享在线图片
    public static  void sendOnlineImage(final String info,final int funcId){
        init();
        System.out.println("DingTalkShareUtil sendOnlineImage sendOnlineImage");

        instance.gameContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // 通过appId 创建IDDShareApi
            IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi(instance.gameContext, DD_APP_ID, true);


            //判断钉钉客户端是否安装
            if (!iddShareApi.isDDAppInstalled()) {
                Toast.makeText(instance.gameContext,"请先安装钉钉！",Toast.LENGTH_LONG).show();
                Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
            }else {
                try {
                    JSONObject obj = new JSONObject(info);

                    //初始化一个Image对象并传入需要分享的图片的URL
                    DDImageMessage imageObject = new DDImageMessage();

                    //网络图片进行分享
                    imageObject.mImageUrl = obj.optString("imageURL");


                    // 初始化多媒体对象
                    DDMediaMessage mediaMessage = new DDMediaMessage();
                    mediaMessage.mMediaObject = imageObject;

                    //构造发送到钉钉的消息SendMessageToDD.Req
                    SendMessageToDD.Req req = new SendMessageToDD.Req();
                    req.mMediaMessage = mediaMessage;

                    if (instance.shareCallback != -1) {
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(instance.shareCallback);
                        instance.shareCallback = -1;
                    }
                    instance.shareCallback = funcId;

                    // 发送请求消息到钉钉
                    iddShareApi.sendReq(req);
                }catch (Exception e){
                    System.out.println("分享异常: "+e.toString());
                }
            }
            }
        });
    }
}
