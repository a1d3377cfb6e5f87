package com.a.a.e;

import android.graphics.Point;

import com.a.a.c_2;
import com.c.a.d;
import com.c.a.s;

/**
 * A set of utility methods for creating an {@link com.c.a.a} that moves
 * an object through a series of points.
 */
public class PointAnimators {

    /**
     * Returns an {@link com.c.a.a} that animates the showcase position of the target.
     *
     * @param target the object that we will animate
     * @param points the ordered values this Animator should use
     * @return an {@link com.c.a.a}
     */
    public static com.c.a.a createAnimator(c_2 target, Point ... points) {
        // The target is driven through its properties named showcaseX and showcaseY.
        com.c.a.a showcaseXAnimator = createAnimator(target, "showcaseX", "showcaseY", points);
        return showcaseXAnimator;
    }

    /**
     * Returns an {@link com.c.a.a} for an arbitrary object.
     *
     * @param target the object that we will animate
     * @param xName a property of the target object to animate
     * @param yName a property of the target object to animate
     * @param points the ordered values this Animator should use
     * @return an {@link com.c.a.a}
     */
    public static com.c.a.a createAnimator(Object target, String xName, String yName, Point ... points) {
        d animatorSet = new d();
        int xs[] = new int[points.length];
        int ys[] = new int[points.length];
        // Splits the points into parallel x and y arrays, keeping their order. For example, points
        // (0,0) and (10,20) give xs {0,10} and ys {0,20}.
        for (int ii = 0; ii < points.length; ii++) {
            xs[ii] = points[ii].x;
            ys[ii] = points[ii].y;
        }

        com.c.a.a showcaseXAnimator = s.a(target, xName, xs);
        com.c.a.a showcaseYAnimator = s.a(target, yName, ys);

        // Both per-axis animators go into one set, and that set is what gets returned.
        animatorSet.a(showcaseXAnimator, showcaseYAnimator);

        return animatorSet;

    }
}
