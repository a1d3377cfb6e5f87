package com.rensatix.android.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
	/** The maps started and not yet paused. */
	private static final List<MapActivity> maps = new ArrayList<MapActivity>();

	/** Starts both stand-ins once and points the app's settings at them. */
	static void startServers() throws Exception {
		if (agencyServer == null) {
			agencyServer = AgencyServer.start(0);
			twitterServer = TwitterServer.start(0);
		}
		System.setProperty(ColorUtils.API_BASE_URL_PROPERTY, agencyServer.baseUrl());
		System.setProperty("twitter4j.restBaseURL", twitterServer.baseUrl());
	}

	/** Starts the stand-ins for each test, then points the settings back at them and pauses the maps. */
	static TestRule servers() {
		return (base, description) -> new Statement() {
			@Override
			public void evaluate() throws Throwable {
				startServers();
				try {
					base.evaluate();
				} finally {
					startServers();
					pauseMaps();
				}
			}
		};
	}

	/** Points the api.base.url setting at a port nobody listens on. */
	static void serverDown() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		System.setProperty(ColorUtils.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
	}

	/** Launches the app; an agency id other than -1 goes along as the "agencyID" extra. */
	static Activity launch(int agencyId) {
		pauseMaps();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (agencyId != -1) {
			intent.putExtra("agencyID", agencyId);
		}
		return follow(setUp(Robolectric.buildActivity(SplashActivity.class, intent)));
	}

	/** Launches the app on its map, without the first-run tour. */
	static MapActivity launchMap(int agencyId) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("firstRun", false).commit();
		return (MapActivity) launch(agencyId);
	}

	/** Starts the activities that the given one asks for, in turn, and returns the last one. */
	static Activity follow(Activity activity) {
		for (int i = 0; i < 10; i++) {
			settle(1500);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				return activity;
			}
			if (activity instanceof MapActivity && activity.isFinishing()) {
				pause((MapActivity) activity);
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
		if (activity instanceof MapActivity) {
			maps.add((MapActivity) activity);
		}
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

	/** Settles until the condition holds, for up to ms, and tells whether it holds. */
	static boolean settleUntil(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			settle(50);
		}
		return condition.getAsBoolean();
	}

	/** Pauses the maps' route refreshing, as Android pauses activities that leave the screen. */
	private static void pauseMaps() {
		while (!maps.isEmpty()) {
			pause(maps.get(0));
		}
	}

	private static void pause(MapActivity map) {
		if (maps.remove(map) && map.routeController != null) {
			map.routeController.pause();
		}
	}

	/** Taps a dialog's button and runs what it posts. */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		settle(0);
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
