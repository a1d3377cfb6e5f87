/*
 * Stand-in for the support library's action bar activity (ActionBarActivity, obfuscated as
 * android.support.v7.a.f). It hands on to the framework activity, its action bar and its
 * fragment manager.
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class f extends Activity {
	/**
	 * Get the action bar of this activity.
	 * @return The action bar, or null if the activity has none.
	 */
	public a g() {
		ActionBar actionBar = this.getActionBar();
		if (actionBar == null) {
			return null;
		}
		return new a(actionBar);
	}

	/**
	 * Get the fragment manager of this activity.
	 * @return The fragment manager.
	 */
	public FragmentManager f() {
		return new FragmentManager(this.getFragmentManager());
	}
}
