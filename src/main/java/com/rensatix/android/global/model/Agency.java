/*
 * Holds one transit agency's settings, parsed once by fromJson from a JSON object, along with its
 * app entries, stops and routes. Parsing builds the stops first and indexes them by id, so each
 * route can take its own copies of the stops it lists. Routes are then ordered by the number in
 * their long name. The app entries tie the agency to the running app: the analytics codes, the
 * store URL and the minimum-version check all use entries whose package name matches that app.
 */
package com.rensatix.android.global.model;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Agency {
    private final int id;
    private final String name;
    private final URL url;
    private final String dispatchPhone;
    private final String dispatchEmail;
    private final LatLng location;
    private final long dataUpdated;
    private final int primaryColor;
    private final int secondaryColor;
    private final URL busIcon0;
    private final URL busIcon1;
    private final URL busIcon2;
    private final URL busIcon3;
    /**
     * AppEntry objects, one for each app package the agency lists, in JSON order.
     */
    private final ArrayList apps;
    private final ArrayList<Route> routes;
    /**
     * Stops as parsed, with routeId left at its default. Each route holds its own copies instead.
     */
    private final ArrayList stops;
    private final String twitter;
    private final String faqUrl;
    private final String ridingUrl;
    private final String codeUrl;
    /**
     * Holds the raw JSON text of the fareCategory array, not a parsed structure.
     */
    private final String fareCategory;
    private final String fareText;

    private Agency(int id, String name, URL url, String dispatchPhone, String dispatchEmail, LatLng location, long dataUpdated, int primaryColor, int secondaryColor, URL busIcon0, URL busIcon1, URL busIcon2, URL busIcon3, ArrayList apps, ArrayList routes, ArrayList stops, String twitter, String faqUrl, String ridingUrl, String codeUrl, String fareCategory, String fareText) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.dispatchPhone = dispatchPhone;
        this.dispatchEmail = dispatchEmail;
        this.location = location;
        this.dataUpdated = dataUpdated;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.busIcon0 = busIcon0;
        this.busIcon1 = busIcon1;
        this.busIcon2 = busIcon2;
        this.busIcon3 = busIcon3;
        this.apps = apps;
        this.routes = routes;
        this.stops = stops;
        this.twitter = twitter;
        this.faqUrl = faqUrl;
        this.ridingUrl = ridingUrl;
        this.codeUrl = codeUrl;
        this.fareCategory = fareCategory;
        this.fareText = fareText;
    }

    /**
     * Every key read here is required, including twitter, the URLs and fareText. A missing key or
     * a wrong type throws JSONException, and no Agency is built.
     */
    public static Agency fromJson(JSONObject o) throws JSONException {
        int id = o.getInt("id");
        String name = o.getString("name");
        String urlString = o.getString("URL");
        String twitter = o.getString("twitter");
        String faqUrl = o.getString("faqURL");
        String ridingUrl = o.getString("ridingURL");
        String codeUrl = o.getString("codeURL");

        // A malformed site URL leaves url null instead of failing the parse.
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException ex) {}

        String dispatchPhone = o.getString("dispatchPhone");
        String dispatchEmail = o.getString("dispatchEmail");
        double latitude = o.getDouble("lat");
        double longitude = o.getDouble("lng");
        LatLng location = new LatLng(latitude, longitude);
        long dataUpdated = o.getLong("agencyDataUpdated");
        String primaryColor = o.getString("primaryColor");

        // Adds a missing leading # so a bare hex value parses. An unrecognised colour makes
        // Color.parseColor throw IllegalArgumentException, which aborts the whole agency, whereas
        // Route falls back to black.
        if (!primaryColor.startsWith("#")) {
            primaryColor = "#" + primaryColor;
        }

        int primaryColorInt = Color.parseColor(primaryColor);
        String secondaryColor = o.getString("secondaryColor");

        if (!secondaryColor.startsWith("#")) {
            secondaryColor = "#" + secondaryColor;
        }

        int secondaryColorInt = Color.parseColor(secondaryColor);
        String busIcon0 = o.getString("busIcon0");
        // Each of the four icon URLs becomes null independently when it is malformed.
        URL busIcon0Url = null;

        try {
            busIcon0Url = new URL(busIcon0);
        } catch (MalformedURLException ex) {}

        String busIcon1 = o.getString("busIcon1");
        URL busIcon1Url = null;

        try {
            busIcon1Url = new URL(busIcon1);
        } catch (MalformedURLException ex) {}

        String busIcon2 = o.getString("busIcon2");
        URL busIcon2Url = null;

        try {
            busIcon2Url = new URL(busIcon2);
        } catch (MalformedURLException ex) {}

        String busIcon3 = o.getString("busIcon3");
        URL busIcon3Url = null;

        try {
            busIcon3Url = new URL(busIcon3);
        } catch (MalformedURLException ex) {}

        ArrayList apps = new ArrayList();
        JSONArray appsArray = o.getJSONArray("app");

        for(int i = 0; i < appsArray.length(); ++i) {
            JSONObject appObj = appsArray.getJSONObject(i);
            apps.add(AppEntry.fromJson(appObj));
        }

        String fareCategory = o.getJSONArray("fareCategory").toString();
        String fareText = o.getString("fareText");
        JSONArray stopsArray = o.getJSONArray("stop");
        ArrayList stops = new ArrayList();
        // Maps stop id to Stop. If two stops share an id, the later one wins in the map, although
        // both stay in the stops list.
        HashMap stopMap = new HashMap();

        for(int i = 0; i < stopsArray.length(); ++i) {
            JSONObject stopObj = stopsArray.getJSONObject(i);
            // Each stop is stamped with this agency's id.
            Stop stop = Stop.fromJson(stopObj, id);
            stopMap.put(stop.getId(), stop);
            stops.add(stop);
        }

        JSONArray routesArray = o.getJSONArray("route");
        ArrayList routes = new ArrayList();

        for(int i = 0; i < routesArray.length(); ++i) {
            JSONObject routeObj = routesArray.getJSONObject(i);
            // Reads the finished stopMap, so every stop must be parsed before any route.
            Route route = Route.fromJson(routeObj, stopMap);
            routes.add(route);
        }

        // Sort by name, then stably by the first number found in the name
        Collections.sort(routes, new RouteNameComparator());
        // The routes whose names hold no number sort last. For example, Route 10, Route 2 and Loop
        // are first ordered Loop, Route 10, Route 2 by name, then Route 2, Route 10, Loop by
        // number.
        Collections.sort(routes, new RouteNumberComparator());
        return new Agency(id, name, url, dispatchPhone, dispatchEmail, location, dataUpdated, primaryColorInt, secondaryColorInt, busIcon0Url, busIcon1Url, busIcon2Url, busIcon3Url, apps, routes, stops, twitter, faqUrl, ridingUrl, codeUrl, fareCategory, fareText);
    }

    public int getId() {
        return this.id;
    }

    /**
     * Gathers the analytics code of every app entry whose package is the running app's. The result
     * is empty when none match and can hold several codes if entries repeat that package.
     */
    public List<String> getAnalyticsCodes(Context context) {
        ArrayList urls = new ArrayList();
        Iterator iterator = this.apps.iterator();

        while(iterator.hasNext()) {
            AppEntry entry = (AppEntry)iterator.next();
            if(entry.isInstalled(context)) {
                urls.add(entry.getAnalyticsCode());
            }
        }

        return urls;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Only the first app entry matching the running app's package is checked. When no entry
     * matches, the loop runs out and the version counts as supported.
     */
    public boolean isVersionSupported(Context context) {
        Iterator iterator = this.apps.iterator();

        AppEntry entry;
        do {
            if(!iterator.hasNext()) {
                return true;
            }

            entry = (AppEntry)iterator.next();
        } while(!entry.isInstalled(context));

        return entry.meetsMinVersion(context);
    }

    public String getTwitter() {
        return this.twitter;
    }

    /**
     * Returns the store URL of the first matching app entry, or null when no entry matches. The
     * returned URL itself may be null if it was malformed.
     */
    public URL getMarketUrl(Context context) {
        Iterator iterator = this.apps.iterator();

        while(iterator.hasNext()) {
            AppEntry entry = (AppEntry)iterator.next();
            if(entry.isInstalled(context)) {
                return entry.getMarketUrl();
            }
        }

        return null;
    }

    /**
     * Returns the empty string when the URL was malformed.
     */
    public String getUrl() {
        return this.url == null ? "" : this.url.toString();
    }

    public String getFaqUrl() {
        return this.faqUrl;
    }

    public String getRidingUrl() {
        return this.ridingUrl;
    }

    public String getCodeUrl() {
        return this.codeUrl;
    }

    /**
     * Returns the field itself, in sorted order, so changes made by a caller reach this agency.
     */
    public ArrayList<Route> getRoutes() {
        return this.routes;
    }

    public String getFareCategory() {
        return this.fareCategory;
    }

    public String getFareText() {
        return this.fareText;
    }

    public LatLng getLocation() {
        return this.location;
    }

    public int getPrimaryColor() {
        return this.primaryColor;
    }

    public int getSecondaryColor() {
        return this.secondaryColor;
    }

    public URL getBusIcon0() {
        return this.busIcon0;
    }

    public URL getBusIcon1() {
        return this.busIcon1;
    }

    public URL getBusIcon2() {
        return this.busIcon2;
    }

    public URL getBusIcon3() {
        return this.busIcon3;
    }
}
