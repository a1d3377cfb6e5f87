package com.rensatix.android.global;

import android.os.AsyncTask;

/**
 * Deletes an alert on the server. On success the list is reloaded. Listeners always get the
 * outcome.
 */
class DeleteAlertTask extends AsyncTask<Void, Void, Boolean> {
    final AlertManager outer;
    final Alert alert;

    DeleteAlertTask(AlertManager outer, Alert alert) {
        this.outer = outer;
        this.alert = alert;
    }

    protected Boolean deleteInBackground(Void... unused) {
        return outer.sendDeleteAlert(this.alert);
    }

    protected void onAlertDeleted(Boolean result) {
        // result is never null here, because sendDeleteAlert returns a primitive boolean.
        if(result) {
            outer.loadAlerts();
        }

        synchronized(outer.listeners) {
            for(AlertListener listener : outer.listeners) {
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
