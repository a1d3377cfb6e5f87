/*
 * Stand-in for the Maps Android utility library's Cluster: items near each other at the
 * current zoom, shown at one point.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/**
 * @param <T> The type of the items.
 */
public interface Cluster<T extends ClusterItem> {
	/**
	 * @return The point the cluster is shown at.
	 */
	LatLng getPosition();

	/**
	 * @return The items, in the order they were added to the cluster manager.
	 */
	Collection<T> getItems();

	/**
	 * @return The number of items.
	 */
	int getSize();
}
