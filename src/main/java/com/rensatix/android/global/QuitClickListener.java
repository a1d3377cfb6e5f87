/*
 * Handles the quit button of the splash error dialog by clearing loadStarted and finishing the
 * activity.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener {
    final SplashLoadTask loader;

    QuitClickListener(SplashLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.loader.activity.loadStarted = false;
        this.loader.activity.finish();
    }
}
