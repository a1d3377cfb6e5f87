package com.nineoldandroids.animation;

/**
 * The base of every animator: something that can be started and then runs by itself.
 */
public abstract class Animator {

    /**
     * Starts this animation. It runs on the thread that calls this method, which must have a
     * Looper.
     */
    public abstract void start();

}
