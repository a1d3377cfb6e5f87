package com.rensatix.android.global;

import com.rensatix.android.global.model.Route;
import com.rensatix.android.global.model.Stop;

import java.util.List;

/**
 * Receives the load results and selections of an {@link AgencyInfo}, on the UI thread.
 */
public interface StopSelectionListener {
	/** Arrival times were loaded. */
	void onDataChanged();
	
	/** Arrival times could not be loaded. */
	void onLoadFailed(ResultCode code);
	
	/** Vehicles could not be loaded. */
	void onVehicleLoadFailed(ResultCode code);
	
	/** The agency list was loaded. */
	void onAgenciesLoaded(List agencies);
	
	/** The vehicles of the selected route were loaded. */
	void onVehiclesLoaded(List vehicles);
	
	/** The selected route has no vehicles. */
	void onNoVehicles();
	
	/** A route was selected. */
	void onRouteSelected(Route route, int index);
	
	/** A stop was selected. */
	void onStopSelected(Stop stop);
}
