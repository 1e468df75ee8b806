package com.seltedor.glzp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zaltaro.activity.AppSdk;
import com.zaltaro.bean.AppUser;
import com.zaltaro.common.AppConfig;
import com.zaltaro.common.Utils;
import com.zaltaro.http.ApiSdk;
import com.zaltaro.server.PlatformServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts App as the game does and records what Lua receives: the engine stand-in prints each call
 * on standard output. Singletons that hold the last test's activity are cleared first.
 */
public abstract class LuaBridgeTestSupport {
	protected App app;
	private final ByteArrayOutputStream lua = new ByteArrayOutputStream();
	private PrintStream out;

	@Before
	public void startApp() throws Exception {
		for (String singleton : new String[] {"com.alipay.sdk.share.AliShareUtils:instance",
				"com.dingtalk.share.DingTalkShareUtil:instance", "com.lorvario.share.LorvaRioShareUtils:s_instance",
				"com.tencent.TencentUtils:s_instance", "com.seltedor.utils.wx.WeixinUtils:s_instance",
				"com.tencent.chat.Chat:s_context", "com.tencent.chat.Chat:s_activity", "com.tencent.chat.Chat:s_listenerId",
				"com.zaltaro.activity.AppSdk:icon"}) {
			String[] parts = singleton.split(":");
			Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
			field.setAccessible(true);
			field.set(null, field.getType() == int.class ? (Object) (-1) : null);
		}
		out = System.out;
		System.setOut(new PrintStream(lua, true, "UTF-8"));
		app = Robolectric.buildActivity(App.class).setup().get();
	}

	@After
	public void restoreOut() {
		System.setOut(out);
	}

	/** The platform's server stand-in, for this game's id and key, on the test table. */
	protected void startPlatformServer() throws Exception {
		PlatformServer.start(Integer.parseInt(Utils.getMetaDataString(app, "LK_APP_ID")),
				Utils.getMetaDataString(app, "LK_APP_KEY"), Utils.getMetaDataString(app, "WX_APP_ID"));
		AppSdk.AppSetTestInterface(true);
	}

	/** A player of the server stand-in, logged in as the login screen would. */
	protected void logInAs(String userName) throws Exception {
		startPlatformServer();
		PlatformServer.addAccount(userName, "pw-" + userName);
		Answers answers = new Answers();
		ApiSdk.get().startLogin(userName, "pw-" + userName, answers);
		AppConfig.getInstance().setAccess_token(((AppUser) answers.next()).getToken());
	}

	/** Each test class runs in its own sandbox, with its own server: the port is freed after it. */
	@AfterClass
	public static void stopPlatformServer() {
		PlatformServer.stop();
	}

	/** Everything the engine stand-in printed so far, after the main thread's queue ran. */
	protected String lua() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		return lua.toString("UTF-8");
	}

	/** The last answer Lua function id received. */
	protected String answer(int id) throws Exception {
		String[] calls = lua().split("lua " + id + " <- ", -1);
		return calls.length < 2 ? null : calls[calls.length - 1].split("\n")[0];
	}

	/** Runs the main thread's queue until done holds, while the requests' threads answer. */
	protected static void waitUntil(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void installApp(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
