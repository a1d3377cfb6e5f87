package com.a.a.a.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

/**
 * Finds the views of an activity's native action bar.
 */
public class c {

    private final Activity activity;

    private c(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param activity the activity whose action bar is wanted
     * @return a finder for the views of that activity's action bar
     */
    public static c a(Activity activity) {
        return new c(activity);
    }

    /**
     * @return the action bar's home view
     */
    public View a() {
        return activity.findViewById(android.R.id.home);
    }

    /**
     * @return the view that holds the parts of the action bar (title, menu items, overflow)
     */
    public ViewParent b() {
        int actionBarId = activity.getResources().getIdentifier("action_bar", "id", "android");
        return (ViewParent) activity.getWindow().getDecorView().findViewById(actionBarId);
    }

}
