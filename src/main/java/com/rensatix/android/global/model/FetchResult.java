package com.rensatix.android.global.model;

/**
 * The possible ways in which an arrival time fetch can turn out.
 */
public enum FetchResult {
	NO_BUSES,
	/**
	 * Returned when both arrival times were parsed and stored.
	 */
	NONE,
	FORMAT,
	TIMEOUT,
	IO,
	LOCKED;
}
