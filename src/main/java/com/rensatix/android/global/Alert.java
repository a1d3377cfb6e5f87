package com.rensatix.android.global;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stop alert saved on the server.
 */
public class Alert {
    final int id;
    final int stopId;
    final int routeId;
    final int agencyId;
    /** The arrival time the alert is set for, in epoch seconds. */
    final long arrivalTime;
    final int minutesBefore;

    private Alert(int id, int stopId, int routeId, int agencyId, long arrivalTime, int minutesBefore) {
        this.id = id;
        this.stopId = stopId;
        this.routeId = routeId;
        this.agencyId = agencyId;
        this.arrivalTime = arrivalTime;
        this.minutesBefore = minutesBefore;
    }

    /**
     * Every field is required for each alert, and a missing key fails the whole list.
     */
    public static List<Alert> parseAlerts(JSONObject o) throws JSONException {
        List<Alert> alertList = new ArrayList<Alert>();
        JSONArray alerts = o.getJSONArray("notification");

        for(int i = 0; i < alerts.length(); ++i) {
            JSONObject alertObj = alerts.getJSONObject(i);
            alertList.add(new Alert(alertObj.getInt("notificationID"), alertObj.getInt("stopID"),
                    alertObj.getInt("routeID"), alertObj.getInt("agencyID"),
                    alertObj.getLong("arrivalTime"), alertObj.getInt("warning")));
        }

        return alertList;
    }
}
