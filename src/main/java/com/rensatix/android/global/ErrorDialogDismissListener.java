/*
 * Clears the controller's errorDialogShowing flag whenever the load error dialog goes away, so a
 * later load failure can show the dialog again.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    final RouteController controller;

    ErrorDialogDismissListener(RouteController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.errorDialogShowing = false;
    }

}
