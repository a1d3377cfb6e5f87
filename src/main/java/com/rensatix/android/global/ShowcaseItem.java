package com.rensatix.android.global;

/**
 * One showcase step: target, title, text and an optional callback (null for none).
 */
class ShowcaseItem {
    final ShowcaseSequence outer;
    public final com.a.a.d.PointProvider target;
    public final String title;
    public final String text;
    public final Runnable callback;

    ShowcaseItem(ShowcaseSequence outer, com.a.a.d.PointProvider target, String title, String text, Runnable callback) {
        this.outer = outer;
        this.target = target;
        this.title = title;
        this.text = text;
        this.callback = callback;
    }
}
