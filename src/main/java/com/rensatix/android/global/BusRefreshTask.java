/*
 * A timer task that, on each run, refreshes the agency, the current stop's etas when a stop is
 * current, and the saved alerts.
 */
package com.rensatix.android.global;

import java.util.TimerTask;

class BusRefreshTask extends TimerTask {
	final RouteController controller;
	
	BusRefreshTask(RouteController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		controller.activity.agencyInfo.refreshAgency();
		
		if ( controller.activity.currentStop != null ) {
			controller.activity.currentStop.getStop().refreshEtas();
		}
		
		controller.alertManager.loadAlerts();
	}

}
