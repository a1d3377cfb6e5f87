package com.a.a.d;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewParent;

import com.a.a.a.a_2;

/**
 * Points at parts of the action bar.
 */
public class ActionBarTarget implements PointProvider {

    private final ActionBarItem item;
    private final Activity activity;

    com.a.a.a.a.c helper;
    a_2 parentView;

    public ActionBarTarget(Activity activity, ActionBarItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public Point getPoint() {
        PointProvider provider = null;

        resolveParent();

        // Every ActionBarItem constant has its own case; a new constant without one would leave
        // provider null when getPoint is called on it.
        switch (item) {
            case SPINNER:
                provider = new ViewPointProvider(parentView.a());
                break;
            case HOME:
                // HOME comes from the helper, not from the wrapped parent, which is why
                // resolveParent keeps the helper in a field.
                provider = new ViewPointProvider(helper.a());
                break;
            case OVERFLOW:
                provider = new ViewPointProvider(parentView.c());
                break;
            case TITLE:
                provider = new ViewPointProvider(parentView.b());
                break;
            default:
                break;
        }

        return provider.getPoint();
    }

    /**
     * Must run before the switch, since it sets both helper and parentView, replacing any values
     * from an earlier call.
     */
    protected void resolveParent() {
        helper = com.a.a.a.a.c.a(activity);
        ViewParent parent = helper.b();
        parentView = new a_2(parent);
    }

}
