/*
 * Starts the feedback flow. show() builds a single-choice dialog of feedback kinds and hands it to
 * the manager to display. buildStateInfo() composes a plain-text header describing the app, the
 * Android release and SDK, the device and the current time, and ends with an empty message
 * section. Both dialog listeners receive this object, so they can reach selectedIndex and
 * buildStateInfo.
 */
package com.rensatix.android.global;

import android.app.AlertDialog;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

class FeedbackReporter {
    final DialogManager owner;
    final String[] feedbackTypes = new String[]{"Bug Report", "Feature Request", "Other"};
    /**
     * Starts at 0 to match the item that is checked when the dialog opens.
     */
    int selectedIndex = 0;

    public FeedbackReporter(DialogManager owner) {
        this.owner = owner;
    }

    final String buildStateInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("----- State Information -----");
        builder.append("\n\n");
        builder.append("App Name: ");
        builder.append(owner.context.getString(R.string.app_name));
        builder.append("\n");

        String versionName = ColorUtils.getVersionName(owner.context);
        // Each version line is written only when its lookup succeeds, meaning a non-null name or a
        // code of zero or more. A failed lookup drops that line instead of printing a placeholder.
        if (versionName != null) {
            builder.append("App Version Name: ");
            builder.append(versionName);
            builder.append("\n");
        }

        int versionCode = ColorUtils.getVersionCode(owner.context);
        if (versionCode >= 0) {
            builder.append("App Version Code: ");
            builder.append(versionCode);
            builder.append("\n");
        }

        builder.append("Android Release: ");
        builder.append(Build.VERSION.RELEASE);
        builder.append("\n");
        builder.append("Android SDK: ");
        builder.append(Build.VERSION.SDK_INT);
        builder.append("\n");
        builder.append("Device Name: ");
        builder.append(ColorUtils.getDeviceName());
        builder.append("\n");
        builder.append("Date and Time: ");

        // Uses a twelve-hour clock with an AM/PM marker, in the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy hh:mm:ss a");
        Date now = new Date(System.currentTimeMillis());
        builder.append(formatter.format(now));

        builder.append("\n");
        // Leaves blank lines and then a Message heading, so the user's own text follows the device
        // details.
        builder.append("\n\n\n----- Message -----\n\n");
        return builder.toString();
    }

    /**
     * Cancel has no listener, so it only closes the chooser. The dialog is shown through the
     * manager rather than directly.
     */
    public void show() {
        AlertDialog chooser = new AlertDialog.Builder(owner.context)
                .setTitle(R.string.send_feedback)
                .setIcon(R.drawable.ic_action_content_email_light)
                .setSingleChoiceItems(feedbackTypes, 0, new ChoiceClickListener(this))
                .setPositiveButton("Continue", new FeedbackContinueListener(this))
                .setNegativeButton("Cancel", null)
                .create();

        owner.showDialog(chooser);
    }
}
