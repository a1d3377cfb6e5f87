package com.rensatix.android.global;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Records screen views. The analytics service itself is not part of this app: views are logged
 * and kept in order.
 */
public class Analytics {
	/** The screens viewed, oldest first. */
	static final List<Screen> screens = new ArrayList<Screen>();
	
	/** The agency's extra tracker IDs. */
	static final List<String> extraTrackerIds = new ArrayList<String>();
	
	/** Record a screen view. */
	public static void trackScreen(Context context, Screen screen) {
		Log.d("busapp", "screen: " + screen);
		synchronized (screens) {
			screens.add(screen);
		}
	}
	
	/** Set the extra trackers that screen views are also reported to. */
	public static void setExtraTrackerIds(List<String> ids) {
		synchronized (extraTrackerIds) {
			extraTrackerIds.clear();
			extraTrackerIds.addAll(ids);
		}
	}
}
