/*
 * One step of a showcase tour: a target, a title, text and an optional callback that
 * ShowcaseListener runs when the step is shown.
 */
package com.rensatix.android.global;

import com.github.amlcurran.showcaseview.targets.PointProvider;

class ShowcaseItem {
    final ShowcaseSequence sequence;
    public final PointProvider target;
    public final String title;
    public final String text;
    public final Runnable callback;

    ShowcaseItem(ShowcaseSequence sequence, PointProvider target, String title, String text, Runnable callback) {
        this.sequence = sequence;
        this.target = target;
        this.title = title;
        this.text = text;
        this.callback = callback;
    }
}
