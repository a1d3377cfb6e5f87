package com.github.amlcurran.showcaseview.actionbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ActionMenuView;
import android.widget.ImageButton;
import android.widget.Spinner;

/**
 * Finds the parts of an action bar within the view that holds them.
 */
public class ActionBarViewWrapper {

    private final ViewGroup actionBarView;

    /**
     * @param actionBarView the view that holds the parts of the action bar
     */
    public ActionBarViewWrapper(ViewParent actionBarView) {
        this.actionBarView = (ViewGroup) actionBarView;
    }

    /**
     * @return the navigation spinner, or null when the action bar has none
     */
    public View getSpinnerView() {
        return find(actionBarView, Spinner.class);
    }

    /**
     * @return the title view
     */
    public View getTitleView() {
        int titleId = actionBarView.getResources().getIdentifier("action_bar_title", "id", "android");
        return actionBarView.findViewById(titleId);
    }

    /**
     * @return the overflow button, or null when the action bar has none
     */
    public View getOverflowView() {
        ViewGroup menuView = (ViewGroup) find(actionBarView, ActionMenuView.class);
        return menuView == null ? null : find(menuView, ImageButton.class);
    }

    /**
     * @param itemId the id of a menu item shown in the action bar
     * @return the view of that menu item
     */
    public View getActionItem(int itemId) {
        return actionBarView.findViewById(itemId);
    }

    /**
     * Looks for the first view of a kind within a view group, depth first.
     */
    private static View find(ViewGroup group, Class<? extends View> kind) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (kind.isInstance(child)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
