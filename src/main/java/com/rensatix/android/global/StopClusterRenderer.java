/*
 * Renders individual stops on the map's cluster layer, using the shared stop icon, the stop's
 * marker title and an initial snippet of "Loading...". The framework overrides only forward to
 * protected helpers, and each helper calls the default behaviour first.
 */
package com.rensatix.android.global;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class StopClusterRenderer extends DefaultClusterRenderer<StopClusterItem> {
    public StopClusterRenderer(Context context, GoogleMap map, ClusterManager<StopClusterItem> clusterManager) {
        super(context, map, clusterManager);
    }

    protected void onItemRendered(StopClusterItem item, Marker marker) {
        super.onClusterItemRendered(item, marker);
    }

    /**
     * The icon is the static bitmap that SplashLoadTask stores through setMarkerIcon during the
     * splash load.
     */
    protected void configureMarker(StopClusterItem item, MarkerOptions options) {
        super.onBeforeClusterItemRendered(item, options);
        options.icon(BitmapDescriptorFactory.fromBitmap(StopClusterItem.getMarkerIcon()));
        options.title(item.getMarkerTitle());
        options.snippet("Loading...");
    }

    @Override
    protected void onBeforeClusterItemRendered(StopClusterItem item, MarkerOptions options) {
        configureMarker(item, options);
    }

    @Override
    protected void onClusterItemRendered(StopClusterItem item, Marker marker) {
        onItemRendered(item, marker);
    }
}
