/*
 * The handler for the Close button of the stop notification dialog that
 * NotificationItemClickListener builds. Its onClick takes no action of its own.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final NotificationItemClickListener clickListener;

    CloseDialogClickListener(NotificationItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes itself
    }
}
