package com.github.amlcurran.showcaseview.targets;

import android.graphics.Point;

/**
 * Implementations of this interface provide a Point within the window for a showcase to point at.
 */
public interface PointProvider {

    /**
     * The Point to point at. If this PointProvider wraps an arbitrary View, that View should be measured and
     * laid out before calling this method (for example using a ViewTreeObserver).
     *
     * @return a Point to point at
     */
    Point getPoint();

}
