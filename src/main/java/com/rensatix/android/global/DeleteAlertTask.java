/*
 * Deletes one alert off the UI thread, then on the UI thread reloads the alerts after a success
 * and tells every listener the outcome.
 */
package com.rensatix.android.global;

import android.os.AsyncTask;

class DeleteAlertTask extends AsyncTask<Void, Void, Boolean> {
    final AlertManager manager;
    final Alert alert;

    DeleteAlertTask(AlertManager manager, Alert alert) {
        this.manager = manager;
        this.alert = alert;
    }

    protected Boolean deleteInBackground(Void... unused) {
        return manager.sendDeleteAlert(this.alert);
    }

    protected void onAlertDeleted(Boolean result) {
        // The reload runs as its own task and completes after this method returns, so listeners
        // get onDeleteResult before the refreshed onAlertsLoaded.
        if(result) {
            manager.loadAlerts();
        }

        synchronized(manager.listeners) {
            for(AlertListener listener : manager.listeners) {
                listener.onDeleteResult(result.booleanValue());
            }
        }
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        return deleteInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onAlertDeleted(result);
    }
}
