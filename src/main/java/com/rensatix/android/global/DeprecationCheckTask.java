package com.rensatix.android.global;

import android.os.AsyncTask;

/**
 * Reads the preference off the UI thread, then decides on the UI thread whether to show the
 * message.
 */
class DeprecationCheckTask extends AsyncTask<Void, Void, Boolean> {

    final MapActivity activity;

    DeprecationCheckTask(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks whether the deprecation message has already been shown.
     * @return true if the message was already displayed
     */
    protected Boolean checkDeprecationShown(Void... dontCare) {
        // Defaults to false, so the message is shown when the key was never written.
        return activity.preferences.getBoolean("deprecationMessageDisplayed", false);
    }

    /**
     * Once the preference has been read, either displays the deprecation message or does nothing.
     */
    protected void onDeprecationChecked(Boolean messageDisplayed) {
        if(!messageDisplayed) {
            activity.dialogs.showAndroid2Deprecation(activity.preferences);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return checkDeprecationShown(voids);
    }

    @Override
    protected void onPostExecute(Boolean messageDisplayed) {
        onDeprecationChecked(messageDisplayed);
    }
}
