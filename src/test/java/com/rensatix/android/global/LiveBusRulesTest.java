/*
 * Robolectric tests of live-bus rules, with AppHarness.servers() starting the local servers before
 * each test and resetting their URLs after it. The first test launches the map and drives its
 * RouteController callbacks directly, stepping the main looper's clock with idle(). It counts
 * error dialogs through MapJobsTest.errorDialogs() and bus markers through buses(). The second
 * test builds an AgencyInfo from agency1.json, records StopSelectionListener calls through a
 * dynamic proxy, and checks the code fetchVehicles returns in each case and the call deliverResult
 * makes for it.
 */
package com.rensatix.android.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;
import com.rensatix.android.global.model.Agency;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of live buses: the 30 s staleness rule, and the result codes of VehicleLoadTask and of
 * a stop's arrival times.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBusRulesTest {
	/**
	 * Needed here because the second test points the base URL at a closed port and then at a junk
	 * server.
	 */
	@Rule
	public final TestRule servers = AppHarness.servers();

	/**
	 * Advances the paused main looper's clock by ms, running every task that falls due.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Counts markers titled "1 Downtown Loop", the buses of route 1 in the served data.
	 */
	private static int buses(MapActivity map) {
		int count = 0;
		for (Marker m : map.googleMap.getMarkers()) {
			count += "1 Downtown Loop".equals(m.getTitle()) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void loadErrorWaitsThirtySecondsAndShowsOneDialogUntilDismissed() throws Exception {
		MapActivity map = AppHarness.launchMap(-1);
		RouteController controller = map.routeController;
		// Waits up to 4 s for at least two bus markers, then pauses the controller so that only
		// the calls below move it.
		AppHarness.settleUntil(() -> buses(map) >= 2, 4000);
		controller.pause();
		controller.onDataChanged();
		// 30000 ms after a data change, a vehicle load failure keeps the two buses and shows no
		// dialog. One more millisecond later, the next failure clears the markers and shows one
		// dialog.
		idle(30000);
		controller.onVehicleLoadFailed(ResultCode.IO);
		assertEquals(0, MapJobsTest.errorDialogs().size());
		assertEquals(2, buses(map));

		idle(1);
		controller.onVehicleLoadFailed(ResultCode.IO);
		// While that dialog is showing, a further failure of either kind adds no second dialog.
		controller.onLoadFailed(ResultCode.FORMAT);
		assertEquals(1, MapJobsTest.errorDialogs().size());
		assertEquals(0, buses(map));

		((AlertDialog) MapJobsTest.errorDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle(0) runs what the button click posted.
		idle(0);
		controller.onDataChanged();
		idle(30001);
		// After dismissal, the next failure past the 30 s mark shows a new dialog, here for
		// TIMEOUT.
		controller.onVehicleLoadFailed(ResultCode.TIMEOUT);
		assertEquals(2, MapJobsTest.errorDialogs().size());

		controller.onDataChanged();
		idle(30001);
		// The second dialog was never dismissed, so this failure adds none.
		controller.onVehicleLoadFailed(ResultCode.IO);
		assertEquals(2, MapJobsTest.errorDialogs().size());
	}

	@Test
	public void vehicleResultCodesMapToListenerCalls() throws Exception {
		AgencyInfo info = new AgencyInfo(Agency.fromJson(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/agency1.json")), "UTF-8"))));
		final List<String> calls = new ArrayList<String>();
		// The proxy records each listener call as its method name plus Arrays.toString of its
		// arguments.
		info.addListener((StopSelectionListener) Proxy.newProxyInstance(StopSelectionListener.class.getClassLoader(),
				new Class[] { StopSelectionListener.class }, (proxy, method, args) -> {
					calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
					return null;
				}));

		// fetchVehicles runs synchronously here, and its code is handed to deliverResult by hand.
		VehicleLoadTask task = new VehicleLoadTask(info);
		// With no route selected, the code is NONE and the listener gets onVehiclesLoaded(null).
		assertEquals(ResultCode.NONE, task.fetchVehicles());
		task.deliverResult(ResultCode.NONE);
		assertEquals(Arrays.asList("onVehiclesLoaded[null]"), calls);

		calls.clear();
		// Route 1 yields a list of two vehicles, and route 3 yields NO_BUSES, which becomes
		// onNoVehicles.
		info.selectedRoute = info.findRoute(1);
		assertEquals(ResultCode.NONE, task.fetchVehicles());
		task.deliverResult(ResultCode.NONE);
		assertEquals(1, calls.size());
		assertTrue(calls.get(0), calls.get(0).matches("onVehiclesLoaded\\[\\[.+, .+\\]\\]"));

		calls.clear();
		info.selectedRoute = info.findRoute(3);
		assertEquals(ResultCode.NO_BUSES, task.fetchVehicles());
		task.deliverResult(ResultCode.NO_BUSES);
		assertEquals(Arrays.asList("onNoVehicles"), calls);

		calls.clear();
		// While the test thread holds stopsLock, a fetch on another thread returns LOCKED instead
		// of waiting, and delivering LOCKED calls no listener method.
		info.stopsLock.lock();
		try {
			assertEquals(ResultCode.LOCKED, Executors.newSingleThreadExecutor().submit(() -> task.fetchVehicles()).get());
		} finally {
			info.stopsLock.unlock();
		}
		task.deliverResult(ResultCode.LOCKED);
		assertEquals(0, calls.size());

		// A closed port gives IO.
		AppHarness.serverDown();
		assertEquals(ResultCode.IO, task.fetchVehicles());

		// A 200 response whose body is "oops" gives FORMAT.
		HttpServer junk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		junk.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("oops".getBytes());
			exchange.close();
		});
		junk.start();
		try {
			System.setProperty(ColorUtils.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + junk.getAddress().getPort() + "/");
			assertEquals(ResultCode.FORMAT, task.fetchVehicles());
			// refreshEtas fetches stop 101's arrival times in the background from the junk server,
			// and its failure reaches the listener as onLoadFailed[FORMAT] within 3 s.
			info.findStop(101, 1).refreshEtas();
			assertTrue(AppHarness.settleUntil(() -> !calls.isEmpty(), 3000));
		} finally {
			junk.stop(0);
		}
		// Delivering IO and FORMAT each produces onVehicleLoadFailed with that code.
		task.deliverResult(ResultCode.IO);
		task.deliverResult(ResultCode.FORMAT);
		assertEquals(Arrays.asList("onLoadFailed[FORMAT]", "onVehicleLoadFailed[IO]", "onVehicleLoadFailed[FORMAT]"), calls);
		// No path above leaves stopsLock held.
		assertFalse(info.stopsLock.isLocked());
	}
}
