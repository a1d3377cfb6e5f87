package com.github.amlcurran.showcaseview.actionbar.reflection;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

/**
 * Finds the views of an activity's native action bar.
 */
public class ActionBarReflector {

    private final Activity activity;

    private ActionBarReflector(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param activity the activity whose action bar is wanted
     * @return a finder for the views of that activity's action bar
     */
    public static ActionBarReflector getReflectorForActivity(Activity activity) {
        return new ActionBarReflector(activity);
    }

    /**
     * @return the action bar's home view
     */
    public View getHomeButton() {
        return activity.findViewById(android.R.id.home);
    }

    /**
     * @return the view that holds the parts of the action bar (title, menu items, overflow)
     */
    public ViewParent getActionBarView() {
        int actionBarId = activity.getResources().getIdentifier("action_bar", "id", "android");
        return (ViewParent) activity.getWindow().getDecorView().findViewById(actionBarId);
    }

}
