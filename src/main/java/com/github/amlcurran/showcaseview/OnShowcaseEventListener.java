package com.github.amlcurran.showcaseview;

/**
 * Told when a {@link ShowcaseView} is shown and hidden.
 */
public interface OnShowcaseEventListener {

    /**
     * Called when the showcase starts to hide, once its button has been pressed.
     *
     * @param showcaseView the showcase that hides
     */
    void onShowcaseViewHide(ShowcaseView showcaseView);

    /**
     * Called once the showcase has hidden.
     *
     * @param showcaseView the showcase that hid
     */
    void onShowcaseViewDidHide(ShowcaseView showcaseView);

    /**
     * Called when the showcase is shown.
     *
     * @param showcaseView the showcase that is shown
     */
    void onShowcaseViewShow(ShowcaseView showcaseView);

}
