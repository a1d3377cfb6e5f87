/*
 * Stand-in for Google Play Services' GooglePlayServicesUtil: whether Play Services can be
 * used on this device, and the dialog that tells the user how to fix it when not. The device
 * has Play Services unless a test sets deviceStatus to an error code.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class GooglePlayServicesUtil {
	/** The package of Play Services. */
	private static final String GMS_PACKAGE = "com.google.android.gms";

	/**
	 * The Play Services status of this device: {@link ConnectionResult#SUCCESS}, or the error
	 * code a test sets.
	 */
	public static int deviceStatus = ConnectionResult.SUCCESS;

	/**
	 * Tell whether Play Services can be used on this device.
	 * @param context The context.
	 * @return {@link ConnectionResult#SUCCESS}, or the error code.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return deviceStatus;
	}

	/**
	 * Tell whether the user can fix an error, by installing, updating or enabling Play Services.
	 * @param errorCode The error code.
	 * @return True if the error dialog offers a fix.
	 */
	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING
				|| errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == ConnectionResult.SERVICE_DISABLED;
	}

	/**
	 * Make a dialog that tells the error and offers its fix; the fix's result comes to the
	 * activity's onActivityResult.
	 * @param errorCode The error code.
	 * @param activity The activity to show the dialog in.
	 * @param requestCode The request code of the fix's result.
	 * @return The dialog, or null if the error has no fix.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		String title;
		String message;
		String button;
		Intent intent;
		if (errorCode == ConnectionResult.SERVICE_MISSING) {
			title = "Get Google Play services";
			message = "This app won't run without Google Play services, which are missing from your phone.";
			button = "Get Google Play services";
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GMS_PACKAGE));
		} else if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			title = "Update Google Play services";
			message = "This app won't run unless you update Google Play services.";
			button = "Update";
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GMS_PACKAGE));
		} else if (errorCode == ConnectionResult.SERVICE_DISABLED) {
			title = "Enable Google Play services";
			message = "This app won't work unless you enable Google Play services.";
			button = "Enable";
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + GMS_PACKAGE));
		} else {
			return null;
		}
		return new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button, new FixClickListener(activity, intent, requestCode))
				.create();
	}

	/**
	 * Starts the fix of an error when its button is clicked.
	 */
	static class FixClickListener implements DialogInterface.OnClickListener {
		final Activity activity;
		final Intent intent;
		final int requestCode;

		FixClickListener(Activity activity, Intent intent, int requestCode) {
			this.activity = activity;
			this.intent = intent;
			this.requestCode = requestCode;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
