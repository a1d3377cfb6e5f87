/*
 * Handles a stop chosen in the cluster chooser: it makes that stop current, loads stops for it on
 * the selected route, and schedules a nearest-marker refresh.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;

class StopSelectListener implements DialogInterface.OnClickListener {

    final ClusterClickListener parent;

    StopSelectListener(ClusterClickListener clusterClickListener) {
        this.parent = clusterClickListener;
    }

    public void onClick(DialogInterface dialog, int position) {
        Log.d("busapp", "position: " + position);
        // The chosen position indexes a fresh list built from the selected cluster's items, the
        // same collection ClusterClickListener iterated to build the titles.
        StopClusterItem currentStop = new ArrayList<StopClusterItem>(parent.activity.selectedCluster.getItems()).get(position);
        parent.activity.currentStop = currentStop;

        parent.activity.agencyInfo.loadStops(currentStop.getStop().getId(), parent.activity.agencyInfo.getSelectedRoute().getId());
        // refresh the nearest marker after 3 seconds
        Timer timer = new Timer();
        // A new Timer is made for each selection; DelayedRefreshTask hands the refresh back to the
        // UI thread.
        timer.schedule(new DelayedRefreshTask(this), 3000);
    }
}
