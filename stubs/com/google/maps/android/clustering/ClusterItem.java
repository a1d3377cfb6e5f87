/*
 * Stand-in for the Maps Android utility library's ClusterItem: a thing at a point on the map
 * that a ClusterManager groups with its neighbours.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
	/**
	 * @return The point of the item.
	 */
	LatLng getPosition();
}
