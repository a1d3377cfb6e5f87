/*
 * Robolectric tests of stop notifications, run with the rule from AppHarness.servers().
 * Notifications are created from a stop marker's info window. Saved ones are listed, shown on the
 * map and canceled. The nearest-stops list is driven by simulated locations and Play Services
 * callbacks. GCM pushes post notifications whose intents reopen the map on a stop. Asynchronous
 * work is awaited with AppHarness.settleUntil and a limit of 8000. launchRegistered deletes every
 * alert fetchAlerts returns, so each test that uses it starts from none.
 */
package com.rensatix.android.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.Marker;
import com.rensatix.android.global.model.Stop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Stop notifications, saved notifications, nearest stops and push. */
@RunWith(RobolectricTestRunner.class)
public class AlertJobsTest {
	@Rule
	public final TestRule servers = AppHarness.servers();

	@Test
	public void infoWindowCreatesNotificationOrShowsItsError() {
		MapActivity map = launchRegistered();
		Marker transitCenter = marker(map, "Transit Center");
		map.googleMap.clickMarker(transitCenter);
		map.googleMap.clickInfoWindow(transitCenter);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Create Notification", shadowOf(dialog).getTitle());
		// With nothing changed, the positive button creates the alert for stop 101 on route 1 with
		// the 5 minutes checked below.
		AppHarness.click(dialog, DialogInterface.BUTTON_POSITIVE);
		// Creation runs in the background, so the test waits for savedAlerts to hold the new alert
		// before reading it.
		AppHarness.settleUntil(() -> map.routeController.savedAlerts.size() == 1, 8000);
		assertTrue(ShadowToast.showedToast("Notification Created"));
		Alert alert = (Alert) map.routeController.savedAlerts.get(0);
		assertEquals(101, alert.stopId);
		assertEquals(1, alert.routeId);
		assertEquals(5, alert.minutesBefore);

		// A second create for the same stop shows the already-exists dialog instead of a new
		// alert.
		assertEquals("Notification Exists", createFromInfoWindow(map, transitCenter));

		ListView routes = map.findViewById(R.id.route_list);
		// Selects route 3 by its index in the agency's route list; creating a notification for its
		// stop is expected to fail with the generic error title.
		routes.performItemClick(null, map.agencyInfo.agency.getRoutes().indexOf(map.agencyInfo.findRoute(3)), 0);
		Marker airport = marker(map, "Airport Terminal");
		map.googleMap.clickMarker(airport);
		assertEquals("Unable to Create Notification", createFromInfoWindow(map, airport));
	}

	@Test
	public void savedNotificationsListCancelsAndShowsStops() {
		MapActivity map = launchRegistered();
		RouteController controller = map.routeController;
		View empty = map.findViewById(R.id.no_notifications_message);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// Each create is awaited before the next, so savedAlerts grows one alert at a time.
		controller.alertManager.createAlert(map.agencyInfo.findStop(102, 1), 3, true);
		AppHarness.settleUntil(() -> controller.savedAlerts.size() == 1, 8000);
		controller.alertManager.createAlert(map.agencyInfo.findStop(106, 2), 3, true);
		AppHarness.settleUntil(() -> controller.savedAlerts.size() == 2, 8000);
		assertEquals(View.GONE, empty.getVisibility());

		ListView list = map.findViewById(R.id.notification_list);
		// Four rows for the two saved alerts; the stop names are read from rows 0 and 2.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Main St & 1st Ave", header(list, 0));
		assertEquals("University Station", header(list, 2));

		AlertDialog dialog = tap(list, 106);
		assertEquals("Stop Notification", shadowOf(dialog).getTitle());
		// Matched with a pattern because the arrival time in the message changes from run to run.
		assertTrue(shadowOf(dialog).getMessage().toString().matches("2 University arriving in .+ at University Station\\.\n\n"
				+ "Notification set for 3 minutes before arrival\\."));
		// The positive button shows the alert's stop on the map, which selects route 2 and stop
		// 106.
		AppHarness.click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, controller.selectedRoute.getId());
		assertEquals(106, map.currentStop.getStop().getId());

