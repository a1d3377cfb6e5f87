package com.rensatix.android.global.accordion;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final AccordionView owner;
    private final View header;
    private final int index;

    ToggleClickListener(AccordionView owner, View header, int index) {
        this.owner = owner;
        this.header = header;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while an animation runs; the flag is cleared in
        // ToggleAnimationListener.onAnimationEnd.
        if (!owner.isAnimating) {
            owner.isAnimating = true;
            final View openBody;
            // Clicking the header of a group whose body is not open expands that body.
            if (owner.openHeader != owner.bodies.get(index)) {
                openBody = owner.bodies.get(index);
            } else {
                // The open header was clicked: switch to the body the counter maps it to, or the empty body
                int bodyIndex = owner.counter.getItemCount(index);
                if (bodyIndex != -1) {
                    openBody = (View) owner.bodies.get(bodyIndex);
                } else {
                    openBody = owner.emptyBody;
                }
            }
            // Both views must carry Integer tags, since the animation listener unboxes them.
            ExpandAnimation expandAnimation = new ExpandAnimation(owner, 0, owner.openHeader.getMeasuredHeight(), openBody, owner.openHeader);
            expandAnimation.setDuration(owner.duration);
            expandAnimation.setAnimationListener(new ToggleAnimationListener(this, openBody, owner.openHeader));
            // The animation runs on the clicked view, but it resizes the open header and the
            // chosen view.
            view.startAnimation(expandAnimation);
        }
    }
}
