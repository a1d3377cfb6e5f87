package com.nineoldandroids.animation;

import java.util.ArrayList;

/**
 * A set of animators that are played together.
 */
public final class AnimatorSet extends Animator {

    /** The animators of the set. */
    private final ArrayList<Animator> animators = new ArrayList<Animator>();

    /**
     * Adds animators that start together when the set starts.
     *
     * @param animators the animators to play
     */
    public void playTogether(Animator... animators) {
        for (Animator animator : animators) {
            this.animators.add(animator);
        }
    }

    @Override
    public void start() {
        for (Animator animator : animators) {
            animator.start();
        }
    }

}
