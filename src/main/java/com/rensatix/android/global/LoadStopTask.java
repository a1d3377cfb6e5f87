package com.rensatix.android.global;

import android.os.AsyncTask;

import com.rensatix.android.global.model.Route;
import com.rensatix.android.global.model.Stop;

/**
 * Refreshes the arrival times of every stop of a route. A refresh that is already running makes
 * this one do nothing.
 */
class LoadStopTask extends AsyncTask<Void, Void, Void> {
	final AgencyInfo info;
	final int routeId;
	
	LoadStopTask(AgencyInfo info, int routeId) {
		this.info = info;
		this.routeId = routeId;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		Route route = info.findRoute(routeId);
		if (route != null && info.stopsLock.tryLock()) {
			try {
				for (Stop stop : route.getStops()) {
					stop.refreshEtas();
				}
			} finally {
				info.stopsLock.unlock();
			}
		}
		return null;
	}
}
