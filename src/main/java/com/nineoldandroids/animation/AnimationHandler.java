package com.nineoldandroids.animation;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * Drives the timing pulse shared by all running animations, so that every
 * animation processed in one frame uses the same time.
 */
class AnimationHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        boolean callAgain = true;
        ArrayList<ValueAnimator> animations = ValueAnimator.animations.get();
        ArrayList<ValueAnimator> delayedAnims = ValueAnimator.delayedAnims.get();
        switch (msg.what) {
            // 0: start the pending animations
            case 0: {
                ArrayList<ValueAnimator> pendingAnimations = ValueAnimator.pendingAnimations.get();
                if (animations.size() > 0 || delayedAnims.size() > 0) {
                    // If the active or delayed lists were non-empty on entry, this pass posts no
                    // further frame message.
                    callAgain = false;
                }
                // Starting an animation may add more to the pending list,
                // so loop until the pending list is empty.
                while (pendingAnimations.size() > 0) {
                    // The copy is iterated because starting an animation may append to the pending
                    // list.
                    ArrayList<ValueAnimator> pendingCopy =
                            (ArrayList<ValueAnimator>) pendingAnimations.clone();
                    pendingAnimations.clear();
                    int count = pendingCopy.size();
                    for (int i = 0; i < count; ++i) {
                        ValueAnimator anim = pendingCopy.get(i);
                        // If the animation has a startDelay, place it on the delayed list
                        if (anim.startDelay == 0) {
                            anim.startAnimation();
                        } else {
                            delayedAnims.add(anim);
                        }
                    }
                }
            }
            // fall through to process first frame of new animations
            // 1: process a frame
            case 1:
                // currentTime holds the common time for all animations processed
                // during this frame
                long currentTime = AnimationUtils.currentAnimationTimeMillis();
                ArrayList<ValueAnimator> readyAnims = ValueAnimator.readyAnims.get();
                ArrayList<ValueAnimator> endingAnims = ValueAnimator.endingAnims.get();
                // Ready animations are only collected here and removed from the delayed list
                // afterwards, so the list is not changed while it is scanned.
                int numDelayedAnims = delayedAnims.size();
                for (int i = 0; i < numDelayedAnims; ++i) {
                    ValueAnimator anim = delayedAnims.get(i);
                    if (anim.delayedAnimationFrame(currentTime)) {
                        readyAnims.add(anim);
                    }
                }
                int numReadyAnims = readyAnims.size();
                if (numReadyAnims > 0) {
                    for (int i = 0; i < numReadyAnims; ++i) {
                        ValueAnimator anim = readyAnims.get(i);
                        anim.startAnimation();
                        anim.running = true;
                        delayedAnims.remove(anim);
                    }
                    readyAnims.clear();
                }

                // Now process all active animations; those whose frame reports
                // completion are ended below
                int numAnims = animations.size();
                int i = 0;
                while (i < numAnims) {
                    ValueAnimator anim = animations.get(i);
                    if (anim.animationFrame(currentTime)) {
                        endingAnims.add(anim);
                    }
                    // The index advances only if the list kept its size; otherwise the current
                    // slot already holds the next animation.
                    if (animations.size() == numAnims) {
                        ++i;
                    } else {
                        // The animation left the active list during its frame
                        --numAnims;
                        endingAnims.remove(anim);
                    }
                }

                if (endingAnims.size() > 0) {
                    // The size is read on every pass, so entries added while others end are
                    // handled too.
                    for (int j = 0; j < endingAnims.size(); ++j) {
                        endingAnims.get(j).endAnimation();
                    }
                    endingAnims.clear();
                }

                // If there are still active or delayed animations, call the handler again
                // after the frameDelay
                if (callAgain && (!animations.isEmpty() || !delayedAnims.isEmpty())) {
                    // The delay subtracts this frame's own duration and is clamped at zero. If
                    // frameDelay is 10 and the frame took 3 ms, the next runs after 7 ms; a 12 ms
                    // frame gives 0.
                    sendEmptyMessageDelayed(1, Math.max(0,
                            ValueAnimator.frameDelay - (AnimationUtils.currentAnimationTimeMillis() - currentTime)));
                }
        }
    }
}
