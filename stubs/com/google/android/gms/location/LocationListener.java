package com.google.android.gms.location;

import android.location.Location;

/**
 * Stands in for Google Play Services' location LocationListener: told of each new location
 * requested from a {@link LocationClient}.
 */
public interface LocationListener {
	/**
	 * Called with a new location.
	 * @param location The location.
	 */
	void onLocationChanged(Location location);
}
