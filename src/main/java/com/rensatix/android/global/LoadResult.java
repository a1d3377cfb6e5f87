/*
 * Carries a splash load outcome to the UI thread. On any failure the agency is null and the theme
 * is 0.
 */
package com.rensatix.android.global;

import com.rensatix.android.global.model.Agency;

class LoadResult {
    final SplashActivity activity;
    public final LoadError status;
    public final Agency agency;
    public final int theme;

    LoadResult(SplashActivity activity, LoadError status, Agency agency, int theme) {
        this.activity = activity;
        this.status = status;
        this.agency = agency;
        this.theme = theme;
    }
}
