/*
 * The route list click handler: it selects the route at the tapped position through the agency
 * info, then closes the left drawer.
 */
package com.rensatix.android.global;

import android.view.View;
import android.widget.AdapterView;

class RouteItemClickListener implements AdapterView.OnItemClickListener {
	final RouteController controller;
	
	RouteItemClickListener(RouteController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		controller.activity.agencyInfo.selectRoute(position);
        controller.activity.drawerLayout.closeDrawer(controller.activity.leftDrawer);
	}
}
