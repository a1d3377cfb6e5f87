/*
 * One-shot layout listener: on the map fragment's first global layout it unregisters itself and
 * tells the route controller that the agency's route data is ready. Route handling therefore waits
 * until the map view has been laid out.
 */
package com.rensatix.android.global;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.rensatix.android.global.model.Agency;
import com.google.android.gms.maps.SupportMapFragment;

class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MapActivity activity;
    final SupportMapFragment fragment;
    final Agency agency;

    MapLayoutListener(MapActivity activity, SupportMapFragment fragment, Agency agency) {
        this.activity = activity;
        this.fragment = fragment;
        this.agency = agency;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // The removal method was renamed in API 16, so older devices need the deprecated spelling.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        activity.routeController.onRouteDataReady(agency);
    }
}
