/*
 * Refreshes the manager's alerts in the background, then on the UI thread passes the filtered list
 * to each listener.
 */
package com.rensatix.android.global;

import android.os.AsyncTask;

import java.util.List;

class LoadAlertsTask extends AsyncTask<Void, Void, List<Alert>> {
    final AlertManager manager;

    LoadAlertsTask(AlertManager manager) {
        this.manager = manager;
    }

    protected List<Alert> loadInBackground(Void... unused) {
        return manager.fetchAlerts();
    }

    protected void onAlertsLoaded(List<Alert> alerts) {
        // Null means there was no registration ID yet or the fetch failed; listeners get no call
        // in that case.
        if(alerts == null)
            return;

        synchronized(manager.listeners) {
            for (AlertListener listener : manager.listeners) {
                listener.onAlertsLoaded(alerts);
            }
        }
    }

    @Override
    protected List<Alert> doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(List<Alert> alerts) {
        onAlertsLoaded(alerts);
    }
}
