package com.rensatix.android.global;

import android.content.DialogInterface;

/**
 * Retry: clears loadStarted, then starts a new load for the same agency.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    final SplashLoadTask outer;

    RetryClickListener(SplashLoadTask outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.outer.activity.loadStarted = false;
        this.outer.activity.startLoading();
    }
}
