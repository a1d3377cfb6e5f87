/*
 * Robolectric tests of FaresActivity, built from the faresJson, fareText and primaryColor extras
 * and read through its accordion view. The accordion's children alternate a header and a ListView
 * body, so group g sits at child 2g and its body at 2g+1. texts() reads one group's header and row
 * texts, and open() returns the tags of the visible bodies. click() taps a header and can run 500
 * ms of the main looper so the animation completes.
 */
package com.rensatix.android.global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FaresActivity's groups and rows, and the accordion's toggling. */
@RunWith(RobolectricTestRunner.class)
public class FaresRulesTest {
	/**
	 * Only the Ride and Kid rows show: the group's rows stop at the entry with no price, so Broken
	 * and Never never appear. A price of 2.5 shows as $2.50, and 0 shows as Free.
	 */
	private static final String FARES = "[{\"title\":\"Regular\",\"description\":\"short\",\"fare\":["
			+ "{\"title\":\"Ride\",\"price\":2.5,\"description\":\"One ride\"},"
			+ "{\"title\":\"Kid\",\"price\":0,\"description\":\"Under 5\"},"
			+ "{\"title\":\"Broken\",\"description\":\"no price\"},"
			+ "{\"title\":\"Never\",\"price\":1,\"description\":\"after the error\"}]}]";

	private static ViewGroup accordion(String faresJson, String fareText) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaresActivity.class)
				.putExtra("faresJson", faresJson).putExtra("fareText", fareText).putExtra("primaryColor", 0xff224488);
		// setup() takes the activity through create, start, resume and visible before the
		// accordion is read.
		return (ViewGroup) Robolectric.buildActivity(FaresActivity.class, intent).setup().get().findViewById(R.id.accordion);
	}

	/**
	 * The group's header and its rows' texts, "-" for a hidden one. Each row reuses the one before,
	 * as a list recycles its rows.
	 */
	static List<String> texts(ViewGroup accordion, int group) {
		List<String> texts = new ArrayList<String>();
		texts.add(((TextView) accordion.getChildAt(group * 2).findViewById(R.id.header_text)).getText().toString());
		ListView body = (ListView) accordion.getChildAt(group * 2 + 1);
		View row = null;
		for (int i = 0; i < body.getAdapter().getCount(); i++) {
			// Passing the previous row as convertView checks that a reused row shows only the new
			// fare's texts.
			row = body.getAdapter().getView(i, row, body);
			// Measuring at an exact 480 px width with free height gives each text a measured
			// height, so a text that takes no space counts as hidden below.
			row.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			for (int id : new int[] { R.id.toptext, R.id.bottomtext }) {
				TextView text = (TextView) row.findViewById(id);
				texts.add(text.getVisibility() == View.VISIBLE && text.getMeasuredHeight() > 0 ? text.getText().toString() : "-");
			}
		}
		return texts;
	}

	@Test
	public void groupsPricesAndMoreInfo() {
		// The Java literal holds a backslash and an n, and the activity shows them as a platform
		// line break.
		ViewGroup accordion = accordion(FARES, "Cash only\\nNo cards");
		// With this fare text the accordion has 5 children, and with the fare text "Cash" it has
		// 3.
		assertEquals(5, accordion.getChildCount());
		assertEquals(Arrays.asList("Regular", "Ride ($2.50)", "One ride", "Kid (Free)", "Under 5"), texts(accordion, 0));
		assertEquals(Arrays.asList("More Info", "-", "Cash only" + System.getProperty("line.separator") + "No cards"),
				texts(accordion, 1));
		assertEquals(3, accordion(FARES, "Cash").getChildCount());
		// Fares JSON that fails to parse leaves no fare group, so More Info becomes group 0 and
		// the text stays on one line.
		assertEquals(Arrays.asList("More Info", "-", "Cash only"), texts(accordion("[{\"title\":", "Cash only"), 0));
	}

	/**
	 * Only odd indexes, which hold bodies, and the last child are checked. Initially the result is
	 * [-1], meaning the last child, tagged -1, is the visible one.
	 */
	private static List<Integer> open(ViewGroup accordion) {
		List<Integer> open = new ArrayList<Integer>();
		for (int i = 1; i < accordion.getChildCount(); i++) {
			if ((i % 2 == 1 || i == accordion.getChildCount() - 1) && accordion.getChildAt(i).getVisibility() == View.VISIBLE) {
				open.add((Integer) accordion.getChildAt(i).getTag());
			}
		}
		return open;
	}

	static void click(ViewGroup accordion, int group, boolean finish) {
		accordion.getChildAt(group * 2).performClick();
		if (finish) {
			// Advancing the looper's clock by 500 ms runs the animation's delayed work.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	@Test
	public void headerTapsOpenCloseAndWaitForTheAnimation() {
		ViewGroup accordion = accordion(FARES, "Cash only");
		assertEquals(Arrays.asList(-1), open(accordion));
		// Group 0 is tapped without letting its animation finish, so the tap on group 1 during it
		// has no effect and group 0 ends open.
		click(accordion, 0, false);
		click(accordion, 1, true);
		assertEquals(Arrays.asList(0), open(accordion));
		// Tapping a closed group opens it and closes the open one, and tapping the open group
		// again closes it, back to [-1].
		click(accordion, 1, true);
		assertEquals(Arrays.asList(1), open(accordion));
		click(accordion, 1, true);
		assertEquals(Arrays.asList(-1), open(accordion));
	}
}
