package com.github.amlcurran.showcaseview.targets;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewParent;

import com.github.amlcurran.showcaseview.actionbar.ActionBarViewWrapper;
import com.github.amlcurran.showcaseview.actionbar.reflection.ActionBarReflector;

/**
 * A {@link com.github.amlcurran.showcaseview.targets.PointProvider} that will cause the showcase to be pointed at an arbitrary View within
 * an activity's view hierarchy.
 */
public class ActivityTarget implements PointProvider {

    private final Activity activity;
    private final int viewId;

    ActionBarViewWrapper parentView;

    /**
     * @param activity the activity that contains the view to be showcased
     * @param viewId the ID of the view in that activity's view hierarchy to showcase
     */
    public ActivityTarget(Activity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public Point getPoint() {
        // The parent is looked up again on every call, so the point always comes from the current
        // view hierarchy.
        resolveParent();
        return new ViewPointProvider(parentView.getActionItem(viewId)).getPoint();
    }

    /**
     * Replaces parentView each time; getPoint needs it to be set before the view is looked up by
     * id.
     */
    protected void resolveParent() {
        ViewParent parent = ActionBarReflector.getReflectorForActivity(activity).getActionBarView();
        parentView = new ActionBarViewWrapper(parent);
    }

}
