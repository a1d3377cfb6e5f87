/*
 * A tap on empty map clears the activity's current stop, undoing the selection made by a marker
 * tap or the stop chooser.
 */
package com.rensatix.android.global;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements GoogleMap.OnMapClickListener {

    final MapActivity activity;

    MapClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.currentStop = null;
    }
}
