/*
 * The click handler for the nearest stops list. A tapped stop is passed to the agency info's
 * selectStop with its id and route id. Section clicks are ignored.
 */
package com.rensatix.android.global;

import android.view.View;
import android.widget.AdapterView;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

import com.rensatix.android.global.model.Stop;

class NearestStopClickListener extends PinnedHeaderListView.OnItemClickListener {
    final RouteController controller;
    NearestStopClickListener(RouteController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int section, int position, long id) {
        Object item = controller.nearestStopsAdapter.getItem(section, position);

        // Positions that yield no Stop are ignored. The instanceof test alone would already reject
        // null.
        if ( item == null || !(item instanceof Stop) ) {
            return;
        }

        Stop stop = (Stop) item;
        controller.activity.agencyInfo.selectStop(stop.getId(), stop.routeId);
    }

    @Override
    public void onSectionClick(AdapterView parent, View view, int section, long id) {
    }
}
