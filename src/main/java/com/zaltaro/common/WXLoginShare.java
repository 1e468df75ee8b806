/*
 * Shares a web-page link through WeixinUtils. start downloads the icon on a background thread and
 * shrinks it only when it exceeds WeChat's thumbnail limit. It then builds the message on the UI
 * thread and tells the listener whether WeixinUtils.send returned true. One shared instance holds
 * the activity last passed to getInstance.
 */
package com.zaltaro.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seltedor.utils.wx.WeixinUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Shares a web page to WeChat, to a chat or (type "1") to moments, with the icon as thumbnail.
 */
public class WXLoginShare {
	private static WXLoginShare s_instance = null;
	private Activity activity;

	public static WXLoginShare getInstance(Activity activity) {
		if (s_instance == null) {
			s_instance = new WXLoginShare();
		}
		// Every call replaces the stored activity, so the instance targets the latest caller.
		s_instance.activity = activity;
		return s_instance;
	}

	/** Fetches the icon on its own thread, then hands the share to WeChat on the UI thread. */
	public void start(final String shareUrl, final String title, final String content, final String iconUrl,
			final String type, final ShareFunction.ShareResultListener listener) {
		// The activity is captured now, so a later getInstance with another activity cannot
		// redirect this share while the download runs.
		final Activity at = activity;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A failed download gives a null icon, and thumbnail returns it unchanged, so the
				// share goes ahead with no thumbnail.
				final byte[] thumb = thumbnail(fetch(iconUrl));
				at.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						send(at, shareUrl, title, content, thumb, type, listener);
					}
				});
			}
		}).start();
	}

	private static byte[] fetch(String iconUrl) {
		try (InputStream in = new URL(iconUrl).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			BuildConfig.Log.e("WXLoginShare", "no icon from " + iconUrl + ": " + e);
			return null;
		}
	}

	/** An icon over WeChat's thumbnail limit is scaled down to 120 px, a PNG well under it. */
	private static byte[] thumbnail(byte[] icon) {
		// Only icons above the limit are decoded. A smaller icon, or one BitmapFactory cannot
		// decode, passes through as it is.
		Bitmap bitmap = icon == null || icon.length <= WXMediaMessage.THUMB_LENGTH_LIMIT ? null
				: BitmapFactory.decodeByteArray(icon, 0, icon.length);
		if (bitmap == null) {
			return icon;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image is stretched to exactly 120 by 120 whatever its shape. PNG is lossless, so the
		// quality 100 has no effect.
		Bitmap.createScaledBitmap(bitmap, 120, 120, true).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void send(Activity at, String shareUrl, String title, String content, byte[] thumb, String type,
			ShareFunction.ShareResultListener listener) {
		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(shareUrl));
		message.title = title;
		message.description = content;
		message.thumbData = thumb;
		// Only type "1" posts to moments. Any other value, null included, sends to a chat.
		int scene = "1".equals(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		String platform = scene == SendMessageToWX.Req.WXSceneTimeline ? "WechatMoments" : "Wechat";
		if (WeixinUtils.send(at, "webpage", message, scene)) {
			listener.onShareSuccess(platform);
		} else {
			listener.onShareFailed(platform, "微信未接受分享");
		}
	}
}
