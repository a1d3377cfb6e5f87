/*
 * Stand-in for the support library's action bar (ActionBar, obfuscated as
 * android.support.v7.a.a). Each call is handed on to the framework action bar.
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a {
	/** The framework action bar that does the work. */
	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/**
	 * Show the home button as an up button.
	 * @param showHomeAsUp True to show the up affordance.
	 */
	public void a(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/**
	 * Enable the home button.
	 * @param enabled True to make the home button clickable.
	 */
	public void b(boolean enabled) {
		actionBar.setHomeButtonEnabled(enabled);
	}

	/**
	 * Set the action bar title.
	 * @param title The title.
	 */
	public void a(CharSequence title) {
		actionBar.setTitle(title);
	}

	/**
	 * Set the action bar subtitle.
	 * @param subtitle The subtitle.
	 */
	public void b(CharSequence subtitle) {
		actionBar.setSubtitle(subtitle);
	}

	/**
	 * Set the action bar background.
	 * @param background The background drawable.
	 */
	public void a(Drawable background) {
		actionBar.setBackgroundDrawable(background);
	}
}
