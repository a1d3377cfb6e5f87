/*
 * Robolectric test of PointAnimators animators on the main looper. Frames reach the target's
 * setters and move along a straight line to the end point. Nothing stays scheduled once the
 * animation ends. Starting an animator on a thread with no looper throws. A @Before step first
 * empties ValueAnimator's per-thread animation lists.
 */
package com.nineoldandroids.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.util.AndroidRuntimeException;

import com.github.amlcurran.showcaseview.utils.PointAnimators;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The animators' frames on the looper. */
@RunWith(RobolectricTestRunner.class)
public class AnimatorRulesTest {
	/**
	 * Robolectric drops the main looper's messages between tests, so the animations that earlier
	 * tests started never end and would keep this thread's pulse from posting frames.
	 */
	@Before
	public void forgetEarlierAnimations() {
		// All three lists are cleared, so only animators started in this test can be pulsed.
		ValueAnimator.animations.get().clear();
		ValueAnimator.pendingAnimations.get().clear();
		ValueAnimator.delayedAnims.get().clear();
	}

	/** Has the properties the animators set. */
	public static class Target {
		final List<int[]> frames = new ArrayList<int[]>();
		int x;

		public void setX(int x) {
			this.x = x;
		}

		public void setY(int y) {
			frames.add(new int[] { x, y });
		}
	}

	@Test
	public void animatorRunsFramesOnTheLooperUntilTheEnd() throws Exception {
		final Target target = new Target();
		PointAnimators.createAnimator(target, "x", "y", new Point(0, 0), new Point(100, 50)).start();
		// Advances the paused looper by one second of fake time; the end-point checks below need
		// the animation to finish within that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		int[] first = target.frames.get(0), last = target.frames.get(target.frames.size() - 1);
		assertTrue(first[0] == 0 && first[1] == 0 && last[0] == 100 && last[1] == 50);
		int between = 0;
		for (int i = 1; i < target.frames.size(); i++) {
			int[] frame = target.frames.get(i);
			// setY records the x set so far with the new y. So x must never drop and must stay
			// within 1 of twice y, the line from (0,0) to (100,50).
			assertTrue(frame[0] >= target.frames.get(i - 1)[0] && Math.abs(frame[0] - 2 * frame[1]) <= 1);
			between += frame[0] > 0 && frame[0] < 100 ? 1 : 0;
		}
		// More than five frames strictly between the ends shows the values are interpolated and do
		// not jump straight to the end.
		assertTrue(between > 5);
		// Duration.ZERO means the looper has nothing left scheduled, so the finished animation
		// stopped posting frames.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		final Throwable[] thrown = new Throwable[1];
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This thread has no Looper, so start must throw; the error is caught and kept
					// because a throw on another thread would not fail the test.
					PointAnimators.createAnimator(target, "x", "y", new Point(1, 1)).start();
				} catch (Throwable e) {
					thrown[0] = e;
				}
			}
		});
		thread.start();
		thread.join();
		assertTrue(thrown[0] instanceof AndroidRuntimeException);
	}
}
