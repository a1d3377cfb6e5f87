/*
 * Sorts stops by the value info.distanceMeters gives between each stop's location and one fixed
 * point, dest, with the smaller value first.
 */
package com.rensatix.android.global;

import com.rensatix.android.global.model.Stop;
import com.google.android.gms.maps.model.LatLng;

import java.util.Comparator;

/**
 * Orders stops by their distance from a point, nearest first.
 */
class StopDistanceComparator implements Comparator<Stop> {
	final AgencyInfo info;
	final LatLng dest;
	
	StopDistanceComparator(AgencyInfo info, LatLng dest) {
		this.info = info;
		this.dest = dest;
	}
	
	@Override
	public int compare(Stop a, Stop b) {
		// Double.compare gives a total order: equal distances compare as 0, and NaN sorts after
		// every number.
		return Double.compare(info.distanceMeters(a.getLocation(), dest), info.distanceMeters(b.getLocation(), dest));
	}
}
