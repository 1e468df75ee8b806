package com.seltedor.glzp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts App on Robolectric, Android's host on this machine, with its log on standard output.
 */
public class Start {

	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		@Test
		public void run() {
			ShadowLog.stream = System.out;
			App app = Robolectric.buildActivity(App.class).setup().get();
			System.out.println("App started: " + app.getComponentName().flattenToShortString());
		}
	}

	public static void main(String[] args) {
		JUnitCore.main(Host.class.getName());
	}
}
