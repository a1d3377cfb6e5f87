/*
 * Timer task that runs on the Timer's background thread and posts a RefreshRunnable to the map
 * activity's UI thread.
 */
package com.rensatix.android.global;

import java.util.TimerTask;

class DelayedRefreshTask extends TimerTask {

    final StopSelectListener parent;

    DelayedRefreshTask(StopSelectListener stopSelectListener) {
        this.parent = stopSelectListener;
    }

    @Override
    public void run() {
        parent.parent.activity.runOnUiThread(new RefreshRunnable(this));
    }
}
