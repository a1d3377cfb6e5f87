/*
 * Tests the map menu's jobs from a launched map: schedules, news, fares, link pages and the
 * first-run tour. menu builds a RoboMenu through the map's own onCreateOptionsMenu, so items the
 * agency data hides stay hidden. select requires the item to be visible, selects it, and takes the
 * next started intent. schedule chains a route choice, the schedule item, an optional wait on a
 * progress dialog, and then either returns the URL the schedule screen loads or the title of the
 * alert shown instead.
 */
package com.rensatix.android.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatix.android.global.model.Route;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The menu's jobs (schedule, news, fares, links) and the first-run tour, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	@Rule
	public final TestRule servers = AppHarness.servers();

	/**
	 * Uses onCreateOptionsMenu rather than plain inflation, so per-agency visibility applies, e.g.
	 * the riding link hidden for agency 2.
	 */
	private static Menu menu(MapActivity map) {
		Menu menu = new RoboMenu(map);
		map.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Selects a menu item and returns the intent it started, or null. */
	private static Intent select(MapActivity map, Menu menu, int id) {
		assertTrue(menu.findItem(id).isVisible());
		map.onOptionsItemSelected(menu.findItem(id));
		// getNextStartedActivity removes the intent it returns, so each call sees only what that
		// selection started, or null.
		return shadowOf(map).getNextStartedActivity();
	}

	private static void chooseRoute(MapActivity map, String name) {
		ListView list = (ListView) map.findViewById(R.id.route_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Clicks every row whose long name matches; if none matches, the assert below fails.
			if (((Route) list.getAdapter().getItem(i)).getLongName().equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
		AppHarness.settle(100);
		// The settle gives the click time to reach routeController before the selection is
		// checked.
		assertEquals(name, map.routeController.selectedRoute.getLongName());
	}

	private static String schedule(MapActivity map, String route) {
		chooseRoute(map, route);
		Intent intent = select(map, menu(map), R.id.action_schedule);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Nothing started yet with a progress dialog showing means the schedule is still being
		// fetched; waits up to 5 s for it to close and then reads the intent.
		if (intent == null && progress instanceof ProgressDialog) {
			assertTrue(progress.isShowing());
			AppHarness.settleUntil(() -> !progress.isShowing(), 5000);
			intent = shadowOf(map).getNextStartedActivity();
		}
		// Still no intent means an alert took its place; returns its title, or null when no alert
		// is showing.
		if (intent == null) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog.isShowing() ? "" + shadowOf(dialog).getTitle() : null;
		}
		Activity screen = AppHarness.start(intent);
		assertTrue(screen instanceof ScheduleActivity);
		// The result is the URL the schedule WebView last loaded, either a server page or a local
		// file.
		return shadowOf((android.webkit.WebView) screen.findViewById(R.id.scheduleWebView)).getLastLoadedUrl();
	}

	@Test
	public void scheduleOpensPageOrImageOrSaysUnavailable() throws Exception {
		MapActivity map = AppHarness.launchMap(1);
		// Agency 1's routes cover all three outcomes: a server page, an image, and no schedule;
		// agency 2's "7 Harbor" has none either.
		assertEquals(AppHarness.agencyServer.baseUrl() + "files/university.html", schedule(map, "2 University"));
		String image = schedule(map, "1 Downtown Loop");
		// The image route loads a local file URL, so its bytes are compared with the stub server's
		// source file.
		assertTrue(image, image.startsWith("file:"));
		assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/data/files/downtown-loop.png")),
				Files.readAllBytes(new File(java.net.URI.create(image)).toPath())));
		assertEquals("Schedule Unavailable", schedule(map, "10 Airport Express"));
		map = AppHarness.launchMap(2);
		assertEquals("Schedule Unavailable", schedule(map, "7 Harbor"));
	}

	@Test
	public void newsListsNewestTweetsWithoutReplies() {
		MapActivity map = AppHarness.launchMap(1);
		Activity news = AppHarness.start(select(map, menu(map), R.id.action_news));
		ListView list = (ListView) news.findViewById(R.id.tweetListView);
		// The adapter is set only once the tweets arrive, so its absence means still loading;
		// waits up to 5 s.
		AppHarness.settleUntil(() -> list.getAdapter() != null, 5000);
		ListAdapter adapter = list.getAdapter();
		// Fifteen rows, none starting with "@", so replies are left out; row 0 must be the newest
		// tweet with its formatted date.
		assertEquals(15, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			String text = ((TextView) row.findViewById(R.id.tweet_text)).getText().toString();
			assertFalse(text, text.startsWith("@"));
			if (i == 0) {
				assertEquals("Track your bus live in the app: tap a stop to see the next two arrivals.", text);
				String date = ((TextView) row.findViewById(R.id.tweet_date)).getText().toString();
				assertTrue(date, date.startsWith("May 30, 2024, "));
			}
		}
	}

	@Test
	public void faresShowGroupsAndTheirPrices() {
		MapActivity map = AppHarness.launchMap(1);
		Activity fares = AppHarness.start(select(map, menu(map), R.id.action_fares));
		ViewGroup accordion = (ViewGroup) fares.findViewById(R.id.accordion);
		List<String> headers = new ArrayList<String>();
		// Children alternate header and body, so headers sit at even indexes; with 8 children i
		// runs 0, 2, 4, 6 and gives four headers.
		for (int i = 0; i < accordion.getChildCount() - 1; i += 2) {
			headers.add(((TextView) accordion.getChildAt(i).findViewById(R.id.header_text)).getText().toString());
		}
		assertEquals(Arrays.asList("Adult", "Youth and Senior", "Children", "More Info"), headers);
		assertEquals(Arrays.asList("Adult", "-", "Ages 19 to 64. Exact change only, drivers carry no change.",
				"Single Ride ($1.50)", "Valid for 90 minutes, transfers included.", "Day Pass ($4.00)",
				"Unlimited rides until the end of service.", "Monthly Pass ($45.00)",
				"Unlimited rides for one calendar month."), tap(accordion, 0));
		assertEquals(Arrays.asList("Children", "-", "Under 6, riding with a paying rider.", "Any Ride (Free)",
				"Up to three children ride free with each paying rider."), tap(accordion, 2));
	}

	/** Taps a group's header and returns the texts of its open group. */
	private static List<String> tap(ViewGroup accordion, int group) {
		FaresRulesTest.click(accordion, group, true);
		assertEquals(View.VISIBLE, accordion.getChildAt(group * 2 + 1).getVisibility());
		return FaresRulesTest.texts(accordion, group);
	}

	@Test
	public void linkItemsOpenTheirPagesAndHideWhenEmpty() throws Exception {
		MapActivity map = AppHarness.launchMap(1);
		String base = AppHarness.agencyServer.baseUrl() + "files/";
		Menu menu = menu(map);
		// ids and pages are parallel: each link item must open ScheduleActivity with the matching
		// server page in its "url" extra.
		int[] ids = { R.id.action_faq, R.id.action_riding, R.id.action_code };
		String[] pages = { "riverton-faq.html", "riverton-riding.html", "riverton-code.html" };
		for (int i = 0; i < ids.length; i++) {
			Intent intent = select(map, menu, ids[i]);
			assertEquals(ScheduleActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(base + pages[i], intent.getStringExtra("url"));
		}
		Intent web = select(map, menu, R.id.action_website);
		// The website item opens with ACTION_VIEW instead, handing the page to another app.
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(base + "riverton.html", web.getDataString());

		menu = menu(AppHarness.launchMap(2));
		// Agency 2 keeps only the FAQ and website links; riding, code, news and fares are hidden.
		assertTrue(menu.findItem(R.id.action_faq).isVisible() && menu.findItem(R.id.action_website).isVisible());
		for (int id : new int[] { R.id.action_riding, R.id.action_code, R.id.action_news, R.id.action_fares }) {
			assertFalse(menu.findItem(id).isVisible());
		}

		// The agency data must be fetched before serverDown; agency 9 then launches from its
		// cache, and an empty URL hides the website item.
		JSONObject wrapper = SplashRulesTest.agency1();
		wrapper.getJSONObject("agency").put("URL", "");
		SplashRulesTest.cache(wrapper.toString());
		AppHarness.serverDown();
		assertFalse(menu(AppHarness.launchMap(9)).findItem(R.id.action_website).isVisible());
	}

	@Test
	public void firstRunTourShowsFiveStepsOnce() {
		// Launched with launch rather than launchMap, so the test sees the tour from the first
		// run.
		MapActivity map = (MapActivity) AppHarness.launch(1);
		String[] titles = { "Welcome!", "The Map", "Routes", "Notifications and Nearest Stops", "Schedule" };
		// The route drawer is open on steps 2 and 4 (from 0) and closed otherwise; only the last
		// step's button reads "Let's go!".
		boolean[] routeDrawerOpen = { false, false, true, false, true };
		View routeDrawer = map.findViewById(R.id.left_drawer);
		for (int step = 0; step < 5; step++) {
			ShowcaseView sc = ShowcaseRulesTest.showcase(map);
			assertNotNull(sc);
			assertEquals(titles[step], ((TextView) ((ViewGroup) sc.getChildAt(0)).getChildAt(0)).getText().toString());
			assertEquals(routeDrawerOpen[step], map.drawerLayout.isDrawerOpen(routeDrawer));
			Button next = (Button) sc.findViewById(com.github.amlcurran.showcaseview.R.id.ok);
			assertEquals(step < 4 ? "Next" : "Let's go!", next.getText().toString());
			next.performClick();
			AppHarness.settle(100);
		}
		assertNull(ShowcaseRulesTest.showcase(map));
		// Waits up to 1.5 s for the flag to be saved; settleUntil's result is ignored, so the
		// assert after it decides.
		AppHarness.settleUntil(() -> !PreferenceManager.getDefaultSharedPreferences(map).getBoolean("firstRun", true), 1500);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(map).getBoolean("firstRun", true));
		// Building the menu again after the tour must not start it a second time.
		menu(map);
		AppHarness.settle(300);
		assertNull(ShowcaseRulesTest.showcase(map));
	}
}
