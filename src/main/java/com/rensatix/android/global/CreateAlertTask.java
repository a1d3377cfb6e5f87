package com.rensatix.android.global;

import android.os.AsyncTask;

import com.rensatix.android.global.model.Stop;

/**
 * Creates an alert for a stop unless the locally loaded list already has one for it. Listeners get
 * the outcome on the UI thread.
 */
class CreateAlertTask extends AsyncTask<Void, Void, CreateResult> {
    final AlertManager outer;
    final Stop stop;
    final int warning;
    final boolean audible;

    CreateAlertTask(AlertManager outer, Stop stop, int warning, boolean audible) {
        this.outer = outer;
        this.stop = stop;
        this.warning = warning;
        this.audible = audible;
    }

    protected CreateResult createAlertInBackground(Void... unused) {
        // The check sees only what the last fetchAlerts stored. Before any load it finds nothing.
        synchronized(outer.alerts) {
            for (Alert alert : outer.alerts) {
                if (stop.getId() == alert.stopId) {
                    return CreateResult.ALREADY_EXISTS;
                }
            }
        }

        boolean success = outer.sendCreateAlert(this.stop, this.warning, this.audible);
        return success ? CreateResult.SUCCESS : CreateResult.CREATION_ERROR;
    }

    protected void handleCreateResult(CreateResult result) {
        if(CreateResult.SUCCESS == result) {
            // The reload lets the local list include the new alert. Success calls onAlertCreated;
            // any other result goes to onCreateResult.
            outer.loadAlerts();

            synchronized(outer.listeners) {
                for (AlertListener listener : outer.listeners) {
                    listener.onAlertCreated();
                }
            }
        } else {
            synchronized(outer.listeners) {
                for(AlertListener listener: outer.listeners) {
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
