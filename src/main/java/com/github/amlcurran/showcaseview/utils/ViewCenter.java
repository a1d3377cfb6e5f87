package com.github.amlcurran.showcaseview.utils;

import android.graphics.Point;
import android.view.View;

import com.github.amlcurran.showcaseview.ConfigOptions;

public class ViewCenter {

    /**
     *
     * Returns the center point of a view - mAlignTo view
     *
     * @param mAlignTo - the view to find the center
     * @param config - a config object that decides whether the center is relative to the parent or the window
     */
    public static final Point getCenter(View mAlignTo, ConfigOptions config) {
        Point anchorPoint = new Point();

        // When centerMode is 1, getLeft and getTop give a point relative to the parent; any other value
        // gives window coordinates.
        if (config.centerMode == 1) {
            // relative to the view's parent
            anchorPoint.x = mAlignTo.getLeft() + (mAlignTo.getWidth() / 2);
            anchorPoint.y = mAlignTo.getTop() + (mAlignTo.getHeight() / 2);
        } else {
            int[] pos = new int[2];
            mAlignTo.getLocationInWindow(pos);
            anchorPoint.x = pos[0] + (mAlignTo.getWidth() / 2);
            anchorPoint.y = pos[1] + (mAlignTo.getHeight() / 2);
        }

        return anchorPoint;
    }
}
