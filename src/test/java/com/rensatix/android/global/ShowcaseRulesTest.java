/*
 * Tests ShowcaseSequence on a plain activity: steps show one at a time in the order added, each
 * step's action runs as that step appears, and the finish action runs once after the last button.
 * Actions write into log through record, which marks calls made off the main thread. A shown
 * sequence must refuse new steps, and a sequence with no steps still runs its finish action, off
 * the main thread when its flag is true.
 */
package com.rensatix.android.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.PointProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ShowcaseSequence's steps and finish action. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseRulesTest {
	/**
	 * Thread-safe list because the second case's finish action adds to it from a background
	 * thread.
	 */
	private final List<String> log = new CopyOnWriteArrayList<String>();

	private Runnable record(final String what) {
		return new Runnable() {
			@Override
			public void run() {
				// Appends " off main" when the action runs on any thread but the main looper's.
				log.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
			}
		};
	}

	/** The showcase the activity shows, or null. */
	static ShowcaseView showcase(Activity activity) {
		// Scans the decor view's children from last to first, so the most recently added showcase
		// is returned.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = decor.getChildCount() - 1; i >= 0; i--) {
			if (decor.getChildAt(i) instanceof ShowcaseView) {
				return (ShowcaseView) decor.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void stepsInOrderThenFinishOnce() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PointProvider target = new PointProvider() {
			@Override
			public Point getPoint() {
				return new Point(10, 20);
			}
		};
		// Step two has no action, so the log stays at [1] while it shows.
		ShowcaseSequence sequence = new ShowcaseSequence(activity).addStep(target, "One", "first", record("1"))
				.addStep(target, "Two", "second", null).addStep(target, "Three", "third", record("3"))
				.setFinishAction(record("finish"), false);
		sequence.show();
		List<String> shown = new ArrayList<String>();
		for (ShowcaseView sc = showcase(activity); sc != null; sc = showcase(activity)) {
			// Idles the main looper before reading, so the current step's action has run; "One"
			// already shows [1].
			shadowOf(Looper.getMainLooper()).idle();
			Button button = (Button) sc.findViewById(R.id.ok);
			shown.add(((TextView) ((ViewGroup) sc.getChildAt(0)).getChildAt(0)).getText() + ":" + button.getText() + ":" + log);
			button.performClick();
		}
		assertEquals("[One:Next:[1], Two:Next:[1], Three:Let's go!:[1, 3]]", shown.toString());
		assertEquals("[1, 3, finish]", log.toString());
		try {
			// Adding a step after show must throw IllegalStateException.
			sequence.addStep(target, "Four", "late", null);
			fail();
		} catch (IllegalStateException expected) {
		}

		log.clear();
		// With no steps, show goes straight to the finish action; the true flag sends it off the
		// main thread.
		new ShowcaseSequence(activity).setFinishAction(record("finish"), true).show();
		// Polls up to 100 times at 10 ms, about a second, because the action runs on another
		// thread.
		for (int i = 0; i < 100 && log.isEmpty(); i++) {
			Thread.sleep(10);
		}
		assertEquals("[finish off main]", log.toString());
	}
}
