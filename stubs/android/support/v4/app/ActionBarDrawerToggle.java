/*
 * Stand-in for the support library's ActionBarDrawerToggle. The action bar's home button shows
 * the drawer indicator and toggles the start drawer.
 */
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerImageResId;
	private final int openDrawerContentDescRes;
	private final int closeDrawerContentDescRes;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageResId,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerImageResId = drawerImageResId;
		this.openDrawerContentDescRes = openDrawerContentDescRes;
		this.closeDrawerContentDescRes = closeDrawerContentDescRes;
	}

	/**
	 * Find the drawer placed at the start edge.
	 * @return The start drawer, or null if there is none.
	 */
	private View startDrawer() {
		for (int i = 0; i < drawerLayout.getChildCount(); i++) {
			View child = drawerLayout.getChildAt(i);
			int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
			if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
					&& (Gravity.getAbsoluteGravity(gravity, drawerLayout.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK)
					== Gravity.getAbsoluteGravity(Gravity.START, drawerLayout.getLayoutDirection())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Describe the home button by the action it takes.
	 * @param open True if the start drawer is open.
	 */
	private void setContentDescription(boolean open) {
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setHomeActionContentDescription(open ? closeDrawerContentDescRes : openDrawerContentDescRes);
		}
	}

	/**
	 * Synchronize the indicator with the state of the drawer.
	 */
	public void syncState() {
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(drawerImageResId);
		}
		View drawer = startDrawer();
		setContentDescription(drawer != null && drawerLayout.isDrawerOpen(drawer));
	}

	/**
	 * Handle a configuration change.
	 * @param newConfig The new configuration.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	/**
	 * Toggle the start drawer when the home button is selected.
	 * @param item The selected menu item.
	 * @return True if the item was the home button and the drawer was toggled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null && item.getItemId() == android.R.id.home) {
			View drawer = startDrawer();
			if (drawer != null) {
				if (drawerLayout.isDrawerOpen(drawer)) {
					drawerLayout.closeDrawer(drawer);
				} else {
					drawerLayout.openDrawer(drawer);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Called when a drawer has opened.
	 * @param drawerView The drawer view.
	 */
	@Override
	public void onDrawerOpened(View drawerView) {
		setContentDescription(true);
	}

	/**
	 * Called when a drawer has closed.
	 * @param drawerView The drawer view.
	 */
	@Override
	public void onDrawerClosed(View drawerView) {
		setContentDescription(false);
	}
}
