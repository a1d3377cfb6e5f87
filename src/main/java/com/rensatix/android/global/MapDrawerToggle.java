/*
 * Drawer toggle for the map screen that reports an analytics screen view each time the left drawer
 * (route selector) or the right drawer (stops) opens. Closing a drawer reports nothing.
 */
package com.rensatix.android.global;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MapDrawerToggle extends ActionBarDrawerToggle {

    final MapActivity activity;

    /**
     * activity is the MapActivity that is handed to analytics; the other arguments go straight to
     * ActionBarDrawerToggle.
     */
    MapDrawerToggle(MapActivity activity, Activity mActivity, DrawerLayout mDrawerLayout, int mDrawerImageResId, int mOpenDrawerContentDescRes, int mCloseDrawerContentDescRes) {
        super(mActivity, mDrawerLayout, mDrawerImageResId, mOpenDrawerContentDescRes, mCloseDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
    }

    /**
     * Tracks the screen that belongs to the given drawer.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        int drawerID = drawerView.getId();
        if(drawerID == R.id.left_drawer) {
            Analytics.trackScreen(activity, Screen.ROUTE_SELECTOR);
        } else if(drawerID == R.id.right_drawer) {
            Analytics.trackScreen(activity, Screen.STOPS);
        }
    }
}
