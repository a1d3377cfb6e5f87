/*
 * Runs on the UI thread and reaches the map activity through three parent links to show the
 * nearest marker.
 */
package com.rensatix.android.global;

class RefreshRunnable implements Runnable {

    final DelayedRefreshTask parent;

    RefreshRunnable(DelayedRefreshTask delayedRefreshTask) {
        this.parent = delayedRefreshTask;
    }

    @Override
    public void run() {
        parent.parent.parent.activity.showNearestMarker();
    }
}
