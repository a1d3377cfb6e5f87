/*
 * Manages push-notification alerts for one agency. A GCM registration ID is cached in the default
 * SharedPreferences together with the app version code. A missing or stale ID starts registration
 * on its own thread. The create, delete and list calls to the notification API run inside
 * AsyncTasks that later notify the registered listeners. The first call that finds no usable ID
 * returns null, so that request fails. Later calls succeed once RegistrationRunnable has stored
 * the ID. The alerts list is the shared cache that fetchAlerts fills and CreateAlertTask scans,
 * and both synchronize on the list itself.
 */
package com.rensatix.android.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.rensatix.android.global.model.Stop;

public class AlertManager {
    /**
     * Set only by RegistrationRunnable; until then, each call to getRegistrationId rereads the
     * preferences.
     */
    String registrationId;
    final Context context;
    /**
     * Created lazily in getRegistrationId. storeRegistrationId relies on it, which holds because
     * register is started only from getRegistrationId after this field is set.
     */
    private SharedPreferences preferences;
    private final int agencyId;
    GoogleCloudMessaging gcm;
    final ArrayList<AlertListener> listeners;
    /**
     * The last alert list fetched for this agency. Code touching it synchronizes on the list.
     */
    final ArrayList<Alert> alerts;

    public AlertManager(Context context, int agencyId) {
        this.gcm = null;
        this.preferences = null;
        this.registrationId = null;
        this.context = context;
        this.listeners = new ArrayList<AlertListener>();
        this.alerts = new ArrayList<Alert>();
        this.agencyId = agencyId;
    }

