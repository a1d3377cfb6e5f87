package com.rensatix.android.global;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

class ShowcaseListener implements OnShowcaseEventListener {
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
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
        this.outer.show();
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

    }

    /**
     * Runs the step's callback when one was given.
     */
    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {
        if(this.item.callback != null) {
            this.item.callback.run();
        }
    }
}
