/*
 * Stand-in for Google Play Services' ConnectionResult: the status of a connection to Play
 * Services, with the intent that resolves a failure when there is one.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {
	/** The connection succeeded. */
	public static final int SUCCESS = 0;
	/** Play Services is missing on this device. */
	public static final int SERVICE_MISSING = 1;
	/** The installed Play Services is out of date. */
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	/** Play Services is disabled on this device. */
	public static final int SERVICE_DISABLED = 3;

	private final int statusCode;
	private final PendingIntent pendingIntent;

	/**
	 * @param statusCode The status code.
	 * @param pendingIntent The intent that resolves the failure, or null for none.
	 */
	public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
		this.statusCode = statusCode;
		this.pendingIntent = pendingIntent;
	}

	/**
	 * @return The status code.
	 */
	public int getErrorCode() {
		return statusCode;
	}

	/**
	 * @return True if the failure can be resolved by {@link #startResolutionForResult}.
	 */
	public boolean hasResolution() {
		return statusCode != SUCCESS && pendingIntent != null;
	}

	/**
	 * Start the intent that resolves the failure; the result comes to the activity's
	 * onActivityResult.
	 * @param activity The activity that receives the result.
	 * @param requestCode The request code of the result.
	 * @throws IntentSender.SendIntentException If the intent could not be started.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (hasResolution()) {
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}
}
