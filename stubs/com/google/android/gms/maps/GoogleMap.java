/*
 * Stand-in for the Google Maps API's GoogleMap. Nothing is drawn: the map keeps its markers,
 * polylines, camera and listeners, so what it shows can be read (getMarkers(), getPolylines(),
 * getCameraPosition()). A user's taps reach it through clickMarker(Marker),
 * clickInfoWindow(Marker) and clickMap(LatLng), handled as the map would handle them. As on a
 * device, the camera change listener is told of each camera move on the main thread after the
 * move.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	/** Normal road map tiles. */
	public static final int MAP_TYPE_NORMAL = 1;
	/** The closest zoom of the map. */
	private static final float MAX_ZOOM = 21f;
	/** The farthest zoom of the map. */
	private static final float MIN_ZOOM = 2f;
	/** The width of the world at zoom 0, in density-independent pixels. */
	private static final double WORLD_SIZE_DP = 256;

	/** The view the map is shown in; its size decides the zoom that fits bounds. */
	private final View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;

	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnCameraChangeListener onCameraChangeListener;
	private OnMapClickListener onMapClickListener;

	/** Told when a marker is clicked. */
	public interface OnMarkerClickListener {
		/**
		 * @param marker The marker clicked.
		 * @return True if the click was handled; false lets the map centre on the marker and
		 *         show its info window.
		 */
		boolean onMarkerClick(Marker marker);
	}

	/** Told when an info window is clicked. */
	public interface OnInfoWindowClickListener {
		/**
		 * @param marker The marker whose info window was clicked.
		 */
		void onInfoWindowClick(Marker marker);
	}

	/** Told when the camera has moved. */
	public interface OnCameraChangeListener {
		/**
		 * @param position The camera position after the move.
		 */
		void onCameraChange(CameraPosition position);
	}

	/** Told when the map is clicked away from markers and info windows. */
	public interface OnMapClickListener {
		/**
		 * @param point The point clicked.
		 */
		void onMapClick(LatLng point);
	}

	GoogleMap(View view) {
		this.view = view;
	}

	public void setMapType(int type) {
		this.mapType = type;
	}

	/**
	 * Show the device location on the map.
	 * @param enabled True to show it.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * @param options What the marker looks like.
	 * @return The marker added to the map.
	 */
	public Marker addMarker(MarkerOptions options) {
		return new Marker(markers, options);
	}

	/**
	 * @param options What the polyline looks like.
	 * @return The polyline added to the map.
	 */
	public Polyline addPolyline(PolylineOptions options) {
		return new Polyline(polylines, options);
	}

	/**
	 * @return The markers on the map, in the order they were added.
	 */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/**
	 * @return The polylines on the map, in the order they were added.
	 */
	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	/**
	 * Move the camera at once.
	 * @param update The move.
	 */
	public void moveCamera(CameraUpdate update) {
		move(apply(update));
	}

	/**
	 * Move the camera. Without drawing there is nothing to animate, so the camera moves at once.
	 * @param update The move.
	 */
	public void animateCamera(CameraUpdate update) {
		move(apply(update));
	}

	/**
	 * Work out where a move takes the camera.
	 * @param update The move.
	 * @return The new camera position.
	 */
	private CameraPosition apply(CameraUpdate update) {
		if (update.bounds == null) {
			float zoom = Float.isNaN(update.zoom) ? cameraPosition.zoom : update.zoom;
			return new CameraPosition(update.target, clampZoom(zoom), cameraPosition.tilt, cameraPosition.bearing);
		}
		// centre on the bounds at the greatest zoom that fits them in the view less the padding
		LatLng sw = update.bounds.southwest;
		LatLng ne = update.bounds.northeast;
		LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
		float zoom = cameraPosition.zoom;
		float density = view.getResources().getDisplayMetrics().density;
		double width = (view.getWidth() - 2 * update.padding) / density;
		double height = (view.getHeight() - 2 * update.padding) / density;
		if (width > 0 && height > 0) {
			double spanX = (ne.longitude - sw.longitude) / 360;
			double spanY = mercatorY(sw.latitude) - mercatorY(ne.latitude);
			double zoomX = Math.log(width / (WORLD_SIZE_DP * spanX)) / Math.log(2);
			double zoomY = Math.log(height / (WORLD_SIZE_DP * spanY)) / Math.log(2);
			zoom = (float) Math.min(zoomX, zoomY);
		}
		return new CameraPosition(centre, clampZoom(zoom), cameraPosition.tilt, cameraPosition.bearing);
	}

	/**
	 * @param latitude A latitude in degrees.
	 * @return The distance of the latitude from the top of a world map of height 1.
	 */
	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	/**
	 * Put the camera at a position and tell the camera change listener afterwards.
	 * @param position The new camera position.
	 */
	private void move(CameraPosition position) {
		cameraPosition = position;
		handler.post(new CameraChangeRunnable(position));
	}

	/**
	 * Tells the camera change listener of a move.
	 */
	class CameraChangeRunnable implements Runnable {
		final CameraPosition position;

		CameraChangeRunnable(CameraPosition position) {
			this.position = position;
		}

		@Override
		public void run() {
			if (onCameraChangeListener != null) {
				onCameraChangeListener.onCameraChange(position);
			}
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.onInfoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.onCameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}

	/**
	 * The user taps a marker: the listener is told, and unless it handles the click the camera
	 * centres on the marker and its info window shows.
	 * @param marker A visible marker on the map.
	 */
	public void clickMarker(Marker marker) {
		if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
			return;
		}
		marker.showInfoWindow();
		move(new CameraPosition(marker.getPosition(), cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing));
	}

	/**
	 * The user taps the info window of a marker.
	 * @param marker The marker whose info window shows.
	 */
	public void clickInfoWindow(Marker marker) {
		if (onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/**
	 * The user taps the map away from markers: the info window shown closes and the listener
	 * is told.
	 * @param point The point tapped.
	 */
	public void clickMap(LatLng point) {
		for (Marker marker : markers) {
			marker.hideInfoWindow();
		}
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(point);
		}
	}
}
