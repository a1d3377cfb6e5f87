/*
 * Creates one alert off the UI thread. It first refuses a stop that already has an alert in the
 * manager's cache, then sends the create request. Back on the UI thread, a success reloads the
 * alerts and signals onAlertCreated; any other result is passed to onCreateResult.
 */
package com.rensatix.android.global;

import android.os.AsyncTask;

import com.rensatix.android.global.model.Stop;

class CreateAlertTask extends AsyncTask<Void, Void, CreateResult> {
    final AlertManager manager;
    final Stop stop;
    final int warning;
    final boolean firstBus;

    CreateAlertTask(AlertManager manager, Stop stop, int warning, boolean firstBus) {
        this.manager = manager;
        this.stop = stop;
        this.warning = warning;
        this.firstBus = firstBus;
    }

    protected CreateResult createAlertInBackground(Void... unused) {
        // Compares stop IDs only, not routes. It uses whatever the last load cached, so before any
        // load it finds no match.
        synchronized(manager.alerts) {
            for (Alert alert : manager.alerts) {
                if (stop.getId() == alert.stopId) {
                    return CreateResult.ALREADY_EXISTS;
                }
            }
        }

        boolean success = manager.sendCreateAlert(this.stop, this.warning, this.firstBus);
        return success ? CreateResult.SUCCESS : CreateResult.CREATION_ERROR;
    }

    protected void handleCreateResult(CreateResult result) {
        // A success goes through onAlertCreated, not onCreateResult. The reload started here later
        // also reaches onAlertsLoaded.
        if(CreateResult.SUCCESS == result) {
            manager.loadAlerts();

            synchronized(manager.listeners) {
                for (AlertListener listener : manager.listeners) {
                    listener.onAlertCreated();
                }
            }
        } else {
            synchronized(manager.listeners) {
                for(AlertListener listener: manager.listeners) {
                    listener.onCreateResult(result);
                }
            }
        }
    }

    @Override
    protected CreateResult doInBackground(Void... params) {
        return createAlertInBackground(params);
    }

    @Override
    protected void onPostExecute(CreateResult result) {
        handleCreateResult(result);
    }
}
