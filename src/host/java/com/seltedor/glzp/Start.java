package com.seltedor.glzp;

import com.zaltaro.activity.AppSdk;
import com.zaltaro.common.Utils;
import com.zaltaro.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts App on Robolectric, Android's host on this machine, with its log on standard output,
 * and the platform's server stand-in beside it.
 */
public class Start {

	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		@Test
		public void run() throws Exception {
			ShadowLog.stream = System.out;
			App app = Robolectric.buildActivity(App.class).setup().get();
			// the platform's server stand-in for this game, reached through the test table
			PlatformServer.start(Integer.parseInt(Utils.getMetaDataString(app, "LK_APP_ID")),
					Utils.getMetaDataString(app, "LK_APP_KEY"), Utils.getMetaDataString(app, "WX_APP_ID"));
			AppSdk.AppSetTestInterface(true);
			System.out.println("App started: " + app.getComponentName().flattenToShortString());
		}
	}

	public static void main(String[] args) {
		JUnitCore.main(Host.class.getName());
	}
}
