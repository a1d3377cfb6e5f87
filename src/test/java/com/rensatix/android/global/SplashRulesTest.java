/*
 * Tests SplashLoadTask by calling it directly instead of through a launch. cache writes agency
 * JSON as agency 9's cached file and splash builds a created SplashActivity for agency 9, so loads
 * read that file. theme puts the given colours into a copy of agency 1's data, caches it, runs
 * loadInBackground on the test thread and returns the chosen theme. The tests also cover loading
 * from cache with the server down, corrupt or missing cache data, a held lock, and a result that
 * arrives once the splash is no longer resumed.
 */
package com.rensatix.android.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** SplashLoadTask's rules: the theme from the agency colours, the cached data and the load errors. */
@RunWith(RobolectricTestRunner.class)
public class SplashRulesTest {
	@Rule
	public final TestRule servers = AppHarness.servers();

	/** Stores agency data as agency 9's cached agency.json, which the server does not have. */
	static void cache(String json) throws Exception {
		// mkdirs creates the folder on first use so the write below can succeed.
		File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "agency9");
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, "agency.json"))) {
			out.write(json.getBytes("UTF-8"));
		}
	}

	static JSONObject agency1() throws Exception {
		// Reads from the running stub server, so callers fetch this before serverDown.
		return new JSONObject(DownloadUtils.fetchText(new URL(AppHarness.agencyServer.baseUrl() + "agency/data?agencyID=1")));
	}

	static SplashActivity splash() {
		return Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("agencyID", 9)).create().get();
	}

	int theme(JSONObject wrapper, String primary, String secondary) throws Exception {
		wrapper.getJSONObject("agency").put("primaryColor", primary).put("secondaryColor", secondary);
		cache(wrapper.toString());
		// Runs the load synchronously; the status must be NONE before the theme is trusted.
		LoadResult result = new SplashLoadTask(splash()).loadInBackground();
		assertEquals(LoadError.NONE, result.status);
		return result.theme;
	}

	@Test
	public void themeFollowsBothColoursWithSplitBarElsePrimary() throws Exception {
		JSONObject wrapper = agency1();
		AppHarness.serverDown();
		// With default qualifiers both colours count: primary FFFFFF with F2C94C gives LightTheme,
		// with 1B3A5C the split LightThemeDarkBottom; primary 1B3A5C with FFFFFF gives
		// DarkThemeLightBottom, with 000000 DarkTheme.
		assertEquals(R.style.LightTheme, theme(wrapper, "FFFFFF", "F2C94C"));
		assertEquals(R.style.LightThemeDarkBottom, theme(wrapper, "FFFFFF", "1B3A5C"));
		assertEquals(R.style.DarkThemeLightBottom, theme(wrapper, "1B3A5C", "FFFFFF"));
		assertEquals(R.style.DarkTheme, theme(wrapper, "1B3A5C", "000000"));

		// At 600dp wide the split themes are not used and the primary colour alone decides.
		RuntimeEnvironment.setQualifiers("w600dp");
		assertEquals(R.style.LightTheme, theme(wrapper, "FFFFFF", "1B3A5C"));
		assertEquals(R.style.DarkTheme, theme(wrapper, "1B3A5C", "FFFFFF"));
	}

	@Test
	public void cachedDataLoadsWithoutServerAndBadDataFailsToParse() throws Exception {
		JSONObject wrapper = agency1();
		// A changed name proves the map was built from the cache, since the server is down.
		wrapper.getJSONObject("agency").put("name", "Cached Transit");
		cache(wrapper.toString());
		AppHarness.serverDown();
		Activity map = AppHarness.launch(9);
		assertEquals("Cached Transit", map.getActionBar().getTitle());

		// Truncated JSON gives the parse-failure message, while a missing file gives the retrieval
		// message.
		cache("{\"agency\": [");
		AppHarness.launch(9);
		assertEquals("Information could not be properly retrieved from the server. Please check your internet connection.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		new File(RuntimeEnvironment.getApplication().getCacheDir(), "agency9/agency.json").delete();
		AppHarness.launch(9);
		assertEquals("Information could not be retrieved from the server. Please check your internet connection.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("The server was unable to be contacted. Please check your internet connection.", LoadError.TIMEOUT.getMessage());
	}

	@Test
	public void lockedLoadIsDroppedAndPausedSplashJustFinishes() throws Exception {
		SplashActivity splash = splash();
		// Another thread takes the splash lock and ends without unlocking, so the load below must
		// report LOCKED.
		Thread other = new Thread(splash.lock::lock);
		other.start();
		other.join();
		SplashLoadTask task = new SplashLoadTask(splash);
		LoadResult locked = task.loadInBackground();
		assertEquals(LoadError.LOCKED, locked.status);
		splash.resumed = true;
		// A LOCKED result on a resumed splash is dropped: no finish and no dialog.
		task.onSplashLoaded(locked);
		assertFalse(splash.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		splash.resumed = false;
		// Once the splash is not resumed, any result, IO here, just finishes it without a dialog.
		task.onSplashLoaded(new LoadResult(splash, LoadError.IO, null, 0));
		assertTrue(splash.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
