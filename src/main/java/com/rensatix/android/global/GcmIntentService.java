/*
 * Turns a Google Cloud Messaging data message into a "Bus Arriving" notification. onHandleIntent
 * reads the stop, route, agency, sound flag and message text from the string extras and parses the
 * numbers. It then calls showNotification, which builds a notification that opens MapActivity
 * carrying the same values. Every non-null intent is finally passed to
 * GcmBroadcastReceiver.completeWakefulIntent, whether or not it held a message.
 */
package com.rensatix.android.global;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService  extends IntentService  {
	
	public GcmIntentService() {
		super("GcmIntentService");
	}
	 
	private void showNotification(int stopID, int routeID, int agencyID, boolean audible, String message) { 
	    NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    // This activity will be started when the user clicks the notification.
	    Intent contentIntent = new Intent(this, MapActivity.class);
	    contentIntent.putExtra("stopID", stopID);
	    contentIntent.putExtra("agencyID", agencyID);
	    contentIntent.putExtra("routeID", routeID);
	    contentIntent.putExtra("message", message);
	    
	    // CLEAR_TOP together with SINGLE_TOP reuses a MapActivity already in the task, clearing
	    // what sits above it, instead of stacking a new one.
	    contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    
	    // stopID is the request code, so each stop gets its own PendingIntent. FLAG_UPDATE_CURRENT
	    // replaces the extras when the same stop notifies again.
	    PendingIntent contentPendingIntent = PendingIntent.getActivity(this, stopID, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	    NotificationCompat.Builder nc = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_notification)
	    .setPriority(Notification.PRIORITY_MAX)
	    .setContentTitle("Bus Arriving")
	    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
	    .setContentText(message);
	    
	    if (audible) {
	    	// The sound is the app's raw resource honkhonk, reached through an android.resource
	    	// URI built from the package name.
	    	nc.setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/honkhonk"));
	    } 
	    nc.setContentIntent(contentPendingIntent);
	    // The fixed tag plus stopID identify the notification, so a new message for the same stop
	    // replaces the one shown rather than adding another.
	    mNotificationManager.notify("StopNotification", stopID, nc.build());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	    if (intent != null)  {
	        Bundle extras = intent.getExtras();
	        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
	        String messageType = gcm.getMessageType(intent);
	
	        if (extras != null && !extras.isEmpty()) {  // has effect of unparcelling Bundle
	            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
	            	// Each field falls back to its default when its extra is missing or not
	            	// numeric. parseInt throws on null or bad text, and the empty catch keeps -1.
	            	int stopID = -1;
	            	try {
	            		stopID = Integer.parseInt(extras.getString("stopID"));
	            	} catch (Exception e) {}
	            	
	            	int routeID = -1;
	            	try {
	            		routeID = Integer.parseInt(extras.getString("routeID"));
	            	} catch (Exception e) {}
	            	
	            	boolean audible = false;
	            	try {
	            		// Only text that parses to 1, such as "1", turns sound on. "0", "true" or
	            		// a missing value leave it off.
	            		audible = Integer.parseInt(extras.getString("audible")) == 1;
	            	} catch (Exception e) {}
	            	
	            	int agencyID = -1;
	            	try {
	            		agencyID = Integer.parseInt(extras.getString("agencyID"));
	            	} catch (Exception e) {}
	            	
	            	String message = extras.getString("message");
	            	showNotification(stopID, routeID, agencyID, audible, message);
	            }
	        }
	        // Release the wake lock provided by the WakefulBroadcastReceiver.
	        GcmBroadcastReceiver.completeWakefulIntent(intent);
	    }
	}
}
