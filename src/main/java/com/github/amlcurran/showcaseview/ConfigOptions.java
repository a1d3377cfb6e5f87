package com.github.amlcurran.showcaseview;

/**
 * The options of a showcase.
 */
public class ConfigOptions {

    /**
     * How the center of a view is found: 1 relative to its parent, any other value in window
     * coordinates.
     */
    public int centerMode;

}
