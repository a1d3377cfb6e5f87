package com.c.a;

import java.util.ArrayList;

/**
 * A set of animators that are played together.
 */
public final class d extends a {

    /** The animators of the set. */
    private final ArrayList<a> c = new ArrayList<a>();

    /**
     * Adds animators that start together when the set starts.
     *
     * @param animators the animators to play
     */
    public void a(a... animators) {
        for (a animator : animators) {
            c.add(animator);
        }
    }

    @Override
    public void b() {
        for (a animator : c) {
            animator.b();
        }
    }

}
