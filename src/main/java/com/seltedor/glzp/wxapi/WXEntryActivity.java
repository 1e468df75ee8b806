/*
 * Bridges the WeChat SDK to the app's Lua layer through the shared WeixinUtils and ToolUtils
 * singletons. onCreate hands the launching intent to WeixinUtils' wxAPI, which calls back onReq or
 * onResp here. onReq flattens three request types into JSON, and the private helpers at the bottom
 * turn a WXMediaMessage and its media object into nested JSON for that. onResp picks a route by
 * response type: straight to the Lua share callback, to a Lua function named in the auth state, or
 * into a cache field when no callback is set. It then shows an error toast chosen by errCode.
 */
package com.seltedor.glzp.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.seltedor.utils.ToolUtils;
import com.seltedor.utils.wx.WeixinUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXLocationObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives WeChat callbacks. Incoming requests are cached as JSON on WeixinUtils. Responses are
 * passed on to Lua, followed by a status toast. The activity finishes after either.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	/**
	 * Intents are dispatched only here, when the activity is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The shared instance is registered before its wxAPI is used on the next line.
		// handleIntent then calls onReq or onResp on this activity.
		WeixinUtils.getInstance().register(null);
		WeixinUtils.getInstance().wxAPI.handleIntent(getIntent(), this);
	}

	//微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req)
	{
		try
        {
			JSONObject jsonObj = new JSONObject();
			// For any other request type nothing is added, so the cached string becomes "{}".
			switch (req.getType())
			{
				case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
					GetMessageFromWX.Req mreq = (GetMessageFromWX.Req) req;
					jsonObj.put("type","GetMessageFromWXReq");
					jsonObj.put("username",mreq.username);
					jsonObj.put("lang",mreq.lang);
					jsonObj.put("country",mreq.country);
					break;
				case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
					ShowMessageFromWX.Req sreq = (ShowMessageFromWX.Req) req;
					jsonObj.put("type","ShowMessageFromWXReq");
					jsonObj.put("country",sreq.country);
					jsonObj.put("lang",sreq.lang);
					// A null message throws inside message2JSONObject. The catch below logs it,
					// and fromWXReqJSON keeps its previous value.
					jsonObj.put("message",message2JSONObject(sreq.message));
					break;
				case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
					LaunchFromWX.Req lreq = (LaunchFromWX.Req) req;
					jsonObj.put("type","LaunchFromWXReq");
					jsonObj.put("country",lreq.country);
					jsonObj.put("lang",lreq.lang);
					jsonObj.put("messageAction",lreq.messageAction);
					jsonObj.put("messageExt",lreq.messageExt);
					break;
				default:
					break;
			}
			// Overwrites any earlier cached request, so only the latest one is kept, and only when
			// every put above succeeded.
			WeixinUtils.getInstance().fromWXReqJSON = jsonObj.toString();
        }
        catch (Exception e)
        {
            System.out.println("==>> onReq："+e.toString());
        }
		// Like a response, a request leaves no empty activity on screen.
		finish();
	}

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
	public void onResp(BaseResp resp)
	{
		// The prefix carries the raw code: an errCode of -1 gives "微信：-1," followed by the reason
		// picked in the switch below.
		String tips = "微信：" + resp.errCode + ",";
		
		// Share results go to Lua whatever their errCode. Null fields such as openId or
		// transaction are dropped by put, so the keys are left out. Only success adds the "分享成功"
		// toast here; failures get their toast from the switch below.
		if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
		{
            SendMessageToWX.Resp sendResp = (SendMessageToWX.Resp) resp;
            JSONObject strjson = new JSONObject();
            try
            {
                strjson.put( "errCode", sendResp.errCode );
                strjson.put("errStr", sendResp.errStr);
                strjson.put("openId", sendResp.openId);
                strjson.put("transaction", sendResp.transaction);
                WeixinUtils.getInstance().runLuaCallback(strjson.toString());
				if(resp.errCode == BaseResp.ErrCode.ERR_OK){
					Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				}
            }
			catch (JSONException e)
            {
				Toast.makeText(WXEntryActivity.this, "分享异常", Toast.LENGTH_SHORT).show();
			}
		}
		else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
		{
			// A failed auth sends nothing to Lua and only gets the toast from the switch below.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK)
			{
				Toast.makeText(WXEntryActivity.this, "微信验证成功", Toast.LENGTH_SHORT).show();
				SendAuth.Resp wxResp = (SendAuth.Resp) resp;
				try
				{
					// The state string must be JSON holding an integer "callback". With
					// {"callback":5}, runLuaFunc(5, ...) receives the result. Non-JSON state or a
					// missing key throws, is logged, and no Lua function runs.
					JSONObject stateObj = new JSONObject(wxResp.state);
					int funcID = stateObj.getInt("callback");

					JSONObject strjson = new JSONObject();
					// This branch uses the key "ErrCode", while the other branches use "errCode".
					strjson.put("ErrCode", wxResp.errCode);
					strjson.put("code", wxResp.code);
					strjson.put("lang", wxResp.lang);
					strjson.put("country", wxResp.country);
					ToolUtils.getInstance().runLuaFunc(funcID, strjson.toString());
				}
				catch (Exception e)
				{
					System.out.println("微信验证异常：" + e.toString());
				}
			}
		}
		else if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM)
		{
			WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("errCode", launchMiniProResp.errCode);
				if (launchMiniProResp.errStr != null){
					jsonObj.put("errStr", launchMiniProResp.errStr);
				}
				if (launchMiniProResp.extMsg != null){
					jsonObj.put("extMsg", launchMiniProResp.extMsg);
				}
				//浮点层Lua代码可能已初始化，尝试直接调用
				if(WeixinUtils.getInstance().shareCallback > 0)
					WeixinUtils.getInstance().runLuaCallback(jsonObj.toString());
				else//否则放Cache待取
                    WeixinUtils.getInstance().launchMiniProgramJSON = jsonObj.toString();
			} catch (Exception e) {
				System.out.println("微信拉起小程序异常："+e.toString());
			}
		}
		else if(resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE)
		{
			SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("errCode", subscribeMsgResp.errCode);
				if (subscribeMsgResp.errStr != null){
					jsonObj.put("errStr", subscribeMsgResp.errStr);
				}
				if (subscribeMsgResp.templateID != null){
					jsonObj.put("templateId", subscribeMsgResp.templateID);
				}
				// scene is a primitive, so it is always written, unlike the optional string fields
				// around it.
				jsonObj.put("scene", subscribeMsgResp.scene);
				if (subscribeMsgResp.action != null){
					jsonObj.put("action", subscribeMsgResp.action);
				}
				if (subscribeMsgResp.reserved != null){
					jsonObj.put("reserved", subscribeMsgResp.reserved);
				}
				if (subscribeMsgResp.openId != null){
					jsonObj.put("openId", subscribeMsgResp.openId);
				}
				// Unlike the mini-program branch, this calls Lua without checking shareCallback
				// first.
				WeixinUtils.getInstance().runLuaCallback(jsonObj.toString());
			} catch (Exception e) {
				System.out.println("微信拉起小程序异常："+e.toString());
			}
		}
		
		// Runs after every type-specific branch, including unknown types. ERR_OK shows nothing
		// here, so success toasts come only from the branches above.
		switch (resp.errCode)
		{
			case BaseResp.ErrCode.ERR_OK:
				break;
			case BaseResp.ErrCode.ERR_COMM:
				Toast.makeText(WXEntryActivity.this, tips + "一般错误", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(WXEntryActivity.this, tips + "认证被否决", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				Toast.makeText(WXEntryActivity.this, tips + "不支持错误", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				Toast.makeText(WXEntryActivity.this, tips + "发送失败", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(WXEntryActivity.this, "取消", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(WXEntryActivity.this, "微信错误代码：[" + resp.errCode + "]", Toast.LENGTH_SHORT).show();
				break;
		}

		// Each response ends the activity, whatever its type or errCode.
		finish();
 	}

	/**
	 * Every media conversion starts from this object, so the "mediaType" tag tells the reader
	 * which of the fields that follow to expect.
	 */
	private JSONObject createJSONObject(String mediaType)
			throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("mediaType", mediaType);
		return jsonObject;
	}

	/**
	 * Without line breaks inside the JSON string. Data that the message does not carry (null) is
	 * left out, as a null string is.
	 */
	private static String encode(byte[] data)
	{
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}

	private JSONObject image2JSONObject(WXImageObject imageObject)
			throws JSONException
	{
		JSONObject jsonObject = createJSONObject("image");
		jsonObject.put("imageData", encode(imageObject.imageData));
		return jsonObject;
	}

	private JSONObject music2JSONObject(WXMusicObject musicObject)
			throws JSONException
	{
		JSONObject jsonObject = createJSONObject("music");
		jsonObject.put("musicUrl", musicObject.musicUrl);
		jsonObject.put("musicLowBandUrl", musicObject.musicLowBandUrl);
		jsonObject.put("musicDataUrl", musicObject.musicDataUrl);
		jsonObject.put("musicLowBandDataUrl", musicObject.musicLowBandDataUrl);
		return jsonObject;
	}

	private JSONObject video2JSONObject(WXVideoObject videoObject)
			throws JSONException
	{
		JSONObject jsonObject = createJSONObject("video");
		jsonObject.put("videoUrl", videoObject.videoUrl);
		jsonObject.put("videoLowBandUrl", videoObject.videoLowBandUrl);
		return jsonObject;
	}

	private JSONObject webpage2JSONObject(WXWebpageObject webpageObject)
			throws JSONException
	{
		JSONObject jsonObject = createJSONObject("webpage");
		jsonObject.put("webpageUrl", webpageObject.webpageUrl);
		return jsonObject;
	}

	private JSONObject appextend2JSONObject(WXAppExtendObject appExtendObject)
			throws JSONException
	{
		JSONObject jsonObject = createJSONObject("appextend");
		// The file path is stored under the key "url".
		jsonObject.put("url", appExtendObject.filePath);
		jsonObject.put("extInfo", appExtendObject.extInfo);
		jsonObject.put("fileData", encode(appExtendObject.fileData));
		return jsonObject;
	}

	private JSONObject emoji2JSONObject(WXEmojiObject emojiObject)
			throws JSONException
	{
		// An emoji object is tagged "emoticon", and its data goes under "emoticonData".
		JSONObject jsonObject = createJSONObject("emoticon");
		jsonObject.put("emoticonData", encode(emojiObject.emojiData));
		return jsonObject;
	}

	private JSONObject file2JSONObject(WXFileObject fileObject)
			throws JSONException
	{
		JSONObject jsonObject = createJSONObject("file");
		jsonObject.put("fileData", encode(fileObject.fileData));
		return jsonObject;
	}

	private JSONObject location2JSONObject(WXLocationObject locationObject)
			throws JSONException
	{
		JSONObject jsonObject = createJSONObject("location");
		// put with a double throws JSONException for NaN or infinite values. That exception passes
		// up through message2JSONObject to the catch in onReq.
		jsonObject.put("lng", locationObject.lng);
		jsonObject.put("lat", locationObject.lat);
		return jsonObject;
	}

	private JSONObject text2JSONObject(WXTextObject textObject)
			throws JSONException
	{
		JSONObject jsonObject = createJSONObject("text");
		jsonObject.put("contentText", textObject.text);
		return jsonObject;
	}

	//小程序
	private JSONObject miniProgram2JSONObject(WXMiniProgramObject miniProgramObject)
			throws JSONException
	{
		JSONObject jsonObject = createJSONObject("miniProgram");
		jsonObject.put("webpageUrl",miniProgramObject.webpageUrl);//兼容低版本的网页链接
		jsonObject.put("userName",miniProgramObject.userName);//小程序原始id
		jsonObject.put("path",miniProgramObject.path);//小程序页面路径
		jsonObject.put("withShareTicket",miniProgramObject.withShareTicket);//是否使用带shareTicket的分享
		jsonObject.put("miniProgramType",miniProgramObject.miniprogramType);//小程序版本
		return jsonObject;
	}

	/**
	 * Common message fields come first, each dropped when null, with thumbData Base64-encoded.
	 * Then one mediaObject entry is chosen by the media object's runtime type.
	 */
	private JSONObject message2JSONObject(WXMediaMessage message)
			throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("title", message.title);
		jsonObject.put("description", message.description);
		jsonObject.put("thumbData", encode(message.thumbData));
		jsonObject.put("mediaTagName", message.mediaTagName);
		jsonObject.put("messageExt", message.messageExt);
		jsonObject.put("messageAction", message.messageAction);
		// A null mediaObject, or a type not listed here, fails every check, so the result has no
		// "mediaObject" key at all.
		if (message.mediaObject instanceof WXImageObject) {
			jsonObject.put("mediaObject", image2JSONObject((WXImageObject)message.mediaObject));
		}
		else if (message.mediaObject instanceof WXMusicObject) {
			jsonObject.put("mediaObject", music2JSONObject((WXMusicObject)message.mediaObject));
		}
		else if (message.mediaObject instanceof WXVideoObject) {
			jsonObject.put("mediaObject", video2JSONObject((WXVideoObject)message.mediaObject));
		}
		else if (message.mediaObject instanceof WXWebpageObject) {
			jsonObject.put("mediaObject", webpage2JSONObject((WXWebpageObject)message.mediaObject));
		}
		else if (message.mediaObject instanceof WXAppExtendObject) {
			jsonObject.put("mediaObject", appextend2JSONObject((WXAppExtendObject)message.mediaObject));
		}
		else if (message.mediaObject instanceof WXEmojiObject) {
			jsonObject.put("mediaObject", emoji2JSONObject((WXEmojiObject)message.mediaObject));
		}
		else if (message.mediaObject instanceof WXFileObject) {
			jsonObject.put("mediaObject", file2JSONObject((WXFileObject)message.mediaObject));
		}
		else if (message.mediaObject instanceof WXLocationObject) {
			jsonObject.put("mediaObject", location2JSONObject((WXLocationObject)message.mediaObject));
		}
		else if (message.mediaObject instanceof WXTextObject) {
			jsonObject.put("mediaObject", text2JSONObject((WXTextObject)message.mediaObject));
		}
		else if (message.mediaObject instanceof WXMiniProgramObject) {
			jsonObject.put("mediaObject", miniProgram2JSONObject((WXMiniProgramObject)message.mediaObject));
		}
		return jsonObject;
	}
}
