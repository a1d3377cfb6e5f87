package com.rensatix.android.global;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.rensatix.android.global.model.Route;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Loads a route's schedule in the background and opens it in ScheduleActivity on the UI thread.
 */
class ScheduleLoadTask extends AsyncTask<Void, Void, File> {

    final MapActivity activity;
    final URL url;
    final ProgressDialog dialog;
    final Route route;

    ScheduleLoadTask(MapActivity activity, URL url, ProgressDialog dialog, Route route) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
        this.route = route;
    }

    /**
     * Loads the schedule from the network, or cache.
     * @return the schedule file, or null if an error occurred
     */
    protected File downloadSchedule(Void... dontCare) {
        File schedule = null;
        try {
            // An IOException becomes a null result, which shows the error message. Other
            // exceptions are not caught.
            schedule = activity.fileCache.getFile(url);
        } catch(IOException ignored) {}
        return schedule;
    }

    /**
     * Once the schedule is loaded, either displays an error if it wasn't loaded, or opens it.
     */
    protected void openSchedule(File schedule) {
        // Dismissed on both outcomes so the progress dialog never stays up.
        dialog.dismiss();
        if(schedule != null) {
            Intent intent = new Intent(activity, ScheduleActivity.class);
            intent.putExtra("url", schedule.toURI().toString()); // the URI is 'file://' + schedule.getAbsolutePath()
            intent.putExtra("primaryColor", activity.agencyInfo.getPrimaryColor());
            activity.startActivity(intent);
        } else {
            activity.dialogs.showMessage("Schedule Unavailable",
                    "The schedule for " + route.getLongName() + " was unable to be loaded. Please check your internet connection.");
        }
    }

    @Override
    protected File doInBackground(Void ... voids) {
        return downloadSchedule(voids);
    }

    @Override
    protected void onPostExecute(File schedule) {
        openSchedule(schedule);
    }
}
