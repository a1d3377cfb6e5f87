/*
 * Stand-in for Google Play Services' LocationClient (the fused location provider). It hands
 * on to the framework LocationManager: the last location is the newest one any provider knows,
 * and updates come from every provider but the passive one, while it is enabled. Connecting takes Play
 * Services; without it the connection fails with its status.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;
import java.util.Map;

public class LocationClient implements GooglePlayServicesClient {
	private final Context context;
	private final ConnectionCallbacks connectionCallbacks;
	private final OnConnectionFailedListener connectionFailedListener;
	private final LocationManager locationManager;
	/** Posts the connection outcome to the main thread, as the service would. */
	private final Handler handler;
	/** The framework listeners handing on to each requested listener. */
	private final Map<LocationListener, ForwardingListener> forwarders = new HashMap<LocationListener, ForwardingListener>();
	private boolean connecting;
	private boolean connected;

	public LocationClient(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
		this.connectionFailedListener = connectionFailedListener;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Connect; the outcome comes to the callbacks on the main thread.
	 */
	@Override
	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		handler.post(new ConnectRunnable());
	}

	/**
	 * Tells the callbacks the outcome of connecting.
	 */
	class ConnectRunnable implements Runnable {
		@Override
		public void run() {
			if (!connecting) {
				// disconnected before the connection was made
				return;
			}
			connecting = false;
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			if (status == ConnectionResult.SUCCESS) {
				connected = true;
				connectionCallbacks.onConnected(null);
			} else {
				connectionFailedListener.onConnectionFailed(new ConnectionResult(status, null));
			}
		}
	}

	/**
	 * Disconnect, ending every location update.
	 */
	@Override
	public void disconnect() {
		connecting = false;
		connected = false;
		for (ForwardingListener forwarder : forwarders.values()) {
			locationManager.removeUpdates(forwarder);
		}
		forwarders.clear();
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	/**
	 * Get the best recent location.
	 * @return The newest location any provider knows, or null if none knows one.
	 */
	public Location getLastLocation() {
		Location best = null;
		for (String provider : locationManager.getAllProviders()) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	/**
	 * Request location updates on the main thread.
	 * @param request How often and after what move to report.
	 * @param listener The listener told of each location.
	 */
	public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
		removeLocationUpdates(listener);
		ForwardingListener forwarder = new ForwardingListener(listener);
		for (String provider : locationManager.getAllProviders()) {
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				locationManager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, forwarder, Looper.getMainLooper());
			}
		}
		forwarders.put(listener, forwarder);
	}

	/**
	 * End the location updates of a listener.
	 * @param listener The listener.
	 */
	public void removeLocationUpdates(LocationListener listener) {
		ForwardingListener forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			locationManager.removeUpdates(forwarder);
		}
	}

	/**
	 * Hands each framework location on to a requested listener.
	 */
	static class ForwardingListener implements android.location.LocationListener {
		final LocationListener listener;

		ForwardingListener(LocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			listener.onLocationChanged(location);
		}
	}
}
