/*
 * Handles the Create button of the notification dialog by creating an alert for the stop with the
 * creator's current minute count, then closing the dialog.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.rensatix.android.global.model.Stop;

class CreateClickListener implements DialogInterface.OnClickListener {

    final AlertManager alertManager;
    final Stop stop;
    final android.widget.RadioButton radio;
    final NotificationCreator creator;

    CreateClickListener(NotificationCreator creator, AlertManager alertManager, Stop stop, RadioButton radio) {
        this.creator = creator;
        this.alertManager = alertManager;
        this.stop = stop;
        this.radio = radio;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // minutes is read at click time, so any change made with the picker or the plus/minus
        // buttons applies. The flag is the first-bus radio's checked state.
        alertManager.createAlert(stop, creator.minutes, radio.isChecked());
        dialogInterface.dismiss();
    }
}
