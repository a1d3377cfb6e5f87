/*
 * Stand-in for the Maps Android utility library's MarkerManager, of which only its marker
 * collections are used: a group of markers on a map, kept together.
 */
package com.google.maps.android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarkerManager {
	private MarkerManager() {
	}

	/**
	 * A group of markers on one map.
	 */
	public static class Collection {
		private final GoogleMap map;
		private final List<Marker> markers = new ArrayList<Marker>();

		public Collection(GoogleMap map) {
			this.map = map;
		}

		/**
		 * @param options What the marker looks like.
		 * @return The marker, added to the map and to this collection.
		 */
		public Marker addMarker(MarkerOptions options) {
			Marker marker = map.addMarker(options);
			markers.add(marker);
			return marker;
		}

		/**
		 * @param marker A marker of this collection.
		 * @return True if the marker was in this collection and is now off the map.
		 */
		public boolean remove(Marker marker) {
			if (markers.remove(marker)) {
				marker.remove();
				return true;
			}
			return false;
		}

		/**
		 * @return The markers of this collection.
		 */
		public java.util.Collection<Marker> getMarkers() {
			return Collections.unmodifiableList(markers);
		}
	}
}
