package com.rensatix.android.global;

import android.view.View;
import android.widget.AdapterView;

import za.co.immedia.pinnedheaderlistview.a;

import com.rensatix.android.global.model.Stop;

/**
 * Selects a tapped nearest stop together with that stop's own route.
 */
class NearestStopClickListener extends a {
    final RouteController controller;
    NearestStopClickListener(RouteController controller) {
        this.controller = controller;
    }

    @Override
    public void a(AdapterView parent, View view, int section, int position, long id) {
        Object item = controller.nearestStopsAdapter.a(section, position);

        // Null and non-stop items are ignored.
        if ( item == null || !(item instanceof Stop) ) {
            return;
        }

        Stop stop = (Stop) item;
        controller.activity.agencyInfo.selectStop(stop.getId(), stop.routeId);
    }

    @Override
    public void a(AdapterView view, View view1, int i, long l) {
    }
}
