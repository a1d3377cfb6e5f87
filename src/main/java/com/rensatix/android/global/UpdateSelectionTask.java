package com.rensatix.android.global;

import android.os.AsyncTask;

import com.rensatix.android.global.model.Stop;

/**
 * Looks up a stop of a route in the background, then selects it on the UI thread.
 */
class UpdateSelectionTask extends AsyncTask<Void, Void, Stop> {
	final AgencyInfo info;
	final int routeId;
	final int stopId;
	
	UpdateSelectionTask(AgencyInfo info, int routeId, int stopId) {
		this.info = info;
		this.routeId = routeId;
		this.stopId = stopId;
	}
	
	@Override
	protected Stop doInBackground(Void... params) {
		return info.findStop(stopId, routeId);
	}
	
	@Override
	protected void onPostExecute(Stop stop) {
		// An unknown stop leaves the selection as it is.
		if (stop != null) {
			info.selectStop(stopId, routeId);
		}
	}
}
