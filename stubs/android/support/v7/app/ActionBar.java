/*
 * Stand-in for the support library's ActionBar. Each call is handed on to the framework action
 * bar.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
	/** The framework action bar that does the work. */
	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/**
	 * Show the home button as an up button.
	 * @param showHomeAsUp True to show the up affordance.
	 */
	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/**
	 * Enable the home button.
	 * @param enabled True to make the home button clickable.
	 */
	public void setHomeButtonEnabled(boolean enabled) {
		actionBar.setHomeButtonEnabled(enabled);
	}

	/**
	 * Set the action bar title.
	 * @param title The title.
	 */
	public void setTitle(CharSequence title) {
		actionBar.setTitle(title);
	}

	/**
	 * Set the action bar subtitle.
	 * @param subtitle The subtitle.
	 */
	public void setSubtitle(CharSequence subtitle) {
		actionBar.setSubtitle(subtitle);
	}

	/**
	 * Set the action bar background.
	 * @param background The background drawable.
	 */
	public void setBackgroundDrawable(Drawable background) {
		actionBar.setBackgroundDrawable(background);
	}
}
