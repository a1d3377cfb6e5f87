package com.rensatix.android.global;

import android.content.DialogInterface;

/**
 * Quit: clears loadStarted and closes the splash activity.
 */
class QuitClickListener implements DialogInterface.OnClickListener {
    final SplashLoadTask outer;

    QuitClickListener(SplashLoadTask outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.outer.activity.loadStarted = false;
        this.outer.activity.finish();
    }
}
