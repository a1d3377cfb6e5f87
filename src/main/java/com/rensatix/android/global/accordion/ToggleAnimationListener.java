/*
 * Relays an expand animation's start and end to the accordion's listener; at the end it also
 * records the new open view and index and clears the animating flag.
 */
package com.rensatix.android.global.accordion;

import android.view.View;
import android.view.animation.Animation;

class ToggleAnimationListener implements Animation.AnimationListener {

    final ToggleClickListener owner;

    private final View fromView;
    private final View toView;
    private int fromTag;
    private int toTag;

    public ToggleAnimationListener(ToggleClickListener owner, View openBody, View openHeader) {
        this.owner = owner;
        this.fromTag = -1;
        this.toTag = -1;
        fromView = openBody;
        toView = openHeader;
        // Both views must carry Integer tags; a null tag fails on unboxing and any other tag type
        // fails the cast.
        fromTag = (Integer) fromView.getTag();
        toTag = (Integer) toView.getTag();
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (owner.owner.listener != null) {
            owner.owner.listener.onTransitionEnd(fromTag, toTag);
        }
        owner.owner.openHeader = fromView;
        owner.owner.openIndex = toTag;
        // Clears the flag ToggleClickListener checks, so clicks are ignored until this animation
        // has ended.
        owner.owner.isAnimating = false;

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

        if (owner.owner.listener != null) {
            owner.owner.listener.onTransitionStart(fromTag, toTag);
        }

    }
}
