/*
 * Handles the View on Map button of the notification dialog by asking AgencyInfo to load stops for
 * this stop's id and the stop's own route id, not the currently selected route.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

import com.rensatix.android.global.model.Stop;

class ViewOnMapClickListener implements DialogInterface.OnClickListener {

    final AgencyInfo agencyInfo;
    final Stop stop;
    final NotificationCreator creator;

    ViewOnMapClickListener(NotificationCreator creator, AgencyInfo agencyInfo, Stop stop) {
        this.creator = creator;
        this.agencyInfo = agencyInfo;
        this.stop = stop;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        agencyInfo.loadStops(stop.getId(), stop.routeId);
    }
}
