package com.rensatix.android.global;

/**
 * The screens recorded by analytics.
 */
public enum Screen {
	MAP,
	SCHEDULE,
	PLAY_SERVICES_ERROR,
	NOTIFICATION_CREATOR,
	ROUTE_SELECTOR,
	STOPS
}
