/*
 * Stand-in for the Maps Android utility library's ClusterManager. It groups its items by
 * distance at the current zoom (each group is the items within 100 dp of its first item, as
 * the library's distance based algorithm does), and has its renderer show the groups. It is the
 * map's marker, info window and camera change listener: clicks on the rendered markers go on
 * to the cluster and item listeners, and a change of zoom groups the items again. Grouping and
 * rendering happen at once on the calling thread.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * @param <T> The type of the items.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
	/** The greatest distance in density-independent pixels from a group's first item. */
	private static final double MAX_DISTANCE_AT_ZOOM = 100;

	private final GoogleMap map;
	/** The markers of the items shown alone. */
	private final MarkerManager.Collection markers;
	private final List<T> items = new ArrayList<T>();
	private DefaultClusterRenderer<T> renderer;
	private CameraPosition previousCameraPosition;

	private OnClusterClickListener<T> onClusterClickListener;
	private OnClusterItemClickListener<T> onClusterItemClickListener;
	private OnClusterItemInfoWindowClickListener<T> onClusterItemInfoWindowClickListener;

	/** Told when a cluster's marker is clicked. */
	public interface OnClusterClickListener<T extends ClusterItem> {
		/**
		 * @param cluster The cluster clicked.
		 * @return True if the click was handled; false lets the map handle it.
		 */
		boolean onClusterClick(Cluster<T> cluster);
	}

	/** Told when the marker of an item shown alone is clicked. */
	public interface OnClusterItemClickListener<T extends ClusterItem> {
		/**
		 * @param item The item clicked.
		 * @return True if the click was handled; false lets the map handle it.
		 */
		boolean onClusterItemClick(T item);
	}

	/** Told when the info window of an item shown alone is clicked. */
	public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
		/**
		 * @param item The item whose info window was clicked.
		 */
		void onClusterItemInfoWindowClick(T item);
	}

	public ClusterManager(Context context, GoogleMap map) {
		this.map = map;
		this.markers = new MarkerManager.Collection(map);
		this.renderer = new DefaultClusterRenderer<T>(context, map, this);
	}

	/**
	 * @return The markers of the items shown alone.
	 */
	public MarkerManager.Collection getMarkerCollection() {
		return markers;
	}

	/**
	 * Show the items with another renderer from now on.
	 * @param renderer The renderer.
	 */
	public void setRenderer(DefaultClusterRenderer<T> renderer) {
		this.renderer.onClustersChanged(new LinkedHashSet<Cluster<T>>());
		this.renderer = renderer;
		cluster();
	}

	public void addItem(T item) {
		items.add(item);
	}

	/**
	 * Remove every item; the map shows the change on the next {@link #cluster()}.
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * Group the items at the current zoom and show the groups.
	 */
	public void cluster() {
		renderer.onClustersChanged(clusters(map.getCameraPosition().zoom));
	}

	/**
	 * Group the items: each item not yet grouped starts a group holding every other item not
	 * yet grouped within the greatest distance of it.
	 * @param zoom The zoom.
	 * @return The groups.
	 */
	private Set<Cluster<T>> clusters(float zoom) {
		double span = MAX_DISTANCE_AT_ZOOM / Math.pow(2, (int) zoom) / 256;
		Set<Cluster<T>> result = new LinkedHashSet<Cluster<T>>();
		List<T> free = new ArrayList<T>(items);
		while (!free.isEmpty()) {
			T first = free.get(0);
			double x = worldX(first.getPosition());
			double y = worldY(first.getPosition());
			StaticCluster<T> cluster = new StaticCluster<T>(first.getPosition());
			for (int i = 0; i < free.size(); ) {
				T item = free.get(i);
				if (Math.abs(worldX(item.getPosition()) - x) <= span / 2 && Math.abs(worldY(item.getPosition()) - y) <= span / 2) {
					cluster.items.add(item);
					free.remove(i);
				} else {
					i++;
				}
			}
			result.add(cluster);
		}
		return result;
	}

	/**
	 * @param point A point.
	 * @return Its distance from the left of a Mercator world map of width 1.
	 */
	private static double worldX(LatLng point) {
		return point.longitude / 360 + 0.5;
	}

	/**
	 * @param point A point.
	 * @return Its distance from the top of a Mercator world map of height 1.
	 */
	private static double worldY(LatLng point) {
		double sin = Math.sin(Math.toRadians(point.latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	/**
	 * A group of items shown at a fixed point.
	 */
	static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
		final LatLng position;
		final List<T> items = new ArrayList<T>();

		StaticCluster(LatLng position) {
			this.position = position;
		}

		@Override
		public LatLng getPosition() {
			return position;
		}

		@Override
		public Collection<T> getItems() {
			return items;
		}

		@Override
		public int getSize() {
			return items.size();
		}
	}

	/**
	 * Group the items again when the zoom has changed.
	 * @param cameraPosition The camera position after the move.
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		CameraPosition position = map.getCameraPosition();
		if (previousCameraPosition != null && previousCameraPosition.zoom == position.zoom) {
			return;
		}
		previousCameraPosition = position;
		cluster();
	}

	/**
	 * Hand a marker click on to the item or cluster listener.
	 * @param marker The marker clicked.
	 * @return The listener's answer, or false if no listener handled it.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		T item = renderer.getClusterItem(marker);
		if (item != null) {
			return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
		}
		Cluster<T> cluster = renderer.getCluster(marker);
		if (cluster != null) {
			return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
		}
		return false;
	}

	/**
	 * Hand an info window click on to the item listener.
	 * @param marker The marker whose info window was clicked.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		T item = renderer.getClusterItem(marker);
		if (item != null && onClusterItemInfoWindowClickListener != null) {
			onClusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
		}
	}

	public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
		this.onClusterClickListener = listener;
	}

	public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
		this.onClusterItemClickListener = listener;
	}

	public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
		this.onClusterItemInfoWindowClickListener = listener;
	}
}
