/*
 * Robolectric tests of alert creation, nearest-stop lookup and the nearest-stop adapter. The alert
 * test runs a local HttpServer that records the raw query of each request and answers
 * {"statusCode":1}. It then reads the timediff values back out of those queries, in call order.
 * The other two tests load stubs/server/data/agency1.json through agency(), while stop() builds
 * stop 101 with two ETAs for the alert calls.
 */
package com.rensatix.android.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.rensatix.android.global.model.Agency;
import com.rensatix.android.global.model.Stop;
import com.rensatix.android.global.nearest.NearestStopAdapter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under stop notifications and nearest stops: the alert's timediff and registration, nearest stops and their list. */
@RunWith(RobolectricTestRunner.class)
public class AlertRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void createAlertRegistersFirstThenSendsEtaMidpoint() throws Exception {
		// Synchronized because the server's handler adds queries on its own thread while the test
		// thread reads them.
		List<String> queries = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 lets the system pick a free port, which getAddress().getPort() reads back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			byte[] body = "{\"statusCode\":1}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty(ColorUtils.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try {
			AlertManager alerts = new AlertManager(app, 1);
			// Before a registration id is stored, the call is expected to return false and send
			// nothing. Registration then finishes in the background, which the loop below waits
			// for by polling every 20 ms, for up to 5 s, until the "appVersion" preference
			// appears.
			assertFalse(alerts.sendCreateAlert(stop(120, 300), 5, false));
			assertTrue(queries.isEmpty());
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
			long end = System.currentTimeMillis() + 5000;
			while (!preferences.contains("appVersion") && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			assertEquals(alerts.registrationId, preferences.getString("registration_id", null));

			// Each of these four calls sends exactly one query, so the timediffs collected below
			// line up with them in order.
			assertTrue(alerts.sendCreateAlert(stop(120, 300), 5, false));
			assertTrue(alerts.sendCreateAlert(stop(120, 300), 5, true));
			assertTrue(alerts.sendCreateAlert(stop(Integer.MIN_VALUE, 300), 5, false));
			assertTrue(alerts.sendCreateAlert(stop(120, Integer.MIN_VALUE), 5, false));
			List<String> timediffs = new ArrayList<String>();
			for (String query : queries) {
				// The optional minus sign lets a negative timediff match too. Every query must
				// also carry stopID=101 and warning=5, and a failing query is printed as the
				// assertion message.
				Matcher m = Pattern.compile("timediff=(-?\\d+)").matcher(query);
				assertTrue(query, m.find() && query.contains("stopID=101") && query.contains("warning=5"));
				timediffs.add(m.group(1));
			}
			// In call order: 210 is the midpoint of 120 and 300; passing true gives 0; with the
			// first ETA at Integer.MIN_VALUE it is 150, half of 300; with the second at
			// Integer.MIN_VALUE it is 510.
			assertEquals(Arrays.asList("210", "0", "150", "510"), timediffs);
		} finally {
			// Stops the server at once, also when an assertion failed. The base-URL property stays
			// pointed at this port.
			server.stop(0);
		}
	}

	@Test
	public void nearestStopsAreSortedByDistanceAndLimited() throws Exception {
		AgencyInfo info = agency();
		LatLng airport = new LatLng(44.031, -123.061);
		// nearestStops returns a raw List, hence the cast in id().
		List near = info.nearestStops(airport, 3);
		assertEquals(Arrays.asList(109, 108, 104), Arrays.asList(id(near, 0), id(near, 1), id(near, 2)));
		// A limit of 100 yields 15 stops and a negative limit an empty list, so the limit caps the
		// result without failing.
		assertEquals(15, info.nearestStops(airport, 100).size());
		assertTrue(info.nearestStops(airport, -1).isEmpty());
	}

	@Test
	public void adapterGroupsStopsByNameWithFlatRowIds() throws Exception {
		AgencyInfo info = agency();
		// Stops 104 and 108 share a section, as do both copies of 101, so the four stops make two
		// sections. Section 0 holds stops 0 and 2, and section 1 holds stops 1 and 3.
		List<Stop> stops = Arrays.asList(info.findStop(104, 1), info.findStop(101, 1), info.findStop(108, 3), info.findStop(101, 2));
		NearestStopAdapter adapter = new NearestStopAdapter(app, info, stops);
		assertEquals(2, adapter.getSectionCount());
		assertEquals(2, adapter.getCountForSection(0));
		assertSame(stops.get(2), adapter.getItem(0, 1));
		assertSame(stops.get(3), adapter.getItem(1, 1));
		// Item ids count items only, skipping headers: section 0 holds ids 0 and 1, so the second
		// item of section 1 is 3.
		assertEquals(3, adapter.getItemId(1, 1));

		ListView list = new ListView(app);
		// The flat order is header, item, item, header, item, item. Position 3 is a header with no
		// item, and position 4 is the first stop of section 1, with item id 2.
		assertEquals(6, adapter.getCount());
		assertNull(adapter.getItem(3));
		assertSame(stops.get(1), adapter.getItem(4));
		assertEquals(2, adapter.getItemId(4));
		// A header row shows the section's stop name, while an item row shows a route name.
		assertEquals("Transit Center", ((TextView) adapter.getView(3, null, list).findViewById(R.id.nearest_stop_header_text)).getText().toString());
		assertEquals("2 University", ((TextView) adapter.getView(5, null, list).findViewById(R.id.nearestStopRouteName)).getText().toString());
	}

	private static AgencyInfo agency() throws Exception {
		// The relative path resolves against the directory the tests run in.
		String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/agency1.json")), StandardCharsets.UTF_8);
		return new AgencyInfo(Agency.fromJson(new JSONObject(json)));
	}

	private static int id(List stops, int index) {
		return ((Stop) stops.get(index)).getId();
	}

	private static Stop stop(int eta1, int eta2) throws Exception {
		// org.json accepts the unquoted keys and single quotes. eta1 is set with the flag true and
		// eta2 with false.
		Stop stop = Stop.fromJson(new JSONObject("{stopID:101,stopCode:'TC',stopName:'Transit Center',lat:44.05,lng:-123.09}"), 1);
		stop.routeId = 1;
		stop.setEta(eta1, true);
		stop.setEta(eta2, false);
		return stop;
	}
}
