/*
 * Hands content to another app through a custom-scheme VIEW intent. The data is wrapped in a JSON
 * envelope with the caller's package name, a fixed SDK version and the uid, then URL-encoded,
 * Base64-encoded and appended to the URI path after share_type. If no activity can take the
 * intent, a web page is opened instead.
 */
package com.lanvolor.chatslibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatslibraryHelper {
    public static void share(Activity myactive,String share_type, String original_uid, JSONObject data) {
        String sdk_version="1.0.0";
        JSONObject json = new JSONObject();
        try {
            json.put("original_package", getAppPkName(myactive));
            json.put("sdk_version", sdk_version);
            json.put("original_uid", original_uid);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String s = json.toString();
        String output = "";

        try {
            output = URLEncoder.encode(s, "UTF-8");
            // URLEncoder writes a space as "+", so this turns each one into %20. A literal plus
            // was already encoded as %2B and is left alone.
            output = output.replace("+", "%20");
        } catch (Exception e) {
            Log.e("toURLEncoded error:", e.toString());
        }
        // Base64.DEFAULT wraps long output across lines and ends it with a newline, and that text
        // is put into the URI unchanged.
        String str =  new String(Base64.encode(output.getBytes(), Base64.DEFAULT));

        String endStr="xiaoerchats://xiaoerchats/"+share_type+"/"+str;

        Log.d("output",s);
        Log.d("shar",endStr);
        Log.d("分享地址：","xiaoerchats://xiaoerchats/"+share_type+"/"+str);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(endStr));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            myactive.startActivity(intent);
        }catch (Exception e){
            // 目标应用无法启动时打开下载页
            Log.e("shareType，启动失败",e.toString());
            Uri uri=Uri.parse("https://download.example/");
            Intent intent2=new Intent(Intent.ACTION_VIEW,uri);
            myactive.startActivity(intent2);
        }
    }


    private static String getAppPkName(Activity myactive) {
        // Returns null if getPackageName throws, and JSONObject.put with a null value then leaves
        // original_package out of the envelope.
        String pkName = null;
        try {
            pkName = myactive.getPackageName();
        } catch (Exception e) {
        }
        return pkName;
    }
}
