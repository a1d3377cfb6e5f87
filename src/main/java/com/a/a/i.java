package com.a.a;

/**
 * The options of a showcase.
 */
public class i {

    /**
     * How the center of a view is found: 1 relative to its parent, any other value in window
     * coordinates.
     */
    public int d;

}
