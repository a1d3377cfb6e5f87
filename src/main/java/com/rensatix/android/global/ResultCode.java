package com.rensatix.android.global;

/**
 * The possible ways in which an arrival time fetch can turn out.
 */
public enum ResultCode {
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
