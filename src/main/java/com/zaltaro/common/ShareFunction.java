package com.zaltaro.common;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Shares through ShareSDK: to one platform, or through ShareSDK's platform list, where the
 * player picks one.
 */
public class ShareFunction {

	/** What the game hears of a share; platform is null when the player closed the list. */
	public interface ShareResultListener {
		void onShareSuccess(String platform);

		void onShareFailed(String platform, String msg);

		void onShareCancel(String platform);
	}

	private static PlatformActionListener hear(final ShareResultListener listener) {
		return new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				listener.onShareSuccess(platform.getName());
			}

			@Override
			public void onError(Platform platform, int action, Throwable error) {
				listener.onShareFailed(platform.getName(), error.getMessage());
			}

			@Override
			public void onCancel(Platform platform, int action) {
				listener.onShareCancel(platform == null ? null : platform.getName());
			}
		};
	}

	/** The platform list, the same url for every platform. */
	public static void share(Activity at, String title, String content, String path, int icon, String url,
			ShareResultListener listener) {
		list(at, title, content, path, icon, url, null, listener);
	}

	/** The platform list, each platform with its url (by platform NAME). */
	public static void share(Activity at, String title, String content, String path, int icon,
			Map<String, String> url, ShareResultListener listener) {
		list(at, title, content, path, icon, null, url, listener);
	}

	private static void list(Activity at, String title, String content, String path, int icon, String url,
			final Map<String, String> urls, ShareResultListener listener) {
		OnekeyShare share = new OnekeyShare();
		share.setTitle(title);
		share.setText(content);
		share.setImagePath(path);
		share.setIcon(icon);
		share.setUrl(url);
		if (urls != null) {
			share.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				@Override
				public void onShare(Platform platform, Platform.ShareParams params) {
					params.setUrl(urls.get(platform.getName()));
				}
			});
		}
		share.setCallback(hear(listener));
		share.show(at);
	}

	/** Straight to one platform, named by its NAME (AppSdk.SHARE_PLATFORM_...). */
	public static void share(Activity at, String title, String content, String path, int icon, String url,
			String platform, ShareResultListener listener) {
		ShareSDK.initSDK(at);
		Platform target = ShareSDK.getPlatform(platform);
		if (target == null) {
			listener.onShareFailed(platform, "未知的分享平台");
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(content);
		params.setImagePath(path);
		params.setIcon(icon);
		params.setUrl(url);
		target.setPlatformActionListener(hear(listener));
		target.share(params);
	}
}
