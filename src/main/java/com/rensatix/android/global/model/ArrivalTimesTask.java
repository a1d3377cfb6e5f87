/*
 * Fetches a stop's next two arrival times off the UI thread and reports the outcome on it.
 * doInBackground sends the stop's agency, stop and route ids to the API, parses the JSON reply,
 * writes both ETAs into the stop and returns a ResultCode; onPostExecute hands that code to
 * AgencyInfo's listeners.
 */
package com.rensatix.android.global.model;

import android.os.AsyncTask;
import android.util.Log;

import com.rensatix.android.global.AgencyInfo;
import com.rensatix.android.global.ColorUtils;
import com.rensatix.android.global.DownloadUtils;
import com.rensatix.android.global.ResultCode;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class ArrivalTimesTask extends AsyncTask<Void, Void, ResultCode> {

	final Stop owner;

	ArrivalTimesTask(Stop owner) {
		this.owner = owner;
	}

	protected ResultCode fetchArrivalTimes(Void... params) {
		try {
			final List<NameValuePair> extras = new ArrayList<>();
			extras.add(new BasicNameValuePair("agencyID", String.valueOf(owner.agencyId)));
			extras.add(new BasicNameValuePair("stopID", String.valueOf(owner.id)));
			extras.add(new BasicNameValuePair("routeID", String.valueOf(owner.routeId)));

			final URL url = ColorUtils.buildApiUrl("eta", "arrivaltimes", extras);
			Log.d("busapp", url.toString());
			final String json = DownloadUtils.fetchText(url);

			try {
				// Reads the first entry of the "stop" array; a missing or empty array or a missing
				// field all end as FORMAT.
				final JSONObject data = new JSONObject(json).getJSONArray("stop").getJSONObject(0);
				// If ETA2 is missing, ETA1 has already been written to the stop even though FORMAT
				// is returned.
				owner.setEta(data.getInt("ETA1"), true);
				owner.setEta(data.getInt("ETA2"), false);
			} catch (JSONException ex) {
				return ResultCode.FORMAT;
			}
		} catch (SocketTimeoutException ex) {
			return ResultCode.TIMEOUT;
		} catch (IOException ex) {
			return ResultCode.IO;
		}

		// NONE marks a fetch where both ETAs were stored.
		return ResultCode.NONE;
	}

	protected void deliverResult(ResultCode result) {
		AgencyInfo.notifyListeners(result);
	}

	@Override
	protected ResultCode doInBackground(Void... params) {
		return fetchArrivalTimes(params);
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		deliverResult(result);
	}
}
