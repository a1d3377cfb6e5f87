/*
 * Loads the selected agency's configuration off the UI thread, picks a theme from the agency
 * colors, applies the agency and sets the stop marker icon. On the UI thread it then either opens
 * the map or shows an error dialog with retry, quit and possibly default-agency buttons. The
 * activity's lock keeps loads from overlapping: a task that cannot take it returns LOCKED and then
 * does nothing else.
 */
package com.rensatix.android.global;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.rensatix.android.global.model.Agency;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

class SplashLoadTask extends AsyncTask<Void, Void, LoadResult> {
    final SplashActivity activity;

    SplashLoadTask(SplashActivity activity) {
        this.activity = activity;
    }

    protected LoadResult loadInBackground(Void... unused) {
        LoadError status;
        // This return sits outside the try, so the finally only unlocks a lock this task actually
        // took.
        if(!this.activity.lock.tryLock()) {
            return new LoadResult(this.activity, LoadError.LOCKED, null, 0);
        }

        try {
            status = LoadError.NONE;
            int theme = R.style.LightTheme;

            // A null result is reported as IO, the same as a thrown IOException.
            String json = AgencyInfo.loadAgencyJson(this.activity, this.activity.agencyId);
            if(json == null) {
                return new LoadResult(this.activity, LoadError.IO, null, 0);
            }

            JSONObject wrapper = new JSONObject(json);
            Agency agency = Agency.fromJson(wrapper.getJSONObject("agency"));
            // With a split action bar, both colors matter from Honeycomb on. For example, a light
            // primary with a dark secondary gives LightThemeDarkBottom. Below Honeycomb only the
            // primary counts, and a dark primary gives DarkThemeLightBottom. Without a split bar,
            // a dark primary gives DarkTheme; otherwise LightTheme stays.
            if(ColorUtils.useSplitActionBar(this.activity)) {
                boolean primaryLight = ColorUtils.isLightColor(agency.getPrimaryColor());
                boolean secondaryLight = ColorUtils.isLightColor(agency.getSecondaryColor());

                // Account for platform differences between < 3.0 and >= 3.0 splitting
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    if(!primaryLight) {
                        theme = R.style.DarkThemeLightBottom;
                    }
                } else {
                    if(primaryLight && secondaryLight) {
                        // Keep the light theme
                    } else if(primaryLight) {
                        theme = R.style.LightThemeDarkBottom;
                    } else if(secondaryLight) {
                        theme = R.style.DarkThemeLightBottom;
                    } else {
                        theme = R.style.DarkTheme;
                    }
                }
            } else if(!ColorUtils.isLightColor(agency.getPrimaryColor())) {
                theme = R.style.DarkTheme;
            }

            Analytics.setExtraTrackerIds(agency.getAnalyticsCodes(this.activity));

            // Applied here on the background thread, before the result reaches the UI thread.
            this.activity.applyAgency(agency);

            StopClusterItem.setMarkerIcon(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.stop));

            return new LoadResult(this.activity, status, agency, theme);
        } catch (SocketTimeoutException ex) {
            return new LoadResult(this.activity, LoadError.TIMEOUT, null, 0);
        } catch (IOException ex) {
            return new LoadResult(this.activity, LoadError.IO, null, 0);
        } catch(JSONException ex) {
            return new LoadResult(this.activity, LoadError.PARSE, null, 0);
        } finally {
            this.activity.lock.unlock();
        }
    }

    protected void onSplashLoaded(LoadResult result) {
        // A task that lost the lock leaves the activity alone; the load that holds the lock
        // decides what happens next.
        if(result.status == LoadError.LOCKED) {
            return;
        }

        // If the activity is no longer resumed, it just finishes: no dialog is shown and the map
        // is not opened.
        if(this.activity.resumed) {
            if(result.status != LoadError.NONE) {
                // loadStarted stays true while the dialog is up, and each button's listener clears
                // it before acting.
                this.activity.loadStarted = true;
                AlertDialog.Builder dlg = new AlertDialog.Builder(this.activity)
                        .setTitle("Unable to Load")
                        .setMessage(result.status.getMessage())
                        .setIcon(R.drawable.ic_action_alerts_and_states_error)
                        .setCancelable(false)
                        .setPositiveButton("Retry", new RetryClickListener(this))
                        .setNegativeButton("Quit", new QuitClickListener(this));

                // Agency 1 is what the default-agency button switches to, so the button is left
                // out when that agency is already the one that failed.
                if(this.activity.agencyId != 1) {
                    dlg.setNeutralButton("Try Default Agency", new DefaultAgencyClickListener(this));
                }

                dlg.show();
                return;
            }

            ColorUtils.setSavedAgency(result.agency);
            ColorUtils.setThemeResId(result.theme);

            Intent mapIntent = new Intent(this.activity, MapActivity.class);
            // -1 means no stop was requested; any other value is passed on to the map as the
            // stopID extra.
            if (this.activity.stopId != -1) {
                mapIntent.putExtra("stopID", this.activity.stopId);
            }

            this.activity.startActivity(mapIntent);
            this.activity.overridePendingTransition(0, 0);
        }

        this.activity.finish();
    }

    @Override
    protected LoadResult doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(LoadResult result) {
        onSplashLoaded(result);
    }
}
