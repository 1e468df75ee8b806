/*
 * Receives Alipay share results. On creation it restores a saved app id into the shared static
 * AliShareUtils.APPID, builds the Alipay API with that id, and hands it the launching intent. The
 * API calls onReq or onResp on this activity. onResp reports the result with a toast, passes
 * success on to Lua as JSON, and finishes the activity. onNewIntent sends any later intent through
 * the same API.
 */
package com.seltedor.glzp.apshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.sdk.share.AliShareUtils;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareEntryActivity extends Activity implements IAPAPIEventHandler {
    private IAPApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //读取保存的appId后再创建API
        initAppId();

        // The id read by initAppId is the one used here, so the restore must stay ahead of this
        // call.
        api = APAPIFactory.createZFBApi(this, AliShareUtils.APPID, false);

        Intent intent = getIntent();
        api.handleIntent(intent, this);
    }

    /**
     * When no "appId" is saved, the default is the field's current value, so APPID is left as it
     * was.
     */
    private void initAppId(){
        SharedPreferences p = getSharedPreferences("share_config",Context.MODE_PRIVATE);
        String aliAppId = p.getString("appId",AliShareUtils.APPID);
        AliShareUtils.APPID = aliAppId;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent returns this intent rather than the one that first
        // started the activity.
        setIntent(intent);

        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        System.out.println("baseResp.errCode = " + resp.errCode);
        // Only errCode 0 reaches Lua, as {"errCode":0}; every other code only shows a toast, and
        // -1 shares the default branch.
        switch (resp.errCode){
            case 0:
            {
                JSONObject jsGetRespResult = new JSONObject();
                try
                {
                    jsGetRespResult.put("errCode" , resp.errCode);
                    AliShareUtils.getInstance().runLuaCallback(jsGetRespResult.toString());
                    Toast.makeText(ShareEntryActivity.this,"分享成功", Toast.LENGTH_LONG).show();
                }
                catch (JSONException e)
                {
                    Toast.makeText(ShareEntryActivity.this, "分享异常", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case -3:
            case -4:
                Toast.makeText(ShareEntryActivity.this, "分享失败", Toast.LENGTH_LONG).show();
                break;

            case -2:
                Toast.makeText(ShareEntryActivity.this,"分享取消", Toast.LENGTH_LONG).show();
                break;

            case -1:
            default:
                Toast.makeText(ShareEntryActivity.this, "分享失败", Toast.LENGTH_LONG).show();
                break;
        }

        // Runs for every response, including a JSON failure, so no empty activity stays on screen.
        finish();
    }
}
