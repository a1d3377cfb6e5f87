/*
 * The Ok button handler for the load error dialog. Dismissing the dialog here also fires its
 * dismiss listener, which clears errorDialogShowing.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final RouteController controller;

    ErrorDialogOkListener(RouteController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
