/*
 * A dialog button handler that deletes the alert it was built with. It reaches the alert manager
 * through the item listener's controller and ignores which button was pressed.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

class CancelNotificationClickListener implements DialogInterface.OnClickListener {
    final NotificationItemClickListener clickListener;
    final Alert notification;

    CancelNotificationClickListener(NotificationItemClickListener clickListener, Alert notification) {
        this.clickListener = clickListener;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.controller.alertManager.deleteAlert(notification);
    }
}
