/*
 * Stand-in for the Google Maps API's PolylineOptions: what a new polyline looks like.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	/** The points in drawing order. */
	final List<LatLng> points = new ArrayList<LatLng>();
	/** The ARGB color. */
	int color = 0xff000000;
	/** True to draw each segment along the earth's surface. */
	boolean geodesic;

	/**
	 * @param points Points to add at the end of the line.
	 * @return These options.
	 */
	public PolylineOptions addAll(Iterable<LatLng> points) {
		for (LatLng point : points) {
			this.points.add(point);
		}
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		this.geodesic = geodesic;
		return this;
	}
}
