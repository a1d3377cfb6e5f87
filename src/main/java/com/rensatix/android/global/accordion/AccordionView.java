package com.rensatix.android.global.accordion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of group headers, each followed by its body. One body at a time is open and fills the
 * height the headers leave free; at first that is the empty body below the last header. Clicking
 * a header opens its body, which grows while the open one shrinks.
 */
public class AccordionView extends LinearLayout {

    /** Told when a transition starts and ends, or null. */
    ExpandListener listener;
    /** The open view: the body of a group, or the empty body. */
    View openHeader;
    /** The group index set by the last transition. */
    int openIndex;
    /** True while a transition runs, when clicks are ignored. */
    boolean isAnimating;
    /** Gives the body a click on a group's header opens. */
    ExpandableCounter counter;
    /** The body of each group, by group index. */
    List<View> bodies;
    /** The body that is open when no group is. */
    View emptyBody;
    /** The length of a transition, in milliseconds. */
    int duration;

    public AccordionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bodies = new ArrayList<View>();
        counter = new ExpandHelper(this);
    }

    /**
     * Builds a header and a body for each group of the adapter. The views are tagged with their
     * group index (the empty body with -1), and all bodies are closed.
     */
    public void setAccordionAdapter(ExpandableAdapter adapter) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View header = adapter.getHeaderView(i);
            header.setTag(i);
            header.setOnClickListener(new ToggleClickListener(this, header, i));
            addView(header);

            View body = adapter.getChildView(i);
            body.setTag(i);
            body.setVisibility(View.GONE);
            bodies.add(body);
            // The weight lets an open body give up the height of the headers below it
            addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        emptyBody = new View(getContext());
        emptyBody.setTag(-1);
        addView(emptyBody, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        openHeader = emptyBody;
        openIndex = -1;
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    public void setAnimDuration(int duration) {
        this.duration = duration;
    }

}
