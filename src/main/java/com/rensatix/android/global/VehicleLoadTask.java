/*
 * Fetches the vehicle list for the tracker's agency and selected route in the background, then
 * reports the outcome to each registered StopSelectionListener on the UI thread. The fetch runs
 * only if it can take the tracker's stopsLock without waiting; otherwise the result is LOCKED,
 * which listeners are not told about. Failures are mapped to a ResultCode instead of being thrown.
 * The parsed list reaches onPostExecute through the volatile buses field.
 */
package com.rensatix.android.global;

import android.os.AsyncTask;
import android.util.Log;

import com.rensatix.android.global.model.Vehicle;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class VehicleLoadTask extends AsyncTask<Void, Void, ResultCode> {

    /**
     * Written by fetchVehicles on the worker thread and read by deliverResult on the UI thread; it
     * is assigned only when parsing succeeds.
     */
    private volatile List<Vehicle> buses;
    final AgencyInfo tracker;

    VehicleLoadTask(AgencyInfo tracker) {
        this.tracker = tracker;
    }

    protected ResultCode fetchVehicles(Void... dontCare) {
        ResultCode result;
        // tryLock returns at once, so while another holder has stopsLock this load is skipped
        // instead of blocking.
        if (tracker.stopsLock.tryLock()) {
            try {
                String content;
                try {
                    ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
                    keyValuePairs.add(new BasicNameValuePair("agencyID", String.valueOf(tracker.agency.getId())));

                    // With no route selected, the method returns NONE without sending a request;
                    // the finally block still releases the lock.
                    if (tracker.selectedRoute == null) {
                        Log.d("busapp", "selected route is null");
                        return ResultCode.NONE;
                    }

                    keyValuePairs.add(new BasicNameValuePair("routeID", String.valueOf(tracker.selectedRoute.getId())));
                    URL requestUrl = ColorUtils.buildApiUrl("vehicle", "list", keyValuePairs);
                    content = DownloadUtils.fetchText(requestUrl);
                } catch (SocketTimeoutException e) {
                    return ResultCode.TIMEOUT;
                } catch (IOException e) {
                    return ResultCode.IO;
                }

                try {
                    buses = Vehicle.parseVehicles(new JSONObject(content));
                } catch (JSONException e) {
                    return ResultCode.FORMAT;
                }

                // A parsed list of size 0 gives NO_BUSES; any other size gives NONE.
                if (buses.size() == 0) {
                    result = ResultCode.NO_BUSES;
                } else {
                    result = ResultCode.NONE;
                }
            } finally {
                tracker.stopsLock.unlock();
            }
        } else {
            result = ResultCode.LOCKED;
        }
        return result;
    }

    protected void deliverResult(ResultCode result) {
        // Holds the shared listener list's monitor for the whole loop, so other code that locks it
        // waits until every listener has been notified.
        synchronized (AgencyInfo.listeners) {
            for (final StopSelectionListener listener : AgencyInfo.listeners) {

                if (result == ResultCode.NONE) {
                    listener.onVehiclesLoaded(buses);
                } else if (result == ResultCode.NO_BUSES) {
                    listener.onNoVehicles();

                } else if (result == ResultCode.LOCKED) {
                    // do nothing
                } else {
                    // TIMEOUT, IO and FORMAT are reported as a failed load.
                    listener.onVehicleLoadFailed(result);
                }
            }
        }
    }

    @Override
    protected ResultCode doInBackground(Void... voids) {
        return fetchVehicles(voids);
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        deliverResult(result);
    }
}
