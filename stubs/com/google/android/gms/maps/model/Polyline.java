/*
 * Stand-in for the Google Maps API's Polyline: a line on a map, made by GoogleMap.addPolyline.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	/** The polylines of the map this polyline is on. */
	private final List<Polyline> mapPolylines;
	private final List<LatLng> points;
	private final int color;
	private final boolean geodesic;

	/**
	 * Make a polyline and put it on a map.
	 * @param mapPolylines The polylines of the map.
	 * @param options What the polyline looks like.
	 */
	public Polyline(List<Polyline> mapPolylines, PolylineOptions options) {
		this.mapPolylines = mapPolylines;
		this.points = new ArrayList<LatLng>(options.points);
		this.color = options.color;
		this.geodesic = options.geodesic;
		mapPolylines.add(this);
	}

	/**
	 * @return The points in drawing order.
	 */
	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	/**
	 * @return The ARGB color.
	 */
	public int getColor() {
		return color;
	}

	/**
	 * Take the polyline off its map.
	 */
	public void remove() {
		mapPolylines.remove(this);
	}

	@Override
	public String toString() {
		return "Polyline{points=" + points.size() + ", color=#" + Integer.toHexString(color) + ", geodesic=" + geodesic + "}";
	}
}
