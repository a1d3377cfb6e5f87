package com.github.amlcurran.showcaseview.targets;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * A PointProvider that will generate a point at the center of the supplied View. This View should be measured and
 * laid out before {@link #getPoint()} is called.
 */
public class ViewPointProvider implements PointProvider {

    private final View view;

    /**
     * @param viewId the view ID in the hierarchy of the supplied Activity
     * @param activity the activity that contains the view with the supplied view ID
     */
    public ViewPointProvider(int viewId, Activity activity) {
        // The view is looked up only once, here, so it must already be in the activity's layout
        // when this provider is built.
        this.view = activity.findViewById(viewId);
    }

    /**
     * @param view the View to point at
     */
    public ViewPointProvider(View view) {
        this.view = view;
    }

    @Override
    public Point getPoint() {
        int xy[] = new int[2];
        view.getLocationInWindow(xy);
        // Integer halving rounds down: a 101-pixel-wide view at window x 40 gives 40 + 50 = 90.
        final int x = xy[0] + view.getWidth() / 2;
        final int y = xy[1] + view.getHeight() / 2;
        return new Point(x, y);
    }
}
