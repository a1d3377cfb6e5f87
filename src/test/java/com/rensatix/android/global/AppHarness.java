package com.rensatix.android.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AgencyServer;
import server.TwitterServer;

/**
 * Plays the host's part: starts the stand-in servers, launches the splash activity the way the
 * launcher does and starts each activity the app asks for in turn.
 */
class AppHarness {
	static AgencyServer agencyServer;
	static TwitterServer twitterServer;

	/** Starts both stand-ins once and points the app's settings at them. */
	static void startServers() throws Exception {
		if (agencyServer == null) {
			agencyServer = AgencyServer.start(0);
			twitterServer = TwitterServer.start(0);
		}
		System.setProperty(ColorUtils.API_BASE_URL_PROPERTY, agencyServer.baseUrl());
		System.setProperty("twitter4j.restBaseURL", twitterServer.baseUrl());
	}

	/** Launches the app; an agency id other than -1 goes along as the "agencyID" extra. */
	static Activity launch(int agencyId) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (agencyId != -1) {
			intent.putExtra("agencyID", agencyId);
		}
		return follow(setUp(Robolectric.buildActivity(SplashActivity.class, intent)));
	}

	/** Starts the activities that the given one asks for, in turn, and returns the last one. */
	static Activity follow(Activity activity) {
		for (int i = 0; i < 10; i++) {
			settle(1500);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				return activity;
			}
			activity = start(next);
		}
		return activity;
	}

	/** Starts the activity an intent names. */
	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return setUp(Robolectric.buildActivity(type, intent));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates an activity and, as Android does, goes on to show it only when it isn't finishing. */
	static Activity setUp(ActivityController<? extends Activity> controller) {
		Activity activity = controller.create().get();
		if (!activity.isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		}
		return activity;
	}

	/** Lets background tasks finish and runs what they post to the UI thread, for up to ms. */
	static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Describes what the screen shows. */
	static String describe(Activity activity) {
		StringBuilder out = new StringBuilder("Activity: " + activity.getClass().getSimpleName());
		if (activity.isFinishing()) {
			out.append(" (finished)");
		}
		ActionBar bar = activity.getActionBar();
		out.append("\nTitle: " + (bar != null ? bar.getTitle() : activity.getTitle()));
		if (bar != null && bar.getSubtitle() != null) {
			out.append("\nSubtitle: " + bar.getSubtitle());
		}
		out.append("\nTexts:");
		texts(activity.getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("\nDialog:");
			texts(dialog.getWindow().getDecorView(), out);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("\nToast: " + ShadowToast.getTextOfLatestToast());
		}
		if (activity instanceof MapActivity && ((MapActivity) activity).googleMap != null) {
			MapActivity map = (MapActivity) activity;
			out.append("\nMap camera: " + map.googleMap.getCameraPosition());
			for (Polyline line : map.googleMap.getPolylines()) {
				out.append("\nPolyline: " + line);
			}
			for (Marker marker : map.googleMap.getMarkers()) {
				if (marker.isVisible()) {
					out.append("\nMarker: " + marker);
				}
			}
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  " + ((TextView) view).getText().toString().replace("\n", " | "));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
