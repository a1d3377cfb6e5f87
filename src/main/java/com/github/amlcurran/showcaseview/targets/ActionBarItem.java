package com.github.amlcurran.showcaseview.targets;

/**
 * The native action bar components that can be targeted.
 */
public enum ActionBarItem {
    /**
     * The action bar navigation spinner.
     */
    SPINNER,
    /**
     * The action bar home button.
     */
    HOME,
    /**
     * The action bar title component.
     */
    TITLE,
    /**
     * The action bar overflow
     */
    OVERFLOW
}
