/*
 * Holds the latest reported state of one vehicle, parsed in bulk from a JSON vehicle array.
 * Identity is the vehicle id alone: equals compares ids, and copyFrom overwrites every other field
 * from a newer report, so one object per vehicle can be updated in place.
 */
package com.rensatix.android.global.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vehicle {
    private final int id;
    /**
     * Not final, because copyFrom moves a vehicle onto the route given by its newest report.
     */
    private int routeId;
    private LatLng location;
    private int course;
    private int speed;
    private int icon;
    private long updated;
    private int minsLate;

    private Vehicle(int id, int routeId, LatLng location, int course, int speed, int icon, long updated, int minsLate) {
        this.id = id;
        this.routeId = routeId;
        this.location = location;
        this.course = course;
        this.speed = speed;
        this.icon = icon;
        this.updated = updated;
        this.minsLate = minsLate;
    }

    /**
     * Each entry needs every key read below. One missing key or a wrong type throws JSONException
     * and discards the whole list, while an empty array gives an empty list.
     */
    public static List<Vehicle> parseVehicles(JSONObject o) throws JSONException {
        List vehicleList = new ArrayList();
        JSONArray vehicles = o.getJSONArray("vehicle");

        for(int i = 0; i < vehicles.length(); ++i) {
            JSONObject vehicleObj = vehicles.getJSONObject(i);
            int id = vehicleObj.getInt("vehicleID");
            int routeId = vehicleObj.getInt("routeID");
            double latitude = vehicleObj.getDouble("lat");
            double longitude = vehicleObj.getDouble("lng");
            LatLng location = new LatLng(latitude, longitude);
            int course = vehicleObj.getInt("course");
            int speed = vehicleObj.getInt("speed");
            int icon = vehicleObj.getInt("icon");
            long updated = vehicleObj.getLong("updated");
            int minsLate = vehicleObj.getInt("minsLate");
            vehicleList.add(new Vehicle(id, routeId, location, course, speed, icon, updated, minsLate));
        }

        return vehicleList;
    }

    public int getRouteId() {
        return this.routeId;
    }

    /**
     * The final id stays as it is, and the location object is shared with other rather than
     * duplicated.
     */
    public void copyFrom(Vehicle other) {
        this.routeId = other.routeId;
        this.location = other.location;
        this.course = other.course;
        this.speed = other.speed;
        this.icon = other.icon;
        this.updated = other.updated;
        this.minsLate = other.minsLate;
    }

    public LatLng getLocation() {
        return this.location;
    }

    public int getCourse() {
        return this.course;
    }

    public int getMinsLate() {
        return this.minsLate;
    }

    public int getIcon() {
        return this.icon;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            Vehicle vehicle = (Vehicle)o;
            // Two objects for the same vehicle id are equal even when their positions, routes or
            // timestamps differ.
            return this.id == vehicle.id;
        } else {
            return false;
        }
    }
}
