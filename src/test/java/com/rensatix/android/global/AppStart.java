package com.rensatix.android.global;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: mvn -q test -Dtest=AppStart [-Dagency=ID]. Its name keeps it
 * out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHarness.startServers();
		Activity screen = AppHarness.launch(Integer.getInteger("agency", -1));
		System.out.println(AppHarness.describe(screen));
	}
}
