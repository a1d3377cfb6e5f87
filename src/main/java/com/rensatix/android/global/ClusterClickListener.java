/*
 * When a cluster of stop markers is tapped, it remembers the cluster on the activity and lists the
 * stops' marker titles in a chooser dialog. StopSelectListener later maps the chosen index back to
 * a stop.
 */
package com.rensatix.android.global;

import android.app.AlertDialog;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

class ClusterClickListener implements ClusterManager.OnClusterClickListener {

    final MapActivity activity;

    ClusterClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClusterClick(Cluster cluster) {
        // This is stored before the dialog opens because StopSelectListener rebuilds the item list
        // from this same cluster to resolve the chosen position.
        activity.selectedCluster = cluster;
        List<CharSequence> items = new ArrayList<CharSequence>();
        for(StopClusterItem item : (Iterable<StopClusterItem>) cluster.getItems()) {
            items.add(item.getMarkerTitle());
        }
        CharSequence itemList[] = new CharSequence[items.size()];
        itemList = items.toArray(itemList);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Stop");
        builder.setItems(itemList, new StopSelectListener(this)).show();

        // return false to allow the default click handling to run
        return false;
    }
}
