/*
 * onCreate and onNewIntent each hand the current Intent to a DingTalk share API built with
 * DingTalkShareUtil's app id. That API calls back onResp, which reports a successful share to Lua
 * through DingTalkShareUtil and toasts each outcome. onReq is left empty, so incoming requests are
 * ignored.
 */
package com.seltedor.glzp.ddshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.dingtalk.share.DingTalkShareUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the share result from the DingTalk app. It shows a toast and then always closes itself.
 */
public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    private IDDShareApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is built only here, so onNewIntent depends on onCreate having run first on this
        // instance.
        api = DDShareApiFactory.createDDShareApi(this, DingTalkShareUtil.DD_APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest result rather than the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        System.out.println("baseResp.mErrCode = " + resp.mErrCode);
        // Only ERR_OK reaches the Lua callback. Cancel and failure codes show a toast and nothing
        // more.
        switch (resp.mErrCode) {
            case BaseResp.ErrCode.ERR_OK:
            {
                // Lua receives a JSON text with the single key errCode, holding the code received.
                JSONObject jsGetRespResult = new JSONObject();
                try
                {
                    jsGetRespResult.put("errCode", resp.mErrCode);
                    // The success toast comes only after the Lua callback; if building the JSON
                    // throws, neither happens and the error toast shows instead.
                    DingTalkShareUtil.getInstance().runLuaCallback(jsGetRespResult.toString());
                    Toast.makeText(DDShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                }
                catch (JSONException e)
                {
                    Toast.makeText(DDShareActivity.this, "分享异常", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(DDShareActivity.this, "分享取消", Toast.LENGTH_LONG).show();
                break;

            default:
                Toast.makeText(DDShareActivity.this, "分享失败", Toast.LENGTH_LONG).show();
                break;
        }

        finish();
    }
}
