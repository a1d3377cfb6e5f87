/*
 * Stand-in for the Maps Android utility library's DefaultClusterRenderer. A group of more
 * than four items is shown as one marker at the group's point; the items of a smaller group
 * each get a marker of their own, kept in the cluster manager's marker collection. An item
 * keeps its marker while it stays alone. Nothing is animated or drawn.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @param <T> The type of the items.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
	/** Groups of more items than this are shown as one marker. */
	private static final int MIN_CLUSTER_SIZE = 4;

	private final GoogleMap map;
	/** The markers of the items shown alone. */
	private final MarkerManager.Collection markers;
	/** The marker of each item shown alone. */
	private Map<T, Marker> itemMarkers = new HashMap<T, Marker>();
	/** The item of each marker in {@link #markers}. */
	private final Map<Marker, T> markerItems = new HashMap<Marker, T>();
	/** The group of each group marker. */
	private final Map<Marker, Cluster<T>> clusterMarkers = new HashMap<Marker, Cluster<T>>();

	public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
		this.map = map;
		this.markers = clusterManager.getMarkerCollection();
	}

	/**
	 * Show new groups in place of the ones shown.
	 * @param clusters The groups.
	 */
	public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
		for (Marker marker : clusterMarkers.keySet()) {
			marker.remove();
		}
		clusterMarkers.clear();
		markerItems.clear();

		Map<T, Marker> shown = new HashMap<T, Marker>();
		for (Cluster<T> cluster : clusters) {
			if (shouldRenderAsCluster(cluster)) {
				Marker marker = map.addMarker(new MarkerOptions().position(cluster.getPosition()));
				clusterMarkers.put(marker, cluster);
			} else {
				for (T item : cluster.getItems()) {
					Marker marker = itemMarkers.remove(item);
					if (marker == null) {
						MarkerOptions options = new MarkerOptions().position(item.getPosition());
						onBeforeClusterItemRendered(item, options);
						marker = markers.addMarker(options);
						onClusterItemRendered(item, marker);
					}
					shown.put(item, marker);
					markerItems.put(marker, item);
				}
			}
		}

		// items no longer shown alone lose their markers
		for (Marker marker : itemMarkers.values()) {
			markers.remove(marker);
		}
		itemMarkers = shown;
	}

	/**
	 * @param cluster A group.
	 * @return True to show the group as one marker.
	 */
	protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
		return cluster.getSize() > MIN_CLUSTER_SIZE;
	}

	/**
	 * Called before the marker of an item is added, to set how it looks.
	 * @param item The item.
	 * @param markerOptions The marker's options, with the item's position set.
	 */
	protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
	}

	/**
	 * Called after the marker of an item is added.
	 * @param clusterItem The item.
	 * @param marker The marker.
	 */
	protected void onClusterItemRendered(T clusterItem, Marker marker) {
	}

	/**
	 * @param marker A marker.
	 * @return The item shown alone by the marker, or null.
	 */
	public T getClusterItem(Marker marker) {
		return markerItems.get(marker);
	}

	/**
	 * @param marker A marker.
	 * @return The group shown by the marker, or null.
	 */
	public Cluster<T> getCluster(Marker marker) {
		return clusterMarkers.get(marker);
	}
}
