/*
 * Closes the error activity as soon as its dialog is dismissed, however the dismissal happened.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnDismissListener {

    final ErrorActivity activity;

    ErrorDismissListener(ErrorActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
