/*
 * Reads the first-run flag off the UI thread and, when it is set, shows a five-step showcase tour
 * of the map screen: title, map, home button, right-drawer action and schedule action. The last
 * three steps each carry a runnable, and the sequence gets a MarkFirstRunDoneTask as its finish
 * action. doInBackground reads the preference, and onPostExecute builds and shows the tour on the
 * UI thread.
 */
package com.rensatix.android.global;

import android.os.AsyncTask;

import com.github.amlcurran.showcaseview.targets.ActionBarItem;
import com.github.amlcurran.showcaseview.targets.ActionBarTarget;
import com.github.amlcurran.showcaseview.targets.ActivityTarget;
import com.github.amlcurran.showcaseview.targets.ViewPointProvider;

class FirstRunTask extends AsyncTask<Void, Void, Boolean> {

    final MapActivity activity;

    FirstRunTask(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks whether this is the first time the app's been run.
     */
    protected Boolean checkFirstRun(Void... dontCare) {
        // The default is true, so a missing preference counts as a first run.
        return activity.preferences.getBoolean("firstRun", true);
    }

    /**
     * Once the first-run preference has been retrieved, either displays the welcome tour or does nothing.
     */
    protected void showWelcomeTour(Boolean firstRun) {
        if(firstRun) {
            // The three runnables are attached in this order to the third, fourth and fifth steps:
            // open menu, close drawer, open drawer.
            Runnable openMenuTask = new OpenMenuRunnable(this);
            Runnable closeDrawerTask = new CloseDrawerRunnable(this);
            Runnable openDrawerTask = new OpenDrawerRunnable(this);

            ShowcaseSequence sequence = new ShowcaseSequence(activity)
                    .addStep(new ActionBarTarget(activity, ActionBarItem.TITLE),
                            R.string.welcome_home_title, R.string.welcome_home_description)
                    .addStep(new ViewPointProvider(R.id.map, activity),
                            R.string.welcome_map_title, R.string.welcome_map_description)
                    .addStep(new ActionBarTarget(activity, ActionBarItem.HOME),
                            R.string.welcome_route_title, R.string.welcome_route_description, openMenuTask)
                    .addStep(new ActivityTarget(activity, R.id.action_right_drawer),
                            R.string.welcome_notifications_stops_title, R.string.welcome_notifications_stops_description, closeDrawerTask)
                    .addStep(new ActivityTarget(activity, R.id.action_schedule),
                            R.string.welcome_schedule_title, R.string.welcome_schedule_description, openDrawerTask)
                    .setFinishAction(new MarkFirstRunDoneTask(this), true);

            sequence.show();
        }
    }

    /**
     * Checks the first-run flag in the background.
     */

    @Override
    protected Boolean doInBackground(Void... voids) {
        return checkFirstRun(voids);
    }

    @Override
    protected void onPostExecute(Boolean firstRun) {
        showWelcomeTour(firstRun);
    }
}
