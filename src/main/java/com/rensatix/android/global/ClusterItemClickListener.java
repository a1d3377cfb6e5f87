/*
 * Handles a tap on a single stop marker: it refreshes that stop's arrival times and snippet,
 * notifies the route controller, and records the stop as the activity's current one.
 */
package com.rensatix.android.global;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

class ClusterItemClickListener implements ClusterManager.OnClusterItemClickListener {

    final MapActivity activity;

    ClusterItemClickListener(MapActivity activity) {
        this.activity = activity;
    }

    public boolean handleStopClick(StopClusterItem clusterItem) {
        clusterItem.getStop().refreshEtas();
        clusterItem.refreshSnippet();
        activity.routeController.onDataChanged();
        activity.currentStop = clusterItem;
        // Returning false leaves the map's default marker handling in place.
        return false;
    }

    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {
        return handleStopClick((StopClusterItem) clusterItem);
    }
}
