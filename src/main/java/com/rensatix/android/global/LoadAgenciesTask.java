/*
 * Fetches the agency list from the agency list endpoint on a background thread, parses it into
 * entries and, on the UI thread, hands them to the static AgencyInfo listeners. The result code
 * records why a load stopped: another refresh holding the lock, a timeout, another I/O error or
 * unparsable JSON.
 */
package com.rensatix.android.global;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.rensatix.android.global.model.AgencyEntry;

/**
 * Loads the agency list in the background. info.refreshLock allows only one refresh at a time.
 */
class LoadAgenciesTask extends AsyncTask<Void, Void, ResultCode> {
    final AgencyInfo info;
    /**
     * Written in the background step and read in onPostExecute, so volatile makes the write
     * visible to the UI thread.
     */
    private volatile List<AgencyEntry> agencies;
    LoadAgenciesTask(AgencyInfo info) {
        this.info = info;
    }

    protected ResultCode loadInBackground(Void... unused) {
        // tryLock returns at once instead of waiting, so an overlapping refresh yields LOCKED.
        // This return sits outside the try, so the finally never unlocks a lock this task did not
        // take.
        if(!info.refreshLock.tryLock()) {
            return ResultCode.LOCKED;
        }

        try {
            String json;
            try {
                List<NameValuePair> request = new ArrayList<NameValuePair>();
                json = DownloadUtils.fetchText(ColorUtils.buildApiUrl("agency", "list", request));
            } catch (SocketTimeoutException ex) {
                return ResultCode.TIMEOUT;
            } catch(IOException ex) {
                return ResultCode.IO;
            }

            try {
                JSONObject object = new JSONObject(json);
                this.agencies = AgencyEntry.parseAgencies(object);
            } catch(JSONException ex) {
                return ResultCode.FORMAT;
            }

            return ResultCode.NONE;
        } finally {
            info.refreshLock.unlock();
        }
    }

    /**
     * Only a NONE result reaches the listeners; every other code ends without a callback.
     */
    protected void onAgenciesLoaded(ResultCode result) {
        synchronized(AgencyInfo.listeners) {
            if(result == ResultCode.NONE) {
                for (StopSelectionListener listener : AgencyInfo.listeners) {
                    listener.onAgenciesLoaded(this.agencies);
                }
            } else if(result == ResultCode.LOCKED) {

            } else {

            }
        }
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        onAgenciesLoaded(result);
    }
}