		dialog = tap(list, 106);
		// The neutral button only closes the dialog.
		AppHarness.click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());

		AlertDialog cancel = tap(list, 102);
		// The alert for stop 102 is deleted through sendDeleteAlert first, which must succeed. The
		// later cancel of the same alert from the negative button then ends in the cancel error
		// dialog.
		assertTrue(controller.alertManager.sendDeleteAlert(alertFor(controller, 102)));
		AppHarness.click(cancel, DialogInterface.BUTTON_NEGATIVE);
		// Waits until a new dialog replaces the tapped one, since the cancel finishes in the
		// background.
		AppHarness.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != cancel, 8000);
		assertEquals("Unable to Cancel Notification", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Canceling stop 106 succeeds, so the list empties and the empty message shows again.
		AppHarness.click(tap(list, 106), DialogInterface.BUTTON_NEGATIVE);
		AppHarness.settleUntil(() -> controller.savedAlerts.isEmpty(), 8000);
		assertTrue(ShadowToast.showedToast("Notification Canceled"));
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void nearestStopsFollowTheDeviceLocation() {
		MapActivity map = AppHarness.launchMap(1);
		TextView title = map.findViewById(R.id.nearest_stops_message_title);
		View message = map.findViewById(R.id.nearest_stops_message_wrapper);
		// With no location known yet, the message shows the not-loadable title.
		assertEquals(map.getString(R.string.nearest_stops_not_loadable_title), title.getText().toString());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(44.045);
		here.setLongitude(-123.081);
		// The fix is stamped with the current time.
		here.setTime(System.currentTimeMillis());
		ShadowLocationManager locations = shadowOf(map.getSystemService(LocationManager.class));
		locations.simulateLocation(here);
		// Settles so the list can load from the simulated fix before it is checked.
		AppHarness.settle(300);
		assertEquals(View.GONE, message.getVisibility());
		ListView list = map.findViewById(R.id.nearest_stops_list);
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("Oak St & 5th Ave", header(list, 0));
		assertEquals("Transit Center", header(list, 3));
		assertEquals("1 Downtown Loop", routeName(list, 1));
		assertEquals("10 Airport Express", routeName(list, 2));

		// Pausing and resuming restarts loading, so the message shows the loading title again
		// until the next settle.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(map);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(map.getString(R.string.nearest_stops_loading_title), title.getText().toString());
		AppHarness.settle(300);
		assertEquals(View.GONE, message.getVisibility());

		// Clicking the row for 10 Airport Express selects that route and stop 108.
		list.performItemClick(null, 2, list.getAdapter().getItemId(2));
		assertEquals("10 Airport Express", map.routeController.selectedRoute.getLongName());
		assertEquals(108, map.currentStop.getStop().getId());

		// The Play Services callbacks are called directly to check the message titles for a
		// disconnect and then a failed connection; the failure also leaves an error dialog
		// showing.
		LocationClientCallbacks playServices = new LocationClientCallbacks(map.routeController);
		playServices.onDisconnected();
		assertEquals(map.getString(R.string.play_services_disconnected_title), title.getText().toString());
		playServices.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
		assertEquals(map.getString(R.string.play_services_connection_failed_title), title.getText().toString());
		assertEquals(View.VISIBLE, message.getVisibility());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void pushMessageNotifiesAndOpensTheStop() {
		AppHarness.launch(1);
		// Audible "1" gives the custom sound, and the content intent opens route 2 at stop 106.
		Notification audible = push("106", "2", "1", "1");
		assertEquals("Bus Arriving", audible.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Arriving soon", audible.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Uri.parse("android.resource://com.rensatix.android.global/raw/honkhonk"), audible.sound);
		MapActivity map = (MapActivity) AppHarness.follow(AppHarness.start(shadowOf(audible.contentIntent).getSavedIntent()));
		assertEquals(2, map.routeController.selectedRoute.getId());
		assertEquals(106, map.currentStop.getStop().getId());

		// Audible "0" posts with no sound, and opening it switches the map to agency 2.
		Notification silent = push("201", "21", "2", "0");
		assertNull(silent.sound);
		map = (MapActivity) AppHarness.follow(AppHarness.start(shadowOf(silent.contentIntent).getSavedIntent()));
		assertEquals(2, map.agencyInfo.getAgencyId());
		assertEquals("Lakeside Shuttle", map.getActionBar().getTitle().toString());
	}

	/** Sends a GCM message broadcast and runs the service the receiver starts. */
	private static Notification push(String stopId, String routeId, String agencyId, String audible) {
		Application app = RuntimeEnvironment.getApplication();
		// The extras carry the stop, route and agency ids, whether the alert is audible, and the
		// text shown.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("stopID", stopId)
				.putExtra("routeID", routeId).putExtra("agencyID", agencyId).putExtra("audible", audible)
				.putExtra("message", "Arriving soon"));
		// settle(0) delivers the broadcast to GcmBroadcastReceiver, which starts GcmIntentService.
		AppHarness.settle(0);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric records started services without running them, so the service is built and
		// its intent handled by hand.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		// The notification is found by the tag StopNotification and the stop id as its number.
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification("StopNotification", Integer.parseInt(stopId));
	}

	/** Launches agency 1, waits for the GCM registration and deletes the alerts earlier tests left. */
	private static MapActivity launchRegistered() {
		MapActivity map = AppHarness.launchMap(1);
		AlertManager alerts = map.routeController.alertManager;
		// Waits for the registration id before fetching and deleting alerts.
		AppHarness.settleUntil(() -> alerts.registrationId != null, 8000);
		for (Alert alert : alerts.fetchAlerts()) {
			alerts.sendDeleteAlert(alert);
		}
		alerts.fetchAlerts();
		return map;
	}

	private static String createFromInfoWindow(MapActivity map, Marker marker) {
		map.googleMap.clickInfoWindow(marker);
		AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
		AppHarness.click(create, DialogInterface.BUTTON_POSITIVE);
		AppHarness.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != create, 8000);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static Marker marker(MapActivity map, String title) {
		// Settles first so that markers added in the background exist. Only visible markers match,
		// because hidden markers, such as each StopClusterItem's own, can carry the same title.
		AppHarness.settle(200);
		for (Marker marker : map.googleMap.getMarkers()) {
			if (marker.isVisible() && title.equals(marker.getTitle())) {
				return marker;
			}
		}
		throw new AssertionError("No marker " + title);
	}

	private static AlertDialog tap(ListView list, int stopId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Rows whose item is null are skipped; the other items are Stops.
			if (item != null && ((Stop) item).getId() == stopId) {
				list.performItemClick(null, i, list.getAdapter().getItemId(i));
				return ShadowAlertDialog.getLatestAlertDialog();
			}
		}
		throw new AssertionError("No row for stop " + stopId);
	}

	private static Alert alertFor(RouteController controller, int stopId) {
		for (Object alert : controller.savedAlerts) {
			if (((Alert) alert).stopId == stopId) {
				return (Alert) alert;
			}
		}
		throw new AssertionError("No alert for stop " + stopId);
	}

	private static String header(ListView list, int position) {
		return text(list, position, R.id.nearest_stop_header_text);
	}

	private static String routeName(ListView list, int position) {
		return text(list, position, R.id.nearestStopRouteName);
	}

	private static String text(ListView list, int position, int id) {
		// Builds a new view for the row, with no view to reuse, and reads the text of the given
		// child.
		TextView view = list.getAdapter().getView(position, null, list).findViewById(id);
		return view.getText().toString();
	}
}
