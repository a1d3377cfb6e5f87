/*
 * Turns an ActionBarItem choice into a point in the window by finding the matching action bar view
 * and taking its centre through ViewPointProvider. Each getPoint call first looks up the action
 * bar again through ActionBarReflector, then picks the view for the item.
 */
package com.github.amlcurran.showcaseview.targets;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewParent;

import com.github.amlcurran.showcaseview.actionbar.ActionBarViewWrapper;
import com.github.amlcurran.showcaseview.actionbar.reflection.ActionBarReflector;

/**
 * Points at parts of the action bar.
 */
public class ActionBarTarget implements PointProvider {

    private final ActionBarItem item;
    private final Activity activity;

    /**
     * Filled in by resolveParent on each getPoint call. HOME reads the home button from this
     * reflector, while the other items read from parentView.
     */
    ActionBarReflector helper;
    ActionBarViewWrapper parentView;

    public ActionBarTarget(Activity activity, ActionBarItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public Point getPoint() {
        PointProvider provider = null;

        resolveParent();

        switch (item) {
            case SPINNER:
                provider = new ViewPointProvider(parentView.getSpinnerView());
                break;
            case HOME:
                provider = new ViewPointProvider(helper.getHomeButton());
                break;
            case OVERFLOW:
                provider = new ViewPointProvider(parentView.getOverflowView());
                break;
            case TITLE:
                provider = new ViewPointProvider(parentView.getTitleView());
                break;
            default:
                break;
        }

        return provider.getPoint();
    }

    /**
     * Builds both helper and parentView again from the activity each time, so the point comes from
     * the current action bar view rather than one captured in the constructor.
     */
    protected void resolveParent() {
        helper = ActionBarReflector.getReflectorForActivity(activity);
        ViewParent parent = helper.getActionBarView();
        parentView = new ActionBarViewWrapper(parent);
    }

}
