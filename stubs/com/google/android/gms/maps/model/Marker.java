/*
 * Stand-in for the Google Maps API's Marker: a marker on a map, made by
 * GoogleMap.addMarker. At most one marker of a map shows its info window, and only a visible
 * marker with a title can show one.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	/** The markers of the map this marker is on. */
	private final List<Marker> mapMarkers;
	private LatLng position;
	private String title;
	private String snippet;
	private BitmapDescriptor icon;
	private float rotation;
	private boolean visible;
	private boolean infoWindowShown;

	/**
	 * Make a marker and put it on a map.
	 * @param mapMarkers The markers of the map.
	 * @param options What the marker looks like.
	 */
	public Marker(List<Marker> mapMarkers, MarkerOptions options) {
		this.mapMarkers = mapMarkers;
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
		this.icon = options.getIcon();
		this.rotation = options.getRotation();
		this.visible = options.isVisible();
		mapMarkers.add(this);
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	/**
	 * @param rotation The clockwise rotation of the marker in degrees.
	 */
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Show or hide the marker; a hidden marker shows no info window.
	 * @param visible True to show the marker.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		if (!visible) {
			infoWindowShown = false;
		}
	}

	/**
	 * Take the marker off its map.
	 */
	public void remove() {
		mapMarkers.remove(this);
		infoWindowShown = false;
	}

	/**
	 * Show the info window of this marker, hiding the one shown before. Does nothing unless the
	 * marker is on the map, visible and has a title.
	 */
	public void showInfoWindow() {
		if (visible && title != null && mapMarkers.contains(this)) {
			for (Marker marker : mapMarkers) {
				marker.infoWindowShown = false;
			}
			infoWindowShown = true;
		}
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	@Override
	public String toString() {
		return "Marker{position=" + position + ", title=" + title + ", snippet=" + snippet + ", visible=" + visible
				+ ", infoWindowShown=" + infoWindowShown + "}";
	}
}
