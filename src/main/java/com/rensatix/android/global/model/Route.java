/*
 * Parses one route from JSON into a value object holding its path as lists of coordinates, a
 * display colour, an optional schedule URL and its own copies of the stops it serves. Stops come
 * from a caller's map keyed by stop id. Each one is copied and tagged with this route's id, so a
 * stop shared by two routes keeps separate ETA state on each.
 */
package com.rensatix.android.global.model;

import android.graphics.Color;
import android.util.Log;

import com.rensatix.android.global.ColorUtils;
import com.google.android.gms.maps.model.LatLng;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Route {
    private final int id;
    private final String shortName;
    private final String longName;
    private final int onDemand;
    /**
     * One inner list of LatLng for each path segment, as built by parsePoints.
     */
    private final ArrayList points;
    private final int color;
    private final URL scheduleUrl;
    private final ArrayList<Stop> stops;
    /**
     * Any positive value means ETAs are calculated for this route, as isEtaCalculated shows.
     */
    private final int calcEta;

    private Route(int id, String shortName, String longName, int onDemand, ArrayList points, int color, URL scheduleUrl, ArrayList stops, int calcEta) {
        this.id = id;
        this.shortName = shortName;
        this.longName = longName;
        this.onDemand = onDemand;
        this.points = points;
        this.color = color;
        this.scheduleUrl = scheduleUrl;
        this.stops = stops;
        this.calcEta = calcEta;
    }

    /**
     * stopMap must be keyed by Integer stop id, because the lookup below boxes an int. A missing
     * required key throws JSONException.
     */
    public static Route fromJson(JSONObject o, HashMap stopMap) throws JSONException {
        int id = o.getInt("routeID");
        String shortName = o.getString("shortName");
        String longName = o.getString("longName");
        int onDemand = o.getInt("onDemand");
        String points = o.getString("routePoints");
        Log.e("busapp", "Loading route " + shortName);

        ArrayList pointList;
        try {
            pointList = parsePoints(points);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            throw new JSONException("Unable to parse points");
        }

        String color = o.getString("color");

        if (!color.startsWith("#")) {
            color = "#" + color;
        }

        // Black is the fallback when the colour string cannot be parsed, so a bad colour never
        // fails the route.
        int colorInt = Color.BLACK;

        try {
            colorInt = Color.parseColor(color);
        } catch (IllegalArgumentException ex) {}

        String scheduleUrl = o.getString("scheduleURL");
        URL scheduleUrl1 = null;

        try {
            scheduleUrl1 = new URL(scheduleUrl);
        } catch (MalformedURLException ex) {}

        ArrayList stops = new ArrayList();
        // stopsIDs is optional, and a route without it has no stops. Entries that are not integers
        // or match no parsed stop are skipped, and the rest keep the listed order.
        if (o.has("stopsIDs")) {
            JSONArray stopsArray = o.getJSONArray("stopsIDs");
            for(int i = 0; i < stopsArray.length(); ++i) {
                try {
                    int stopId = stopsArray.getInt(i);
                    Stop stop = (Stop)stopMap.get(stopId);
                    if (stop != null) {
                        // Copying gives this route a Stop with fresh ETAs. Setting routeId here
                        // leaves the instance in stopMap, and any other route's copy, untouched.
                        Stop newStop = stop.copy();
                        newStop.routeId = id;
                        stops.add(newStop);
                    }
                } catch (JSONException ex) {}
            }
        }

        int calcEta = o.getInt("calcETA");
        return new Route(id, shortName, longName, onDemand, pointList, colorInt, scheduleUrl1, stops, calcEta);
    }

    // Segments are separated by "/", points by ";" and coordinates by ","
    private static ArrayList<ArrayList<LatLng>> parsePoints(String pointStr) {
        ArrayList<ArrayList<LatLng>> segments = new ArrayList();
        // For example, "1,2;3,4/5,6" gives two segments: [(1,2),(3,4)] and [(5,6)].
        String[] separate = pointStr.split("/");

        for (String segment : separate) {
            ArrayList points = new ArrayList();
            String[] pointStrings = segment.split(";");

            for (String pointString : pointStrings) {
                // Values after the second comma are ignored. A point with no comma throws
                // ArrayIndexOutOfBoundsException, and an empty routePoints reaches parseDouble("")
                // and throws NumberFormatException.
                String[] latLng = pointString.split(",");
                Double latitude = Double.parseDouble(latLng[0]);
                Double longitude = Double.parseDouble(latLng[1]);

                // parseDouble accepts NaN and Infinity, so this check is what rejects them.
                if (!ColorUtils.isFiniteNumber(latitude) || !ColorUtils.isFiniteNumber(longitude)) {
                    throw new NumberFormatException("Invalid coordinate");
                }

                points.add(new LatLng(latitude, longitude));
            }

            segments.add(points);
        }

        return segments;
    }

    public int getId() {
        return this.id;
    }

    public String getLongName() {
        return this.longName;
    }

    public ArrayList getPoints() {
        return this.points;
    }

    public int getColor() {
        return this.color;
    }

    public ArrayList<Stop> getStops() {
        return this.stops;
    }

    public URL getScheduleUrl() {
        return this.scheduleUrl;
    }

    public boolean isEtaCalculated() {
        return this.calcEta > 0;
    }
}
