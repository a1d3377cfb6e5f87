/*
 * Runs a guided tour as a queue of showcase steps shown one at a time over an activity. Steps and
 * a finish action are added builder-style, and the first call to show freezes the sequence. Each
 * show call takes the next step off the queue and displays it with a ShowcaseListener. That
 * listener's hide event calls show again, so the chain continues until the queue is empty and then
 * runs the finish action.
 */
package com.rensatix.android.global;

import android.app.Activity;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.PointProvider;

import java.util.LinkedList;
import java.util.Queue;

public class ShowcaseSequence {
    private final Activity activity;
    private final Queue<ShowcaseItem> queue;
    private Runnable onFinish;
    private boolean finishOnNewThread;
    private boolean shown;

    public ShowcaseSequence(Activity activity) {
        this.activity = activity;
        this.queue = new LinkedList<ShowcaseItem>();
        this.onFinish = null;
        this.finishOnNewThread = false;
        this.shown = false;
    }

    public ShowcaseSequence addStep(PointProvider target, int titleId, int textId) {
        return addStep(target, activity.getString(titleId), activity.getString(textId), null);
    }

    public ShowcaseSequence addStep(PointProvider target, int titleId, int textId, Runnable callback) {
        return addStep(target, activity.getString(titleId), activity.getString(textId), callback);
    }

    /**
     * Both builder methods throw IllegalStateException once show has run; each returns this so
     * calls can be chained.
     */
    public ShowcaseSequence addStep(PointProvider target, String title, String text, Runnable callback) {
        if(this.shown) {
            throw new IllegalStateException("Can't add new items after being displayed");
        }

        this.queue.add(new ShowcaseItem(this, target, title, text, callback));
        return this;
    }

    public ShowcaseSequence setFinishAction(Runnable callback, boolean newThread) {
        if(this.shown) {
            throw new IllegalStateException("Can't action can't be set after being displayed");
        }

        this.onFinish = callback;
        this.finishOnNewThread = newThread;
        return this;
    }

    /**
     * With an empty queue it only runs the finish action, on a new thread if requested. A sequence
     * with no steps therefore goes straight to the finish action.
     */
    public void show() {
        this.shown = true;
        if(this.queue.isEmpty()) {
            if(this.onFinish != null) {
                if(this.finishOnNewThread) {
                    new Thread(this.onFinish).start();
                } else {
                    this.onFinish.run();
                }
            }

            return;
        }

        // The step is removed before it is displayed, so an empty queue afterwards marks this as
        // the last step and selects the final button text.
        ShowcaseItem item = this.queue.remove();
        ShowcaseView showcase = ShowcaseView.insertShowcaseView(item.target, this.activity, item.title, item.text);
        showcase.setVisibility(View.GONE);
        if(this.queue.isEmpty()) {
            showcase.setButtonText("Let's go!");
        } else {
            showcase.setButtonText("Next");
        }

        showcase.setOnShowcaseEventListener(new ShowcaseListener(this, item));
        showcase.show();
    }
}
