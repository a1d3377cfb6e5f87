/*
 * Robolectric tests that drive MapActivity through AppHarness against the stub servers and read
 * its state back from the map. Stop markers come from the cluster manager's marker collection.
 * Live buses are the visible map markers whose title is a route's long name, and error dialogs are
 * picked by title from every dialog shown so far. tick runs one BusRefreshTask on the test thread
 * and then settles, so refreshes happen on demand instead of on the timer. Each test must assign
 * the map field before calling any helper that reads it.
 */
package com.rensatix.android.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.rensatix.android.global.model.Route;
import com.rensatix.android.global.model.Stop;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map screen, its drawers, live buses and stop times. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
	/**
	 * Wraps each test in AppHarness's server setup; serverDown in the bus test acts on the servers
	 * the map loads from.
	 */
	@Rule
	public final TestRule servers = AppHarness.servers();
	/**
	 * Assigned by each test's launch; every helper below reads googleMap, clusterManager or
	 * agencyInfo from it.
	 */
	private MapActivity map;

	/**
	 * Counts every matching dialog shown during the test, including dismissed ones, so a count of
	 * 1 after extra ticks means the failure was reported once; String.valueOf turns a null title
	 * into "null", which never matches.
	 */
	static List<Dialog> errorDialogs() {
		List<Dialog> found = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && "Error Loading Buses".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				found.add(d);
			}
		}
		return found;
	}

	/**
	 * Copies the collection into a list, so titles() can compare stop names in the order the
	 * markers come back.
	 */
	private List<Marker> stopMarkers() {
		return new ArrayList<Marker>(map.clusterManager.getMarkerCollection().getMarkers());
	}

	/**
	 * A bus marker is matched by its title equal to the route's long name, e.g. "1 Downtown Loop";
	 * markers with that title that are not visible are left out.
	 */
	private List<Marker> buses(String route) {
		List<Marker> found = new ArrayList<Marker>();
		for (Marker m : map.googleMap.getMarkers()) {
			if (m.isVisible() && route.equals(m.getTitle())) {
				found.add(m);
			}
		}
		return found;
	}

	private static List<String> titles(List<Marker> markers) {
		List<String> titles = new ArrayList<String>();
		for (Marker m : markers) {
			titles.add(m.getTitle());
		}
		return titles;
	}

	/** Runs what the refresh timer runs every 5 s. */
	private void tick() {
		// Runs the task directly on the test thread, then lets 200 ms pass so its results reach
		// the map before the caller checks.
		new BusRefreshTask(map.routeController).run();
		AppHarness.settle(200);
	}

	/** Ticks until the condition holds; a tick of the timer itself may hold the lock or end late. */
	private boolean tickUntil(BooleanSupplier condition) {
		// Checks before each tick, so a condition that already holds costs no tick; after five
		// ticks the final check decides, and the caller's assertTrue fails if it is still false.
		for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) {
			tick();
		}
		return condition.getAsBoolean();
	}

	private void chooseRoute(int position) {
		// Opens the left drawer first as a user would; the row's position is also passed as its
		// id.
		map.setMenuOpen(true);
		ListView list = (ListView) map.findViewById(R.id.route_list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Checks the subtitle, one polyline per point list in route order with the route's colour, the
	 * stop titles in order, and that the camera sits at the centre of the bounding box of all
	 * polyline points.
	 */
	private void assertRouteShown(Route route, List<String> stopNames) {
		assertEquals(route.getLongName(), map.getActionBar().getSubtitle());
		List<Polyline> lines = map.googleMap.getPolylines();
		assertEquals(route.getPoints().size(), lines.size());
		// Holds min latitude, min longitude, max latitude, max longitude, seeded with opposite
		// extremes so the first point sets all four.
		double[] box = { 90, 180, -90, -180 };
		for (int i = 0; i < lines.size(); i++) {
			assertEquals(route.getPoints().get(i), lines.get(i).getPoints());
			assertEquals(route.getColor(), lines.get(i).getColor());
			for (LatLng p : lines.get(i).getPoints()) {
				box = new double[] { Math.min(box[0], p.latitude), Math.min(box[1], p.longitude), Math.max(box[2], p.latitude), Math.max(box[3], p.longitude) };
			}
		}
		assertEquals(stopNames, titles(stopMarkers()));
		LatLng target = map.googleMap.getCameraPosition().target;
		// The expected target is the box midpoint, e.g. latitudes 10 and 20 give 15; the 1e-9
		// tolerance allows only rounding.
		assertEquals((box[0] + box[2]) / 2, target.latitude, 1e-9);
		assertEquals((box[1] + box[3]) / 2, target.longitude, 1e-9);
	}

	@Test
	public void mapShowsSavedRouteAndPauseSavesSelection() throws Exception {
		// Saves selection index 3 before launch, so the map must open on the fourth drawer entry,
		// "Night Owl", and draw its stops.
		RuntimeEnvironment.getApplication().getSharedPreferences("agency1", 0).edit().putInt("lastSelectedRoute", 3).commit();
		map = AppHarness.launchMap(-1);
		ListView list = (ListView) map.findViewById(R.id.route_list);
		List<Route> routes = map.agencyInfo.agency.getRoutes();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.route_text)).getText().toString());
			// Each row's icon must carry its route colour as an SRC_ATOP filter, compared by
			// filter equality.
			assertEquals(new PorterDuffColorFilter(routes.get(i).getColor(), PorterDuff.Mode.SRC_ATOP), ((ImageView) row.findViewById(R.id.route_image)).getColorFilter());
		}
		assertEquals(Arrays.asList("1 Downtown Loop", "2 University", "10 Airport Express", "Night Owl"), names);
		assertRouteShown(routes.get(3), Arrays.asList("Transit Center", "Riverside Park", "Hospital"));

		map.agencyInfo.selectRoute(1);
		// The new index 1 must be saved by the pause itself, before any settling.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(map);
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("agency1", 0).getInt("lastSelectedRoute", -1));
		// While paused no bus appears for the newly selected route even after 300 ms; resuming
		// must bring one within 3 s.
		AppHarness.settle(300);
		assertTrue(buses("2 University").isEmpty());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
		assertTrue(AppHarness.settleUntil(() -> buses("2 University").size() == 1, 3000));
	}

	@Test
	public void choosingRouteShowsItAndClosesDrawer() throws Exception {
		map = AppHarness.launchMap(-1);
		chooseRoute(2);
		// Drawer position 2 is the route with id 3, so position and id differ; the list must keep
		// position 2 checked.
		assertRouteShown(map.agencyInfo.findRoute(3), Arrays.asList("Transit Center", "Oak St & 5th Ave", "Airport Terminal"));
		assertFalse(map.drawerLayout.isDrawerOpen(map.leftDrawer));
		assertEquals(2, ((ListView) map.findViewById(R.id.route_list)).getCheckedItemPosition());
	}

	@Test
	public void liveBusesMoveAreReplacedAndFailuresWarnOnce() throws Exception {
		map = AppHarness.launchMap(-1);
		// Waits up to 3 s for the first refresh to place both buses of the first route.
		assertTrue(AppHarness.settleUntil(() -> buses("1 Downtown Loop").size() == 2, 3000));
		List<Marker> first = buses("1 Downtown Loop");
		List<LatLng> was = Arrays.asList(first.get(0).getPosition(), first.get(1).getPosition());
		// Waits up to 6 s, longer than the 5 s timer period, for the timer itself to move a bus.
		assertTrue("the 5 s timer moves the buses", AppHarness.settleUntil(() -> !first.get(0).getPosition().equals(was.get(0)), 6000));
		// The same Marker objects are moved in place rather than replaced, and the second bus
		// moved too.
		assertEquals(first, buses("1 Downtown Loop"));
		assertNotEquals(was.get(1), first.get(1).getPosition());

		chooseRoute(1);
		// After switching routes, a tick must both add the new route's bus and remove the old
		// route's markers from the map.
		assertTrue(tickUntil(() -> buses("2 University").size() == 1 && !map.googleMap.getMarkers().contains(first.get(0))));
		assertFalse(map.googleMap.getMarkers().contains(first.get(1)));

		chooseRoute(2);
		// A route with no buses shows a toast once; the two extra ticks must leave the count at 1.
		assertTrue(tickUntil(() -> ShadowToast.shownToastCount() > 0));
		tick();
		tick();
		assertEquals("10 Airport Express has no active buses", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());

		AppHarness.serverDown();
		// With the server down, two ticks alone show no error dialog.
		tick();
		tick();
		assertEquals(0, errorDialogs().size());
		// The dialog only appears after the main looper clock has moved 31 s; further failing
		// ticks must not add a second one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(tickUntil(() -> errorDialogs().size() > 0));
		tick();
		tick();
		assertEquals(1, errorDialogs().size());
	}

	@Test
	public void tappingStopOrClusterShowsItsTimes() throws Exception {
		map = AppHarness.launchMap(-1);
		// The first stop marker belongs to stop 101, whose ETA starts at Integer.MIN_VALUE before
		// any tap.
		Marker center = stopMarkers().get(0);
		Stop stop = map.agencyInfo.findStop(101, 1);
		assertEquals(Integer.MIN_VALUE, stop.getEta(true));
		map.googleMap.clickMarker(center);
		// Tapping fills the snippet with the next two arrivals; the pattern accepts "<1 minute",
		// singular or plural minutes, or an hour plus minutes for the following bus.
		assertTrue(AppHarness.settleUntil(() -> center.getSnippet().matches("Next Bus: (<1 minute|\\d+ minutes?)\nFollowing Bus: (\\d+ minutes?|1 hour, \\d+ minutes?)"), 3000));
		assertTrue(center.isInfoWindowShown());
		// The map's current stop must be the very Stop object from agencyInfo, not a copy.
		assertSame(stop, map.currentStop.getStop());

		chooseRoute(1);
		// Zooming out to level 10 at the same target makes nearby stops merge; a cluster marker is
		// the visible one with no title, and the loop keeps the last such marker.
		map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(map.googleMap.getCameraPosition().target, 10));
		AppHarness.settle(100);
		Marker cluster = null;
		for (Marker m : map.googleMap.getMarkers()) {
			cluster = m.isVisible() && m.getTitle() == null ? m : cluster;
		}
		map.googleMap.clickMarker(cluster);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Select Stop", String.valueOf(shadowOf(dialog).getTitle()));
		ListView items = dialog.getListView();
		assertEquals("Library", items.getAdapter().getItem(2).toString());
		// Picking "Library", entry 2 of the cluster's list, must select stop 107 and open the info
		// window of its marker once that marker is drawn.
		items.performItemClick(null, 2, 2);
		assertTrue(AppHarness.settleUntil(() -> map.currentStop != null && map.currentStop.getStop().getId() == 107, 2000));
		assertTrue(AppHarness.settleUntil(() -> titles(stopMarkers()).contains("Library") && stopMarkers().get(titles(stopMarkers()).indexOf("Library")).isInfoWindowShown(), 4000));
	}

	@Test
	public void homeAndRightDrawerItemsToggleDrawersAndTrackScreens() throws Exception {
		map = AppHarness.launchMap(-1);
		// Drops screens recorded during launch, so the lists below hold only what these taps
		// record.
		synchronized (Analytics.screens) {
			Analytics.screens.clear();
		}
		RoboMenuItem home = new RoboMenuItem(android.R.id.home);
		// Home toggles the left drawer; opening it records ROUTE_SELECTOR, and closing it records
		// nothing.
		map.onOptionsItemSelected(home);
		assertTrue(map.drawerLayout.isDrawerOpen(map.leftDrawer));
		assertEquals(Arrays.asList(Screen.ROUTE_SELECTOR), Analytics.screens);
		map.onOptionsItemSelected(home);
		assertFalse(map.drawerLayout.isDrawerOpen(map.leftDrawer));

		Menu menu = new RoboMenu(map);
		map.getMenuInflater().inflate(R.menu.main, menu);
		// The right drawer item toggles the right drawer the same way; opening it appends STOPS.
		map.onOptionsItemSelected(menu.findItem(R.id.action_right_drawer));
		assertTrue(map.drawerLayout.isDrawerOpen(map.rightDrawer));
		assertEquals(Arrays.asList(Screen.ROUTE_SELECTOR, Screen.STOPS), Analytics.screens);
		map.onOptionsItemSelected(menu.findItem(R.id.action_right_drawer));
		assertFalse(map.drawerLayout.isDrawerOpen(map.rightDrawer));
	}
}
