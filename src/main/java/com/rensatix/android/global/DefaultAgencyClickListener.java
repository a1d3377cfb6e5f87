/*
 * Handles the default-agency button of the splash error dialog: it clears loadStarted, switches
 * the activity to agency 1 and starts loading again.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

class DefaultAgencyClickListener implements DialogInterface.OnClickListener {
    final SplashLoadTask loader;
    DefaultAgencyClickListener(SplashLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.loader.activity.loadStarted = false;
        this.loader.activity.agencyId = 1;
        this.loader.activity.startLoading();
    }
}
