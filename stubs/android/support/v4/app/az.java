/*
 * Stand-in for the support library's NotificationCompat.BigTextStyle (obfuscated as
 * android.support.v4.app.az). It hands on to the framework big text style.
 */
package android.support.v4.app;

import android.app.Notification;

public class az {
	/** The framework style that does the work. */
	final Notification.BigTextStyle style = new Notification.BigTextStyle();

	/**
	 * Set the longer text shown when the notification is expanded (bigText).
	 * @param text The text.
	 * @return This style.
	 */
	public az a(CharSequence text) {
		style.bigText(text);
		return this;
	}
}
