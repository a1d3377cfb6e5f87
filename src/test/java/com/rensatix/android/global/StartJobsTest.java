/*
 * Tests starting the app and the map menu's dialogs: loading the saved or given agency, load
 * failures with their Retry, Quit and default-agency choices, missing Play services, and the
 * about, feedback, switch-agency, update and deprecation dialogs. dialog reads Robolectric's
 * latest alert; select and clickItem act and then idle the main looper so posted work runs before
 * the asserts. tearDown resets the Play services status that one test changes, because it is a
 * static field.
 */
package com.rensatix.android.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starting, the agency load and the menu's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	@Rule
	public final TestRule servers = AppHarness.servers();

	@After
	public void tearDown() {
		// The field is static, so without this the missing-services case would carry into later
		// tests.
		GooglePlayServicesUtil.deviceStatus = ConnectionResult.SUCCESS;
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(Activity activity) {
		return activity.getActionBar().getTitle().toString();
	}

	static void select(MapActivity map, int itemId) {
		RoboMenu menu = new RoboMenu(map);
		// Inflates R.menu.main directly, so unlike the menu of MenuJobsTest no per-agency
		// visibility is applied.
		map.getMenuInflater().inflate(R.menu.main, menu);
		MenuItem item = menu.findItem(itemId);
		map.onOptionsItemSelected(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickItem(AlertDialog dialog, int position) {
		ListView list = dialog.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startLoadsSavedAgencyWithItsThemeAndCachesIt() {
		// The test expects launch(-1) to load the saved agency 2 and apply its theme.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("agencyID", 2).commit();
		Activity map = AppHarness.launch(-1);
		assertTrue(map instanceof MapActivity);
		assertEquals("Lakeside Shuttle", title(map));
		assertEquals(R.style.DarkThemeLightBottom, ColorUtils.getThemeResId());
		// Loading writes agency2's data and its bus-arriving image into the cache folder.
		File cache = new File(map.getCacheDir(), "agency2");
		assertTrue(new File(cache, "agency.json").isFile());
		assertTrue(new File(cache, "bus-arriving.png").isFile());
	}

	@Test
	public void unreachableServerOffersRetryQuitAndDefaultAgency() throws Exception {
		AppHarness.serverDown();
		Activity splash = AppHarness.launch(2);
		AlertDialog error = dialog();
		assertTrue(error.isShowing());
		assertEquals("Unable to Load", shadowOf(error).getTitle());
		assertEquals(LoadError.IO.getMessage(), shadowOf(error).getMessage());
		assertEquals("Retry", error.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("Quit", error.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals("Try Default Agency", error.getButton(AlertDialog.BUTTON_NEUTRAL).getText());

		// Servers come back before the neutral button is clicked, so the default agency, Riverton
		// Area Transit, loads.
		AppHarness.startServers();
		AppHarness.click(error, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Riverton Area Transit", title(AppHarness.follow(splash)));
	}

	@Test
	public void defaultAgencyFailingOffersOnlyRetryAndQuit() throws Exception {
		AppHarness.serverDown();
		Activity splash = AppHarness.launch(1);
		AlertDialog first = dialog();
		// When the failing agency is the default one, the neutral button is hidden.
		assertEquals(View.GONE, first.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

		// Retry with the server still down must show a new dialog while the splash stays open;
		// Quit then finishes it.
		AppHarness.click(first, AlertDialog.BUTTON_POSITIVE);
		AppHarness.settle(300);
		AlertDialog second = dialog();
		assertNotSame(first, second);
		assertTrue(second.isShowing());
		assertFalse(splash.isFinishing());

		AppHarness.click(second, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void missingPlayServicesShowsErrorScreenAndDialog() {
		GooglePlayServicesUtil.deviceStatus = ConnectionResult.SERVICE_MISSING;
		Activity error = AppHarness.launch(-1);
		assertTrue(error instanceof ErrorActivity);
		assertEquals("Error :(", ((TextView) error.findViewById(R.id.splash_message)).getText().toString());
		AlertDialog fix = dialog();
		assertTrue(fix.isShowing());
		assertEquals("Get Google Play services", shadowOf(fix).getTitle());
		assertFalse(error.isFinishing());

		// Dismissing the fix dialog finishes the error screen.
		fix.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(error.isFinishing());

		GooglePlayServicesUtil.deviceStatus = 8; // INTERNAL_ERROR, which has no fix
		Activity unfixable = AppHarness.launch(-1);
		assertTrue(unfixable instanceof ErrorActivity);
		// With no fix on offer the error screen finishes at once.
		assertTrue(unfixable.isFinishing());
	}

	@Test
	public void aboutShowsTheAboutDialog() {
		MapActivity map = AppHarness.launchMap(1);
		select(map, R.id.action_about);
		assertTrue(dialog().isShowing());
		assertEquals(map.getString(R.string.app_name), shadowOf(dialog()).getTitle());
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Version 1.0\n\n"));
	}

	@Test
	public void feedbackSendsAnEmailHeadedByTheStateInfo() {
		MapActivity map = AppHarness.launchMap(1);
		select(map, R.id.action_feedback);
		// Row 1 of the feedback list becomes the subject "Feature Request".
		clickItem(dialog(), 1);
		AppHarness.click(dialog(), AlertDialog.BUTTON_POSITIVE);

		Intent email = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("Feature Request", email.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = email.getStringExtra(Intent.EXTRA_TEXT);
		// The body opens with the state block and ends with an empty message section for the user
		// to fill in.
		assertTrue(text, text.startsWith("----- State Information -----\n\nApp Name: " + map.getString(R.string.app_name)
				+ "\nApp Version Name: 1.0\nApp Version Code: 1\nAndroid Release: "));
		assertTrue(text.endsWith("\n\n\n----- Message -----\n\n"));
	}

	@Test
	public void switchAgencyRestartsWithTheChosenAgency() {
		MapActivity map = AppHarness.launchMap(1);
		select(map, R.id.action_new_agency);
		assertEquals("Select Agency", shadowOf(dialog()).getTitle());
		// Choosing row 1 finishes the map; the next screen loads Lakeside Shuttle and agency id 2
		// is saved.
		clickItem(dialog(), 1);
		assertTrue(map.isFinishing());

		Activity next = AppHarness.follow(map);
		assertEquals("Lakeside Shuttle", title(next));
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(next).getInt("agencyID", 0));
	}

	@Test
	public void switchAgencyWithoutListWarnsAndReloadsIt() throws Exception {
		// Launching with the server up caches agency 1, so the map below still loads with the
		// server down while the agency list is unavailable.
		AppHarness.launch(1);
		AppHarness.serverDown();
		MapActivity map = AppHarness.launchMap(1);
		assertEquals("Riverton Area Transit", title(map));

		AppHarness.startServers();
		select(map, R.id.action_new_agency);
		// The first attempt warns and reloads the list in the background; after 300 ms the second
		// attempt shows it.
		assertEquals("Agency List Unavailable", shadowOf(dialog()).getTitle());
		AppHarness.settle(300);
		select(map, R.id.action_new_agency);
		assertEquals("Select Agency", shadowOf(dialog()).getTitle());
	}

	@Test
	public void updateRequiredSendsToTheStorePage() {
		// Agency 3 requires an update; Retry's positive button opens the store link and finishes
		// the screen.
		Activity map = AppHarness.launch(3);
		assertEquals("Update Required", shadowOf(dialog()).getTitle());
		AppHarness.click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.rensatix.android.global", shadowOf(map).getNextStartedActivity().getDataString());
		assertTrue(map.isFinishing());

		map = AppHarness.launch(3);
		String marketUrl = AppHarness.agencyServer.baseUrl() + "files/market.html";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// With activity checks on, only resolvable intents start; registering a browser for the
		// server's page makes that page open instead of the store link.
		shadowOf(map.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AppHarness.click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(marketUrl, shadowOf(map).getNextStartedActivity().getDataString());
		assertTrue(map.isFinishing());
	}

	@Test
	public void deprecationNoticeIsAcknowledgedOnce() {
		MapActivity map = AppHarness.launchMap(1);
		// The first check shows the notice, and acknowledging it saves
		// deprecationMessageDisplayed.
		TaskRunner.executeAsync(new DeprecationCheckTask(map));
		AppHarness.settle(200);
		AlertDialog notice = dialog();
		assertEquals("Android 2 Support Ending", shadowOf(notice).getTitle());
		AppHarness.click(notice, AlertDialog.BUTTON_POSITIVE);
		assertFalse(notice.isShowing());
		assertTrue(map.preferences.getBoolean("deprecationMessageDisplayed", false));

		// A second check must show no new dialog, so the latest alert is still the first notice.
		TaskRunner.executeAsync(new DeprecationCheckTask(map));
		AppHarness.settle(200);
		assertSame(notice, dialog());
	}
}
