package com.nineoldandroids.animation;

import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Runs an int value through a series of values over a duration. The running animations of a
 * thread are kept in its lists below and driven by the one {@link AnimationHandler} of that
 * thread, which processes a frame for all of them every {@link #frameDelay} milliseconds.
 */
public class ValueAnimator extends Animator {

    /** The timing handler of each thread, created by the first animation started on it. */
    private static final ThreadLocal<AnimationHandler> animationHandler = new ThreadLocal<AnimationHandler>();

    /** The active animations, which get a frame each pulse. */
    static final ThreadLocal<ArrayList<ValueAnimator>> animations = newAnimationList();

    /** The animations started since the last pulse. */
    static final ThreadLocal<ArrayList<ValueAnimator>> pendingAnimations = newAnimationList();

    /** The started animations that are still waiting out their start delay. */
    static final ThreadLocal<ArrayList<ValueAnimator>> delayedAnims = newAnimationList();

    /** The animations whose last frame has run; only used during a pulse. */
    static final ThreadLocal<ArrayList<ValueAnimator>> endingAnims = newAnimationList();

    /** The delayed animations whose delay is over; only used during a pulse. */
    static final ThreadLocal<ArrayList<ValueAnimator>> readyAnims = newAnimationList();

    /** The time between two frames, in milliseconds. */
    static long frameDelay = 10;

    /** The default interpolator: slow at the start and at the end. */
    private static final Interpolator defaultInterpolator = new AccelerateDecelerateInterpolator();

    /** The time of the first frame, from which the elapsed fraction is counted. */
    private long startTime;

    /** True once the first frame has fixed the start time. */
    private boolean startTimeSet;

    /** True once the start delay has begun to be counted. */
    private boolean delayStarted;

    /** The time at which the start delay began to be counted. */
    private long delayStartTime;

    /** The duration, in milliseconds. */
    private long duration = 300;

    /** True while the animation runs (after its start delay). */
    boolean running;

    /** The values the animation runs through, in order. */
    int[] values;

    /** The value of the last frame. */
    int animatedValue;

    /** The delay before the animation runs, in milliseconds. */
    long startDelay;

    /**
     * Makes a list per thread that is empty at first.
     */
    private static ThreadLocal<ArrayList<ValueAnimator>> newAnimationList() {
        return new ThreadLocal<ArrayList<ValueAnimator>>() {
            @Override
            protected ArrayList<ValueAnimator> initialValue() {
                return new ArrayList<ValueAnimator>();
            }
        };
    }

    @Override
    public void start() {
        if (Looper.myLooper() == null) {
            throw new AndroidRuntimeException("Animators may only be run on Looper threads");
        }
        startTimeSet = false;
        delayStarted = false;
        pendingAnimations.get().add(this);
        if (startDelay == 0) {
            // Without a delay the first value is set at once, before the first frame
            animateValue(0f);
            running = true;
        }
        AnimationHandler handler = animationHandler.get();
        if (handler == null) {
            handler = new AnimationHandler();
            animationHandler.set(handler);
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Adds the animation to the active ones, so that it gets a frame each pulse.
     */
    void startAnimation() {
        animations.get().add(this);
    }

    /**
     * Runs one frame: sets the value for the time elapsed since the first frame.
     *
     * @param currentTime the time of this frame
     * @return true when this was the last frame
     */
    boolean animationFrame(long currentTime) {
        if (!startTimeSet) {
            startTimeSet = true;
            startTime = currentTime;
        }
        float fraction = duration > 0 ? (float) (currentTime - startTime) / duration : 1f;
        boolean done = fraction >= 1f;
        animateValue(Math.min(fraction, 1f));
        return done;
    }

    /**
     * Sets the value for the given fraction of the duration, through the interpolator.
     *
     * @param fraction the elapsed fraction, from 0 to 1
     */
    void animateValue(float fraction) {
        if (values.length == 1) {
            animatedValue = values[0];
            return;
        }
        // The position among the values: with values {0, 10, 30}, 0.75 lies halfway from 10 to 30
        float position = defaultInterpolator.getInterpolation(fraction) * (values.length - 1);
        int index = Math.min((int) position, values.length - 2);
        animatedValue = values[index] + Math.round((position - index) * (values[index + 1] - values[index]));
    }

    /**
     * Counts the start delay of a delayed animation.
     *
     * @param currentTime the time of this frame
     * @return true when the delay is over and the animation should run
     */
    boolean delayedAnimationFrame(long currentTime) {
        if (!delayStarted) {
            delayStarted = true;
            delayStartTime = currentTime;
        } else {
            long elapsed = currentTime - delayStartTime;
            if (elapsed > startDelay) {
                // The first frame counts from the end of the delay, not from this frame
                startTime = currentTime - (elapsed - startDelay);
                startTimeSet = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the animation off every list, once its last frame has run.
     */
    void endAnimation() {
        animations.get().remove(this);
        pendingAnimations.get().remove(this);
        delayedAnims.get().remove(this);
        running = false;
    }

}
