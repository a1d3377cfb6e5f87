/*
 * Represents a bus stop with two arrival estimates in seconds, tagged with the route it belongs
 * to. Estimates start as Integer.MIN_VALUE, which getEtaText shows as Unknown. refreshEtas
 * switches them to a loading marker and hands this stop to an ArrivalTimesTask run through
 * TaskRunner, and setEta stores a new value in either slot. Equality depends on the stop id alone.
 */
package com.rensatix.android.global.model;

import com.rensatix.android.global.TaskRunner;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Stop {
    final int id;
    final int agencyId;
    private final String code;
    private final String name;
    private final LatLng location;
    private int etaPrimary;
    private int etaSecondary;
    /**
     * fromJson and copy leave this at 0, and Route.fromJson sets it on each copied stop.
     */
    public int routeId;

    private Stop(int id, String code, String name, LatLng location, int agencyId) {
        this.id = id;
        this.agencyId = agencyId;
        this.code = code;
        this.name = name;
        this.location = location;
        this.etaPrimary = Integer.MIN_VALUE;
        this.etaSecondary = Integer.MIN_VALUE;
    }

    public static Stop fromJson(JSONObject o, int agencyId) throws JSONException {
        int id = o.getInt("stopID");
        String code = o.getString("stopCode");
        String name = o.getString("stopName");
        double latitude = o.getDouble("lat");
        double longitude = o.getDouble("lng");
        LatLng location = new LatLng(latitude, longitude);
        return new Stop(id, code, name, location, agencyId);
    }

    public int getEta(boolean primary) {
        return primary ? this.etaPrimary : this.etaSecondary;
    }

    /**
     * The copy starts with both ETAs unknown and routeId at 0, rather than carrying this stop's
     * values.
     */
    public Stop copy() {
        return new Stop(this.id, this.code, this.name, this.location, this.agencyId);
    }

    public void setEta(int eta, boolean primary) {
        if (primary) {
            this.etaPrimary = eta;
        } else {
            this.etaSecondary = eta;
        }
    }

    public int getId() {
        return this.id;
    }

    /**
     * Adds the ETA to the current epoch seconds without checking for markers, so an unknown ETA
     * gives a time about 68 years in the past.
     */
    public long getArrivalTime(boolean primary) {
        Calendar calendar = Calendar.getInstance();
        long nowSeconds = calendar.getTimeInMillis() / 1000L;
        return nowSeconds + (long)(primary ? this.etaPrimary : this.etaSecondary);
    }

    public String getName() {
        return this.name;
    }

    public String getEtaText(boolean primary) {
        StringBuilder builder = new StringBuilder();
        int eta = primary ? this.etaPrimary : this.etaSecondary;
        // For example, 3725 gives "1 hour, 2 minutes" and 125 gives "2 minutes". Exactly 3600
        // fails this test and becomes "60 minutes".
        if (eta > 3600) {
            int hours = eta / 3600;
            builder.append(hours);
            builder.append(" hour");

            if (hours != 1) {
                builder.append("s");
            }

            builder.append(", ");
            int minutes = eta % 3600 / 60;
            builder.append(minutes);
            builder.append(" minute");
            if (minutes != 1) {
                builder.append("s");
            }
        } else if (eta > 60) {
            int minutes = eta / 60;
            builder.append(minutes);
            builder.append(" minute");
            if (minutes != 1) {
                builder.append("s");
            }
        } else if (eta == Integer.MIN_VALUE) {
            builder.append("Unknown");
        } else if (eta == -2147483647) {
            builder.append("Loading...");
        } else if (eta >= -60) {
            builder.append("<1 minute");
        } else {
            builder.append("Unknown");
        }

        return builder.toString();
    }

    public LatLng getLocation() {
        return this.location;
    }

    public void refreshEtas() {
        // Integer.MIN_VALUE + 1 marks an ETA that is still loading
        this.etaPrimary = -2147483647;
        this.etaSecondary = -2147483647;
        // Both slots read Loading... from here until setEta writes new values.
        TaskRunner.executeAsync(new ArrivalTimesTask(this));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Stop that = (Stop)o;
            // Only the id is compared, so copies of one stop made for different routes are equal.
            return this.id == that.id;
        } else {
            return false;
        }
    }
}
