/*
 * Tests, run under Robolectric, that Agency.fromJson sorts its routes, that Route.fromJson splits
 * a points string into segments and rejects bad strings with one JSONException message, and that
 * Stop ETA texts change at minute and hour limits. The sort test loads an agency file and swaps in
 * its own routes.
 */
package com.rensatix.android.global.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.android.gms.maps.model.LatLng;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The model rules the map jobs rest on: route order, route points and stop ETA texts. */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {
	/**
	 * Builds a minimal route object whose ID comes from the name's hash and whose points string is
	 * passed through unchanged.
	 */
	private static JSONObject route(String name, String points) throws JSONException {
		return new JSONObject().put("routeID", name.hashCode()).put("shortName", "").put("longName", name).put("onDemand", 0)
				.put("color", "E63946").put("calcETA", 1).put("scheduleURL", "").put("routePoints", points);
	}

	@Test
	public void routesSortByNumberThenNameWithUnnumberedLast() throws Exception {
		// The relative path resolves against the working directory, so the test must run from the
		// project root.
		JSONObject agency = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/agency1.json")), "UTF-8"));
		JSONArray routes = new JSONArray();
		for (String name : new String[] { "Night Owl", "10 Airport Express", "Route 12A", "2 University", "Airport Shuttle",
				"2 Shuttle", "1 Downtown Loop", "Line 99999999999 to 5" }) {
			routes.put(route(name, "1,2"));
		}
		List<String> names = new ArrayList<String>();
		for (Route r : Agency.fromJson(agency.put("route", routes)).getRoutes()) {
			names.add(r.getLongName());
		}
		// Ties on the number 2 fall back to the name, putting Shuttle before University, and the
		// name holding an oversized number sorts between 2 and 10.
		assertEquals(Arrays.asList("1 Downtown Loop", "2 Shuttle", "2 University", "Line 99999999999 to 5", "10 Airport Express",
				"Route 12A", "Airport Shuttle", "Night Owl"), names);
	}

	@Test
	public void routePointsParseIntoSegmentsAndRejectBadCoordinates() throws Exception {
		// A slash splits segments, a semicolon splits points and a comma splits latitude from
		// longitude, so this string gives two segments of two points and one point.
		Route r = Route.fromJson(route("1", "1.5,-2.5;3,4/5,6"), new HashMap());
		assertEquals(Arrays.asList(Arrays.asList(new LatLng(1.5, -2.5), new LatLng(3, 4)), Arrays.asList(new LatLng(5, 6))), r.getPoints());
		for (String bad : new String[] { "NaN,1", "1,Infinity", "-Infinity,1", "1,x", "", "1,2;;3,4", "44.05" }) {
			try {
				Route.fromJson(route("1", bad), new HashMap());
				fail(bad);
			} catch (JSONException e) {
				assertEquals("Unable to parse points", e.getMessage());
			}
		}
	}

	@Test
	public void etaTextsFollowTheBoundariesAndSentinels() throws Exception {
		Stop stop = Stop.fromJson(new JSONObject("{stopID:1,stopCode:'A',stopName:'S',lat:1,lng:2}"), 1);
		assertEquals("Unknown", stop.getEtaText(true));
		// 7325 seconds is 2 hours, 2 minutes and 5 seconds, so the leftover seconds are dropped;
		// 3600 stays in minutes and 3601 is the first value that shows hours.
		int[] etas = { Integer.MIN_VALUE + 1, -61, -60, 60, 61, 119, 120, 3600, 3601, 3660, 7325 };
		String[] texts = { "Loading...", "Unknown", "<1 minute", "<1 minute", "1 minute", "1 minute", "2 minutes", "60 minutes",
				"1 hour, 0 minutes", "1 hour, 1 minute", "2 hours, 2 minutes" };
		for (int i = 0; i < etas.length; i++) {
			stop.setEta(etas[i], false);
			assertEquals(texts[i], stop.getEtaText(false));
		}
		// Passing true gives "Unknown" even after an ETA has been set.
		assertEquals("Unknown", stop.getEtaText(true));
	}
}
