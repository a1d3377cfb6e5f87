/*
 * Stand-in for the support library's ActionBarActivity. It hands on to the framework activity,
 * its action bar and its fragment manager.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class ActionBarActivity extends Activity {
	/**
	 * Get the action bar of this activity.
	 * @return The action bar, or null if the activity has none.
	 */
	public ActionBar getSupportActionBar() {
		android.app.ActionBar actionBar = this.getActionBar();
		if (actionBar == null) {
			return null;
		}
		return new ActionBar(actionBar);
	}

	/**
	 * Get the fragment manager of this activity.
	 * @return The fragment manager.
	 */
	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(this.getFragmentManager());
	}
}
