/*
 * Handles the retry button of the splash error dialog: it clears loadStarted and starts loading
 * again for the same agency.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final SplashLoadTask loader;

    RetryClickListener(SplashLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.loader.activity.loadStarted = false;
        this.loader.activity.startLoading();
    }
}
