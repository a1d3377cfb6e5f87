/*
 * Stand-in for the support library's fragment manager, as ActionBarActivity's
 * getSupportFragmentManager() returns it. It hands on to the framework fragment manager.
 */
package android.support.v4.app;

import android.app.Fragment;

public class FragmentManager {
	/** The framework fragment manager that does the work. */
	private final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	/**
	 * Find a fragment by the ID it was given in a layout or transaction.
	 * @param id The ID of the fragment.
	 * @return The fragment, or null if none has that ID.
	 */
	public Fragment findFragmentById(int id) {
		return manager.findFragmentById(id);
	}
}
