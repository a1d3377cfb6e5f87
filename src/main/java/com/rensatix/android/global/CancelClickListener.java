/*
 * Handles the Cancel button of the notification dialog by dismissing the dialog; the stored
 * creator is not read here.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final NotificationCreator creator;

    CancelClickListener(NotificationCreator creator) {
        this.creator = creator;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
