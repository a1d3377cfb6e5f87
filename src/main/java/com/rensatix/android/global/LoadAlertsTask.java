package com.rensatix.android.global;

import android.os.AsyncTask;

import java.util.List;

/**
 * Fetches this agency's alerts in the background and hands them to every listener on the UI
 * thread.
 */
class LoadAlertsTask extends AsyncTask<Void, Void, List<Alert>> {
    final AlertManager outer;

    LoadAlertsTask(AlertManager outer) {
        this.outer = outer;
    }

    protected List<Alert> loadInBackground(Void... unused) {
        return outer.fetchAlerts();
    }

    protected void onAlertsLoaded(List<Alert> alerts) {
        // A null result (no registration, I/O or JSON failure) notifies no listener.
        if(alerts == null)
            return;

        synchronized(outer.listeners) {
            for (AlertListener listener : outer.listeners) {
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
