package com.a.a.d;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewParent;

import com.a.a.a.a_2;

/**
 * A {@link com.a.a.d.PointProvider} that will cause the showcase to be pointed at an arbitrary View within
 * an activity's view hierarchy.
 */
public class ActivityTarget implements PointProvider {

    private final Activity activity;
    private final int viewId;

    a_2 parentView;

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
        return new ViewPointProvider(parentView.a(viewId)).getPoint();
    }

    /**
     * Replaces parentView each time; getPoint needs it to be set before the view is looked up by
     * id.
     */
    protected void resolveParent() {
        ViewParent parent = com.a.a.a.a.c.a(activity).b();
        parentView = new a_2(parent);
    }

}
