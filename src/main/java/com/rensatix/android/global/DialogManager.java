package com.rensatix.android.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.rensatix.android.global.model.Stop;

import java.net.URL;
import java.util.ArrayList;

/**
 * Shows the app's dialogs and dismisses them together.
 */
class DialogManager {
	/** The context the dialogs are shown in. */
	final Context context;
	
	/** The dialogs shown through this manager. */
	private final ArrayList<Dialog> dialogs;
	
	DialogManager(Context context) {
		this.context = context;
		this.dialogs = new ArrayList<Dialog>();
	}
	
	/** Show a dialog that {@link #dismissAll()} will close. */
	void showDialog(Dialog dialog) {
		dialogs.add(dialog);
		dialog.show();
	}
	
	/** Dismiss every dialog shown through this manager. */
	void dismissAll() {
		for (Dialog dialog : dialogs) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialogs.clear();
	}
	
	/** Show a message with an Ok button. */
	void showMessage(String title, String message) {
		showDialog(new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("Ok", new InfoDismissListener(this))
				.create());
	}
	
	/** Show the progress of a schedule download. */
	ProgressDialog showScheduleProgress() {
		ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage("Loading Schedule...");
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		showDialog(progress);
		return progress;
	}
	
	void showAboutDialog() {
		showDialog(new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.app_name))
				.setMessage("Version " + ColorUtils.getVersionName(context) + "\n\nRoutes, stops and live buses of your transit agency, with stop notifications, schedules, fares and news.")
				.setPositiveButton("Close", new NoticeDismissListener(this))
				.create());
	}
	
	/** Ask for feedback. */
	void showPendingDialog() {
		new FeedbackReporter(this).show();
	}
	
	/**
	 * Let the user pick an agency to open.
	 * @param activity The map activity that opens the agency.
	 * @param agencies The agency list entries.
	 */
	void showAgencyPicker(MapActivity activity, ArrayList agencies) {
		CharSequence[] names = new CharSequence[agencies.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = agencies.get(i).toString();
		}
		showDialog(new AlertDialog.Builder(context)
				.setTitle("Select Agency")
				.setItems(names, new AgencySelectListener(this, activity, agencies))
				.setNegativeButton("Cancel", new PromptDismissListener(this))
				.create());
	}
	
	/**
	 * Tell the user that this version is no longer supported and send them to the store.
	 * @param activity The activity to close afterwards.
	 * @param marketUrl The store page to open when no store app is installed.
	 */
	void showUpdateRequired(Activity activity, URL marketUrl) {
		showDialog(new AlertDialog.Builder(context)
				.setTitle("Update Required")
				.setIcon(R.drawable.ic_action_alerts_and_states_error)
				.setMessage("This version of the app is no longer supported by your transit agency. Please update to continue.")
				.setCancelable(false)
				.setPositiveButton("Update", new MarketRedirectListener(this, marketUrl, activity))
				.create());
	}
	
	/** Tell the user that this Android version will no longer be supported. */
	void showAndroid2Deprecation(SharedPreferences preferences) {
		showDialog(new AlertDialog.Builder(context)
				.setTitle("Android 2 Support Ending")
				.setMessage("Future updates of this app will need Android 3.0 or newer. This version will keep working.")
				.setPositiveButton("Ok", new DeprecationAckListener(this, preferences))
				.create());
	}
	
	/** Show the dialog that creates a notification for a stop. */
	void showNotificationSetup(Stop stop, AgencyInfo infoSource, AlertManager alerts, boolean showView) {
		new NotificationCreator(this).showCreateDialog(stop, infoSource, alerts, showView);
	}
	
	/** Tell the user why a notification was not created. */
	void showNotificationError(CreateResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setIcon(R.drawable.ic_action_alerts_and_states_error);
		if (result == CreateResult.ALREADY_EXISTS) {
			builder.setTitle("Notification Exists")
					.setMessage("A notification is already set for this stop.")
					.setPositiveButton("Ok", new WarningDismissListener(this));
		} else {
			builder.setTitle("Unable to Create Notification")
					.setMessage("The notification was unable to be created. Please check your internet connection and try again.")
					.setPositiveButton("Ok", new AlertDismissListener(this));
		}
		showDialog(builder.create());
	}
	
	/** Tell the user that a notification was not canceled. */
	void showDeleteError() {
		showDialog(new AlertDialog.Builder(context)
				.setTitle("Unable to Cancel Notification")
				.setIcon(R.drawable.ic_action_alerts_and_states_error)
				.setMessage("The notification was unable to be canceled. Please check your internet connection and try again.")
				.setPositiveButton("Ok", new ConfirmDismissListener(this))
				.create());
	}
}
