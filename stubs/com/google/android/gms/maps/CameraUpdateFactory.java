/*
 * Stand-in for the Google Maps API's CameraUpdateFactory: makes camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	/**
	 * @param latLng The new camera target.
	 * @param zoom The new zoom.
	 * @return A move to the point at the zoom.
	 */
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom, null, 0);
	}

	/**
	 * @param bounds The bounds to show.
	 * @param padding The space in pixels kept between the bounds and the map's edges.
	 * @return A move to the centre of the bounds at the greatest zoom that shows them whole.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, Float.NaN, bounds, padding);
	}
}
