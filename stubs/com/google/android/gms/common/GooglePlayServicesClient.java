/*
 * Stand-in for Google Play Services' GooglePlayServicesClient: a client of a Play Services
 * API and its connection callbacks.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {
	/**
	 * Connect the client; the callbacks tell the outcome.
	 */
	void connect();

	/**
	 * Disconnect the client.
	 */
	void disconnect();

	/**
	 * @return True if the client is connected.
	 */
	boolean isConnected();

	/**
	 * Told when the client connects or disconnects.
	 */
	interface ConnectionCallbacks {
		/**
		 * Called when the client has connected.
		 * @param connectionHint Data from the service, or null.
		 */
		void onConnected(Bundle connectionHint);

		/**
		 * Called when the connection to the service is lost.
		 */
		void onDisconnected();
	}

	/**
	 * Told when the client fails to connect.
	 */
	interface OnConnectionFailedListener {
		/**
		 * Called when the client could not connect.
		 * @param result The reason.
		 */
		void onConnectionFailed(ConnectionResult result);
	}
}
