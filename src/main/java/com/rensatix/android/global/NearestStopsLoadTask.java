/*
 * A background task that looks up the ten stops nearest one location and publishes them to the
 * controller. doInBackground runs the lookup on a worker thread. onPostExecute runs on the main
 * thread and swaps the result into the controller's nearestStops list, hides the status message
 * and hands the same result to the adapter.
 */
package com.rensatix.android.global;

import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

class NearestStopsLoadTask extends AsyncTask {
    final RouteController controller;
    final Location location;

    NearestStopsLoadTask(RouteController controller, Location location) {
        this.controller = controller;
        this.location = location;
    }

    protected List fetchNearbyStops(Void... voids) {
        return controller.activity.agencyInfo.nearestStops(
                new LatLng(location.getLatitude(), location.getLongitude()),
                10
        );
    }

    protected void onNearestStopsLoaded(List stops) {
        // Locks on the list itself, as disconnectLocationClient does when it clears the list.
        synchronized ( controller.nearestStops ) {
            controller.nearestStops.clear();

            // A null result leaves nearestStops empty after the clear above.
            if ( stops != null ) {
                controller.nearestStops.addAll(stops);
            }
        }

        controller.showStopsMessage(NearestStopsState.LOADED);
        controller.nearestStopsAdapter.replaceGroups(stops);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchNearbyStops((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onNearestStopsLoaded((List) o);
    }
}
