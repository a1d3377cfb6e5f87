package com.rensatix.android.global;

class ShowcaseListener implements com.a.a.a_2 {
    final ShowcaseSequence outer;
    final ShowcaseItem item;

    ShowcaseListener(ShowcaseSequence outer, ShowcaseItem item) {
        this.outer = outer;
        this.item = item;
    }

    /**
     * Advances the sequence by showing its next step.
     */
    @Override
    public void a(com.a.a.c_2 showcaseView) {
        this.outer.show();
    }

    @Override
    public void b(com.a.a.c_2 showcaseView) {

    }

    /**
     * Runs the step's callback when one was given.
     */
    @Override
    public void c(com.a.a.c_2 showcaseView) {
        if(this.item.callback != null) {
            this.item.callback.run();
        }
    }
}
