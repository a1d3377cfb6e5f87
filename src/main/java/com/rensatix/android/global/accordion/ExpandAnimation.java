/*
 * Animates a swap of space between two views: as time runs from 0 to 1 the header shrinks by
 * exactly the amount the body grows, and near the end the body fills its parent and the header is
 * hidden.
 */
package com.rensatix.android.global.accordion;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {

    final AccordionView owner;

    private final int heightDelta;
    private final View bodyView;
    private final View headerView;
    private final ViewGroup.LayoutParams headerParams;
    private final ViewGroup.LayoutParams bodyParams;
    private final int toHeight;
    private final int fromHeight;

    public ExpandAnimation(AccordionView owner, int fromY, int toY, View bodyView, View headerView) {
        super();
        this.owner = owner;
        this.fromHeight = fromY;
        this.toHeight = toY;
        // Both heights move by this delta; with fromY 0 and toY 200, at time 0.25 the header is
        // 150 and the body 50.
        heightDelta = toY - fromY;
        this.bodyView = bodyView;
        this.headerView = headerView;
        headerParams = this.headerView.getLayoutParams();
        bodyParams = this.bodyView.getLayoutParams();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        headerParams.height = (int) (toHeight - heightDelta * interpolatedTime);
        headerView.setLayoutParams(headerParams);
        bodyParams.height = (int) (fromHeight + heightDelta * interpolatedTime);
        bodyView.setLayoutParams(bodyParams);
        // A body under 5 pixels is taken out of layout, so a nearly closed body takes no space.
        if (bodyParams.height < 5) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
        }
        // Within 5 pixels of full height the body switches to MATCH_PARENT, so it ends filling the
        // parent rather than at a fixed size.
        if (bodyParams.height > toHeight - 5) {
            bodyParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bodyView.setLayoutParams(bodyParams);
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
