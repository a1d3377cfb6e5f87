/*
 * Dialog button handler that selects one alert's stop and route on the map, through the agency
 * info of the activity reached from the notification list's click listener.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

/**
 * Dialog button that selects the alert's stop on the alert's route.
 */
class ViewAlertOnMapClickListener implements DialogInterface.OnClickListener {
    final NotificationItemClickListener clickListener;
    final Alert notification;

    ViewAlertOnMapClickListener(NotificationItemClickListener clickListener, Alert notification) {
        this.clickListener = clickListener;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stop and route ids are read from the stored alert when the button is clicked, not
        // copied when the listener is built.
        clickListener.controller.activity.agencyInfo.selectStop(notification.stopId, notification.routeId);
    }
}
