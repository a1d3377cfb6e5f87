package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stands in for the Maps Android utility library's ClusterItem: a thing at a point on the map
 * that a {@link ClusterManager} groups with its neighbours.
 */
public interface ClusterItem {
	/**
	 * @return The point of the item.
	 */
	LatLng getPosition();
}