    /**
     * Stores the current version code next to the ID, so that after an app update
     * getRegistrationId sees a version mismatch and registers again.
     */
    void storeRegistrationId(String regId) {
        int appVersion = ColorUtils.getVersionCode(this.context);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    /**
     * Returns false without sending anything when no registration ID is available yet. It also
     * returns false on a network or JSON failure, or when statusCode is anything other than 1.
     */
    final boolean sendCreateAlert(Stop stop, int warningTime, boolean firstBus) {
        String regId = getRegistrationId();
        if(regId == null)
            return false;

        long timediff;
        // For the first bus the server gets 0. Otherwise it gets the midpoint of the two ETAs.
        if(firstBus) {
            timediff = 0;
        } else {
            // A non-positive first ETA counts as 0 and a non-positive second ETA as 900. For
            // example, eta1 = 300 with no second ETA gives 300 + (900 - 300) / 2 = 600.
            int eta1 = stop.getEta(true);
            if(eta1 <= 0) {
                eta1 = 0;
            }

            int eta2 = stop.getEta(false);
            if(eta2 <= 0) {
                eta2 = 900;
            }

            // Integer division rounds down: eta1 = 120 and eta2 = 365 give 120 + 245 / 2 = 120 +
            // 122 = 242.
            timediff = eta1 + (eta2 - eta1) / 2;
        }

        ArrayList<NameValuePair> request = new ArrayList<NameValuePair>();
        request.add(new BasicNameValuePair("regID", regId));
        request.add(new BasicNameValuePair("appID", context.getPackageName()));
        request.add(new BasicNameValuePair("stopID", String.valueOf(stop.getId())));
        request.add(new BasicNameValuePair("routeID", String.valueOf(stop.routeId)));
        request.add(new BasicNameValuePair("timediff", String.valueOf(timediff)));
        request.add(new BasicNameValuePair("warning", String.valueOf(warningTime)));
        // Always sent as "1", whichever bus was chosen.
        request.add(new BasicNameValuePair("audible", "1"));

        // The dev flag is added only for debug-signed builds.
        if(ColorUtils.isDebugSigned(context)) {
            request.add(new BasicNameValuePair("dev", "1"));
        }

        try {
            String json = DownloadUtils.fetchText(ColorUtils.buildApiUrl("notification", "create", request));
            JSONObject results = new JSONObject(json);
            return results.getInt("statusCode") == 1;
        } catch(IOException ex) {
            return false;
        } catch(JSONException ex) {
            return false;
        }
    }

    /**
     * Succeeds only when exactly one row was affected. Zero rows, an I/O error or malformed JSON
     * all give false.
     */
    final boolean sendDeleteAlert(Alert toDelete) {
        ArrayList<NameValuePair> request = new ArrayList<NameValuePair>();
        request.add(new BasicNameValuePair("notificationID", String.valueOf(toDelete.id)));

        try {
            String json = DownloadUtils.fetchText(ColorUtils.buildApiUrl("notification", "delete", request));
            JSONObject results = new JSONObject(json);
            return results.getInt("affectedRows") == 1;
        } catch(IOException ex) {
            return false;
        } catch(JSONException ex) {
            return false;
        }
    }

    private boolean isRegistered() {
        return registrationId != null;
    }

    /**
     * Checks the field first, then the stored preference. If nothing is stored, or the ID was
     * saved under another version code, it starts registration and returns null. The current
     * request then fails, and a later call can succeed once the thread has stored a new ID.
     */
    private String getRegistrationId() {
        if(this.isRegistered()) {
            return this.registrationId;
        } else {
            if(this.preferences == null) {
                this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            }

            String registrationId = this.preferences.getString("registration_id", null);
            // With Integer.MIN_VALUE as the default, a missing version entry never matches a real
            // version code.
            int preferenceVersion = preferences.getInt("appVersion", Integer.MIN_VALUE);
            int appVersion = ColorUtils.getVersionCode(this.context);

            if(registrationId == null || preferenceVersion != appVersion) {
                this.register();
                registrationId = null;
            }

            return registrationId;
        }
    }

    /**
     * The GCM register call blocks on the network, so it runs on a separate named thread.
     */
    private void register() {
        new Thread(new RegistrationRunnable(this), "GCM Registration Thread").start();
    }

    /**
     * Each public action runs as a background task, and its result reaches the listeners from that
     * task's onPostExecute.
     */
    public void loadAlerts() {
        TaskRunner.executeAsync(new LoadAlertsTask(this));
    }

    public void createAlert(Stop stop, int warningTime, boolean firstBus) {
        TaskRunner.executeAsync(new CreateAlertTask(this, stop, warningTime, firstBus));
    }

    public void addListener(AlertListener listener) {
        this.listeners.add(listener);
    }

    public void deleteAlert(Alert alert) {
        TaskRunner.executeAsync(new DeleteAlertTask(this, alert));
    }

    /**
     * A blocking call that LoadAlertsTask runs off the UI thread. It returns null when there is no
     * registration ID yet or on an I/O or JSON failure, and in those cases the cache is left
     * unchanged.
     */
    public List<Alert> fetchAlerts() {
        String regId = getRegistrationId();
        if(regId == null)
            return null;

        ArrayList<NameValuePair> request = new ArrayList<NameValuePair>();
        request.add(new BasicNameValuePair("regID", regId));
        request.add(new BasicNameValuePair("appID", context.getPackageName()));

        String json;
        try {
            json = DownloadUtils.fetchText(ColorUtils.buildApiUrl("notification", "list", request));
        } catch(IOException ex) {
            return null;
        }

        List<Alert> all;
        try {
            JSONObject results = new JSONObject(json);
            all = Alert.parseAlerts(results);
        } catch(JSONException ex) {
            return null;
        }

        // The server list can include alerts for other agencies; only those whose agencyId matches
        // this manager's are kept and cached.
        ArrayList<Alert> filtered = new ArrayList<Alert>();
        for(Alert alert: all) {
            if(alert.agencyId == this.agencyId) {
                filtered.add(alert);
            }
        }

        // Replaces the cache under the same lock that CreateAlertTask holds while scanning it for
        // duplicates.
        synchronized (this.alerts) {
            this.alerts.clear();
            this.alerts.addAll(filtered);
        }

        return filtered;
    }
}
