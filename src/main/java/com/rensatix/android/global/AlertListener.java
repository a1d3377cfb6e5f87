/*
 * Callbacks that the alert tasks call from onPostExecute, so on the UI thread, to report the
 * outcomes of create, delete and load.
 */
package com.rensatix.android.global;

import java.util.List;

public interface AlertListener {
    void onCreateResult(CreateResult result);
    void onDeleteResult(boolean success);
    void onAlertsLoaded(List<Alert> alerts);
    void onAlertCreated();
}
