package com.seltedor.glzp;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void appStartsAndIsTheBridgesActivity() {
		App app = Robolectric.buildActivity(App.class).setup().get();
		assertSame(app, App.getInstance());
		assertSame(app, App.instance.getContext());
	}
}
