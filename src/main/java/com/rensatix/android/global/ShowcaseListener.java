/*
 * Chains showcase steps. Hiding a step makes the sequence show the next one, and showing a step
 * runs that step's callback if it has one.
 */
package com.rensatix.android.global;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

class ShowcaseListener implements OnShowcaseEventListener {
    final ShowcaseSequence sequence;
    final ShowcaseItem item;

    ShowcaseListener(ShowcaseSequence sequence, ShowcaseItem item) {
        this.sequence = sequence;
        this.item = item;
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
        this.sequence.show();
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {
        if(this.item.callback != null) {
            this.item.callback.run();
        }
    }
}
