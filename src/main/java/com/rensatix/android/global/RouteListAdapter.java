/*
 * An adapter for the route drawer list that shows each route's long name beside an icon that
 * ColorUtils tints from the route. A row reuses convertView when one is given and inflates
 * route_list_item otherwise.
 */
package com.rensatix.android.global;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatix.android.global.model.Agency;
import com.rensatix.android.global.model.Route;

import java.util.List;

class RouteListAdapter extends ArrayAdapter {
	final RouteController controller;
	final Agency routeData;
	
	RouteListAdapter(RouteController controller, Context context, int resId, List objects, Agency routeData) {
		super(context, resId, objects);
		this.controller = controller;
		this.routeData = routeData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if ( view == null ) {
			// We must create a View:
		    view = controller.activity.getLayoutInflater().inflate(R.layout.route_list_item, parent, false);
		}

		if ( view != null ) {
			// The route is read from routeData rather than from the adapter's items, so position
			// indexes routeData.getRoutes(). onRouteDataReady builds both the items and routeData
			// from the same Agency.
			Route route = (Route) routeData.getRoutes().get(position);

        	TextView text = (TextView) view.findViewById(R.id.route_text);
            ImageView image = (ImageView) view.findViewById(R.id.route_image);
        	
        	text.setText(route.getLongName());

            ColorUtils.tintDrawable(route, image);
		}

		return view;
	}
}
