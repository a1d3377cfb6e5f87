/*
 * Lightweight summary of an agency used for listing and picking. parseAgencies turns the JSON
 * agency array into entries carrying an id, a name and a position, in array order. toString
 * returns the name alone.
 */
package com.rensatix.android.global.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgencyEntry {
    public final int agencyId;
    public final String name;
    public final LatLng location;

    private AgencyEntry(int agencyId, String name, LatLng location) {
        this.agencyId = agencyId;
        this.name = name;
        this.location = location;
    }

    /**
     * One entry missing agencyID, agencyName, latitude or longitude throws JSONException and fails
     * the whole list. An empty array gives an empty list.
     */
    public static List<AgencyEntry> parseAgencies(JSONObject o) throws JSONException {
        List agentyList = new ArrayList();
        JSONArray agencyArray = o.getJSONArray("agency");

        for(int i = 0; i < agencyArray.length(); ++i) {
            JSONObject agencyObj = agencyArray.getJSONObject(i);
            int agencyId = agencyObj.getInt("agencyID");
            String name = agencyObj.getString("agencyName");
            double latitude = agencyObj.getDouble("latitude");
            double longitude = agencyObj.getDouble("longitude");
            LatLng location = new LatLng(latitude, longitude);
            agentyList.add(new AgencyEntry(agencyId, name, location));
        }

        return agentyList;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
