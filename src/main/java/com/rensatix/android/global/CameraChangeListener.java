/*
 * Forwards each map camera move to the activity's cluster manager so it can re-cluster the stop
 * markers, logs the change, then asks the activity to show the nearest marker.
 */
package com.rensatix.android.global;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {

    final MapActivity activity;

    CameraChangeListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(final CameraPosition cameraPosition) {
        activity.clusterManager.onCameraChange(cameraPosition);
        Log.d("busapp", "camera changed!");
        activity.showNearestMarker();
    }
}
