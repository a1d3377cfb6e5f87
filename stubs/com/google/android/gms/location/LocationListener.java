/*
 * Stand-in for Google Play Services' location LocationListener: told of each new location
 * requested from a LocationClient.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	/**
	 * Called with a new location.
	 * @param location The location.
	 */
	void onLocationChanged(Location location);
}
