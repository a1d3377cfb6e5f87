/*
 * Receives the Google Play services location client's events for the controller and turns them
 * into nearest-stop loads or status messages. On connect it loads stops for the last known
 * location, if there is one, then subscribes itself for periodic updates. Each update from that
 * subscription goes to onLocationChanged, which starts another load. A disconnect or a failed
 * connection only changes the message shown above the nearest stops list. A failed connection may
 * also start the Play services resolution flow or show its error dialog.
 */
package com.rensatix.android.global;

import android.app.Dialog;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

class LocationClientCallbacks implements
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        LocationListener {

    final RouteController controller;

    LocationClientCallbacks(RouteController controller) {
        this.controller = controller;
    }
    @Override
    public void onConnected(Bundle bundle) {
        Location current = controller.locationClient.getLastLocation();
        // getLastLocation returns null when no fix is known yet. The periodic updates requested
        // below can still load stops later.
        if ( current == null ) {
            // Notify connection error
            controller.showStopsMessage(NearestStopsState.UNAVAILABLE);
        } else {
            controller.loadNearestStops(current);
        }

        LocationRequest request = LocationRequest.create()

                // Balanced power and accuracy
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)

                // Update location every 10 seconds
                .setInterval(10000)

                // Ignore movements under 20 meters
                .setSmallestDisplacement(20);

        // Passing this as the listener sends each update to onLocationChanged.
        // disconnectLocationClient removes the subscription by the same callbacks reference.
        controller.locationClient.requestLocationUpdates(request, this);
    }

    @Override
    public void onDisconnected() {
        controller.showStopsMessage(NearestStopsState.PLAY_DISCONNECTED);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        controller.showStopsMessage(NearestStopsState.PLAY_CONNECTION_FAILED);

        if ( result.hasResolution() ) {
            try {
                result.startResolutionForResult(controller.activity, 0);
            } catch ( IntentSender.SendIntentException ex ) {
                // Ignored
            }
        } else {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
                    result.getErrorCode(),
                    controller.activity,
                    1
            );

            // getErrorDialog can return null for some error codes, so a dialog is shown only when
            // one is returned.
            if ( errorDialog != null ) {
                errorDialog.show();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        controller.loadNearestStops(location);
    }

}
