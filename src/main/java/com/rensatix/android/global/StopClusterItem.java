package com.rensatix.android.global;

import android.graphics.Bitmap;

import com.rensatix.android.global.model.Stop;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A stop on the map. Its own marker stays hidden and holds the snippet with the stop's arrival
 * times; the cluster manager draws the stop.
 */
public class StopClusterItem implements ClusterItem {
	/** The icon of every stop marker. */
	private static Bitmap markerIcon;
	
	private final Stop stop;
	private final Marker marker;
	
	public StopClusterItem(Stop stop, GoogleMap map) {
		this.stop = stop;
		this.marker = map.addMarker(new MarkerOptions()
				.position(stop.getLocation())
				.title(stop.getName())
				.snippet(buildSnippet()));
	}
	
	public static void setMarkerIcon(Bitmap icon) {
		markerIcon = icon;
	}
	
	public static Bitmap getMarkerIcon() {
		return markerIcon;
	}
	
	/** Returns the arrival times of the next two buses. */
	private String buildSnippet() {
		return "Next Bus: " + stop.getEtaText(true) + "\nFollowing Bus: " + stop.getEtaText(false);
	}
	
	/** Shows the stop's current arrival times in the snippet. */
	public void refreshSnippet() {
		marker.setSnippet(buildSnippet());
	}
	
	public void hideMarker() {
		marker.setVisible(false);
	}
	
	public void removeMarker() {
		marker.remove();
	}
	
	public String getMarkerTitle() {
		return stop.getName();
	}
	
	public Marker getMarker() {
		return marker;
	}
	
	public Stop getStop() {
		return stop;
	}
	
	@Override
	public LatLng getPosition() {
		return stop.getLocation();
	}
}
