/*
 * Handles a tap on a stop marker's info window by passing that stop's marker to the route
 * controller's showMarkerInfo. The cast assumes the cluster manager only holds StopClusterItem
 * objects.
 */
package com.rensatix.android.global;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

class InfoWindowClickListener implements ClusterManager.OnClusterItemInfoWindowClickListener {

    final MapActivity activity;

    InfoWindowClickListener(MapActivity activity) {
        this.activity = activity;
    }

    public void handleInfoWindowClick(StopClusterItem clusterItem) {
        activity.routeController.showMarkerInfo(clusterItem.getMarker());
    }

    @Override
    public void onClusterItemInfoWindowClick(ClusterItem clusterItem) {
        handleInfoWindowClick((StopClusterItem) clusterItem);
    }
}
