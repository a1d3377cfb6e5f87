/*
 * Status values that pick the message shown above the nearest stops list.
 */
package com.rensatix.android.global;

enum NearestStopsState {
	LOADING,
	LOADED,
	UNAVAILABLE,
	PLAY_DISCONNECTED,
	PLAY_CONNECTION_FAILED,
	NO_ROUTES_LOADED
}
