package com.a.a;

/**
 * Told when a {@link c_2} is shown and hidden.
 */
public interface a_2 {

    /**
     * Called when the showcase starts to hide, once its button has been pressed.
     *
     * @param showcaseView the showcase that hides
     */
    void a(c_2 showcaseView);

    /**
     * Called once the showcase has hidden.
     *
     * @param showcaseView the showcase that hid
     */
    void b(c_2 showcaseView);

    /**
     * Called when the showcase is shown.
     *
     * @param showcaseView the showcase that is shown
     */
    void c(c_2 showcaseView);

}
