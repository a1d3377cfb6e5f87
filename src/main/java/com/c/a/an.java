package com.c.a;

import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Runs an int value through a series of values over a duration. The running animations of a
 * thread are kept in its lists below and driven by the one {@link at} of that thread, which
 * processes a frame for all of them every {@link #z} milliseconds.
 */
public class an extends a {

    /** The timing handler of each thread, created by the first animation started on it. */
    private static final ThreadLocal<at> h = new ThreadLocal<at>();

    /** The active animations, which get a frame each pulse. */
    static final ThreadLocal<ArrayList<an>> i = f();

    /** The animations started since the last pulse. */
    static final ThreadLocal<ArrayList<an>> j = f();

    /** The started animations that are still waiting out their start delay. */
    static final ThreadLocal<ArrayList<an>> k = f();

    /** The animations whose last frame has run; only used during a pulse. */
    static final ThreadLocal<ArrayList<an>> l = f();

    /** The delayed animations whose delay is over; only used during a pulse. */
    static final ThreadLocal<ArrayList<an>> m = f();

    /** The time between two frames, in milliseconds. */
    static long z = 10;

    /** The default interpolator: slow at the start and at the end. */
    private static final Interpolator o = new AccelerateDecelerateInterpolator();

    /** The time of the first frame, from which the elapsed fraction is counted. */
    private long p;

    /** True once the first frame has fixed the start time. */
    private boolean q;

    /** True once the start delay has begun to be counted. */
    private boolean r;

    /** The time at which the start delay began to be counted. */
    private long t;

    /** The duration, in milliseconds. */
    private long u = 300;

    /** True while the animation runs (after its start delay). */
    boolean v;

    /** The values the animation runs through, in order. */
    int[] w;

    /** The value of the last frame. */
    int x;

    /** The delay before the animation runs, in milliseconds. */
    long y;

    /**
     * Makes a list per thread that is empty at first.
     */
    private static ThreadLocal<ArrayList<an>> f() {
        return new ThreadLocal<ArrayList<an>>() {
            @Override
            protected ArrayList<an> initialValue() {
                return new ArrayList<an>();
            }
        };
    }

    @Override
    public void b() {
        if (Looper.myLooper() == null) {
            throw new AndroidRuntimeException("Animators may only be run on Looper threads");
        }
        q = false;
        r = false;
        j.get().add(this);
        if (y == 0) {
            // Without a delay the first value is set at once, before the first frame
            c(0f);
            v = true;
        }
        at handler = h.get();
        if (handler == null) {
            handler = new at();
            h.set(handler);
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Adds the animation to the active ones, so that it gets a frame each pulse.
     */
    void n() {
        i.get().add(this);
    }

    /**
     * Runs one frame: sets the value for the time elapsed since the first frame.
     *
     * @param currentTime the time of this frame
     * @return true when this was the last frame
     */
    boolean e(long currentTime) {
        if (!q) {
            q = true;
            p = currentTime;
        }
        float fraction = u > 0 ? (float) (currentTime - p) / u : 1f;
        boolean done = fraction >= 1f;
        c(Math.min(fraction, 1f));
        return done;
    }

    /**
     * Sets the value for the given fraction of the duration, through the interpolator.
     *
     * @param fraction the elapsed fraction, from 0 to 1
     */
    void c(float fraction) {
        if (w.length == 1) {
            x = w[0];
            return;
        }
        // The position among the values: with values {0, 10, 30}, 0.75 lies halfway from 10 to 30
        float position = o.getInterpolation(fraction) * (w.length - 1);
        int index = Math.min((int) position, w.length - 2);
        x = w[index] + Math.round((position - index) * (w[index + 1] - w[index]));
    }

    /**
     * Counts the start delay of a delayed animation.
     *
     * @param currentTime the time of this frame
     * @return true when the delay is over and the animation should run
     */
    private boolean g(long currentTime) {
        if (!r) {
            r = true;
            t = currentTime;
        } else {
            long elapsed = currentTime - t;
            if (elapsed > y) {
                // The first frame counts from the end of the delay, not from this frame
                p = currentTime - (elapsed - y);
                q = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the animation off every list, once its last frame has run.
     */
    private void d() {
        i.get().remove(this);
        j.get().remove(this);
        k.get().remove(this);
        v = false;
    }

    /**
     * Lets {@link at} count the start delay of a delayed animation.
     */
    static boolean access$2500(an anim, long currentTime) {
        return anim.g(currentTime);
    }

    /**
     * Lets {@link at} end an animation whose last frame has run.
     */
    static void access$5100(an anim) {
        anim.d();
    }

}
