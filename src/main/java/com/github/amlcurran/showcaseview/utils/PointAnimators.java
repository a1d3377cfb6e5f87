package com.github.amlcurran.showcaseview.utils;

import android.graphics.Point;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * A set of utility methods for creating an {@link Animator} that moves
 * an object through a series of points.
 */
public class PointAnimators {

    /**
     * Returns an {@link Animator} that animates the showcase position of the target.
     *
     * @param target the object that we will animate
     * @param points the ordered values this Animator should use
     * @return an {@link Animator}
     */
    public static Animator createAnimator(ShowcaseView target, Point ... points) {
        // The target is driven through its properties named showcaseX and showcaseY.
        return createAnimator(target, "showcaseX", "showcaseY", points);
    }

    /**
     * Returns an {@link Animator} for an arbitrary object.
     *
     * @param target the object that we will animate
     * @param xName a property of the target object to animate
     * @param yName a property of the target object to animate
     * @param points the ordered values this Animator should use
     * @return an {@link Animator}
     */
    public static Animator createAnimator(Object target, String xName, String yName, Point ... points) {
        AnimatorSet animatorSet = new AnimatorSet();
        int xs[] = new int[points.length];
        int ys[] = new int[points.length];
        // Splits the points into parallel x and y arrays, keeping their order. For example, points
        // (0,0) and (10,20) give xs {0,10} and ys {0,20}.
        for (int ii = 0; ii < points.length; ii++) {
            xs[ii] = points[ii].x;
            ys[ii] = points[ii].y;
        }

        Animator showcaseXAnimator = ObjectAnimator.ofInt(target, xName, xs);
        Animator showcaseYAnimator = ObjectAnimator.ofInt(target, yName, ys);

        // Both per-axis animators go into one set, and that set is what gets returned.
        animatorSet.playTogether(showcaseXAnimator, showcaseYAnimator);

        return animatorSet;

    }
}
