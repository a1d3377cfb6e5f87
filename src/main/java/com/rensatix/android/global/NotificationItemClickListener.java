/*
 * The click handler for the saved notifications list. A tapped stop is matched to the first saved
 * alert with the same stop id and route id. A dialog then shows that alert's message, with buttons
 * to cancel the notification, close the dialog or view the alert on the map. Section clicks do
 * nothing.
 */
package com.rensatix.android.global;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

import com.rensatix.android.global.model.Stop;

class NotificationItemClickListener extends PinnedHeaderListView.OnItemClickListener {
    final RouteController controller;

    NotificationItemClickListener(RouteController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int section, int position, long id) {
        Object item = controller.notificationAdapter.getItem(section, position);

        if ( item == null || !(item instanceof Stop) ) {
            return;
        }

        Stop stop = (Stop) item;
        Alert target = null;

        // Linear search over savedAlerts. If no alert matches both ids, the click shows nothing.
        for ( Object anAlert : controller.savedAlerts ) {
            Alert alert = (Alert) anAlert;

            if ( alert.stopId == stop.getId() && alert.routeId == stop.routeId ) {
                target = alert;
                break;
            }
        }

        if ( target != null ) {
            // The message text is built once, when the dialog opens, so its eta does not change
            // while the dialog stays open.
            new AlertDialog.Builder(controller.activity.getThemedContext())
                    .setTitle("Stop Notification")
                    .setIcon(R.drawable.ic_action_device_access_alarms)
                    .setMessage(controller.notificationMessage(target))
                    .setNegativeButton("Cancel Notification", new CancelNotificationClickListener(this, target))
                    .setNeutralButton("Close", new CloseDialogClickListener(this))
                    .setPositiveButton("View on Map", new ViewAlertOnMapClickListener(this, target))
                    .show();
        }
    }

    @Override
    public void onSectionClick(AdapterView parent, View view, int section, long id) {
    }
}
