/*
 * Checks the share bridge in both directions. A share call from Lua starts the share app's
 * activity with the message in its extras. DDShareActivity, built from the app's reply, reports
 * errCode to the callback id, shows a toast and finishes. The shadow replaces the signature check.
 * installDingTalk() registers the share app's package, and before it is called the bridge shows
 * the not-installed toast.
 */
package com.seltedor.glzp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.ShareConstant;
import com.android.dingtalk.share.ddsharemodule.plugin.SignatureCheck;
import com.dingtalk.share.DingTalkShareUtil;
import com.seltedor.glzp.ddshare.DDShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** DingTalk's SDK checks the DingTalk app's signing certificate; the shadow stands for that certificate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DingTalkShareTest.DingTalkCertificate.class, instrumentedPackages = "com.android.dingtalk.share.ddsharemodule.plugin")
public class DingTalkShareTest extends LuaBridgeTestSupport {

	/**
	 * Returns the expected signature only for the share app's package, and null for any other
	 * package.
	 */
	@Implements(SignatureCheck.class)
	public static class DingTalkCertificate {
		@Implementation
		public static String getMD5Signature(Context context, String packageName) {
			return ShareConstant.DD_APP_PACKAGE.equals(packageName) ? ShareConstant.DD_APP_SIGNATURE : null;
		}
	}

	/**
	 * Registers a package under the share app's name, with the SDK version in its metadata. The
	 * shadow package manager then reports it as installed.
	 */
	private static void installDingTalk() {
		PackageInfo info = new PackageInfo();
		info.packageName = ShareConstant.DD_APP_PACKAGE;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = ShareConstant.DD_APP_PACKAGE;
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putInt(ShareConstant.DD_SDK_VERSION_META_KEY, ShareConstant.SDK_VERSION);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Builds a reply as if sent back by the share app, with command type 1 and the given error
	 * code. 0 gives the success toast and -2 the cancel toast.
	 */
	private Intent answerFromDingTalk(int errCode) {
		return new Intent(app, DDShareActivity.class)
				.putExtra(ShareConstant.EXTRA_MESSAGE_APP_PACKAGE_NAME, ShareConstant.DD_APP_PACKAGE)
				.putExtra(ShareConstant.EXTRA_COMMAND_TYPE, 1)
				.putExtra(ShareConstant.EXTRA_BASEREQ_ERROR_CODE, errCode);
	}

	@Test
	public void webShareReachesDingTalkAndItsAnswerReachesLua() throws Exception {
		installDingTalk();
		DingTalkShareUtil.shareWebToDingTalk("{\"pageURL\":\"https://game.example\",\"title\":\"T\",\"thumbURL\":\"https://game.example/t.png\"}", 21);
		Intent sent = shadowOf(app).getNextStartedActivity();
		// The outgoing intent carries the bridge's app id and the page URL taken from the JSON.
		assertEquals(DingTalkShareUtil.DD_APP_ID, sent.getStringExtra(ShareConstant.EXTRA_MESSAGE_APP_ID));
		assertEquals("https://game.example", sent.getStringExtra(ShareConstant.EXTRA_WEB_PAGE_OBJECT_URL));

		DDShareActivity entry = Robolectric.buildActivity(DDShareActivity.class, answerFromDingTalk(0)).setup().get();
		// The reply's errCode reaches callback 21, and the entry activity finishes itself.
		assertTrue(lua().contains("lua 21 <- {\"errCode\":0}"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void dingTalkErrorPaths() throws Exception {
		// Without the package installed, only a toast results.
		DingTalkShareUtil.shareTextToDingTalk("{\"text\":\"hi\"}", 22);
		assertEquals("请先安装钉钉！", ShadowToast.getTextOfLatestToast());

		installDingTalk();
		// A missing image file is reported by a toast.
		DingTalkShareUtil.shareImageToDingTalk("{\"filepath\":\"/no/such/image.png\"}", 23);
		assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());

		// After sendOnlineImage with id 24 and another share with id 25, callback 24 is released.
		DingTalkShareUtil.sendOnlineImage("{\"imageURL\":\"https://game.example/i.png\"}", 24);
		DingTalkShareUtil.shareTextToDingTalk("{\"text\":\"hi\"}", 25);
		assertTrue(lua().contains("lua release 24"));
		Robolectric.buildActivity(DDShareActivity.class, answerFromDingTalk(-2)).setup();
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		// After the cancel reply, no callback result line appears in the Lua output.
		assertFalse(lua().contains("<-"));
	}
}
