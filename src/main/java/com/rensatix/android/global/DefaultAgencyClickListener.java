package com.rensatix.android.global;

import android.content.DialogInterface;

/**
 * Switches to agency 1 and starts a new load. loadStarted is cleared first, as with Retry.
 */
class DefaultAgencyClickListener implements DialogInterface.OnClickListener {
    final SplashLoadTask outer;
    DefaultAgencyClickListener(SplashLoadTask loader) {
        this.outer = loader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.outer.activity.loadStarted = false;
        this.outer.activity.agencyId = 1;
        this.outer.activity.startLoading();
    }
}
