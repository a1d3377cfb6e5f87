/*
 * Stand-in for the Google Maps API's CameraUpdate: a camera move, made by
 * CameraUpdateFactory and applied by GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	/** The new camera target, or null to fit {@link #bounds}. */
	final LatLng target;
	/** The new zoom, or NaN to keep the zoom. */
	final float zoom;
	/** The bounds to fit in the map, or null. */
	final LatLngBounds bounds;
	/** The space in pixels kept between the bounds and the map's edges. */
	final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}
}
