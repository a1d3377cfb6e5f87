/*
 * Stand-in for Google Play Services' LocationRequest: how often and how precisely a
 * LocationClient reports locations.
 */
package com.google.android.gms.location;

public class LocationRequest {
	/** Block-level accuracy (about 100 meters), from the network. */
	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	/** The priority. The stand-in client reads every enabled provider whatever it is. */
	int priority = PRIORITY_BALANCED_POWER_ACCURACY;
	/** The time between updates in milliseconds. */
	long interval = 60 * 60 * 1000;
	/** The smallest move in meters that gives an update. */
	float smallestDisplacement = 0;

	/**
	 * Create a request with the default settings.
	 * @return The request.
	 */
	public static LocationRequest create() {
		return new LocationRequest();
	}

	/**
	 * @param priority The priority.
	 * @return This request.
	 */
	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	/**
	 * @param millis The time between updates in milliseconds.
	 * @return This request.
	 */
	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	/**
	 * @param meters The smallest move in meters that gives an update.
	 * @return This request.
	 */
	public LocationRequest setSmallestDisplacement(float meters) {
		this.smallestDisplacement = meters;
		return this;
	}
}
