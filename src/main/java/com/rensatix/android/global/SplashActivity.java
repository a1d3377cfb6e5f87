package com.rensatix.android.global;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.rensatix.android.global.model.Agency;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

public class SplashActivity extends Activity {
	ReentrantLock lock;
	/**
	 * Agency 1 is used when neither the extras nor the preferences name an agency.
	 */
	int agencyId = 1;
	int stopId = -1;
	boolean loadStarted;
	boolean resumed;
	
	/**
	 * Loads a cache image as a bitmap.
	 * @param cache The cache interface.
	 * @param u The remote URL whose name is associated with the cached image.
	 * @return The loaded bitmap, or null if it could not be loaded.
	 */
	private Bitmap loadBitmap(AgencyCache cache, URL u) {
		// A null URL or a cache IOException yields null, and the caller then falls back to its own
		// default.
		if (u == null) {
			return null;
		}
		
		File f = null;
		try {
			f = cache.getCachedFile(u);
		} catch (IOException e1) {
			return null;
		}
		
		return DownloadUtils.loadScaledBitmap(getResources(), f);
	}
	
	/** Runs the agency/stop loading task. */
	final void startLoading() {
		TaskRunner.executeAsync(new SplashLoadTask(this));
	}
	
	/** Loads the bus icons of the specified agency and applies them to the markers. */
	final void applyAgency(Agency agency) {
		
		// load stored data
        AgencyCache cache = new AgencyCache(this, agency.getId());
		Bitmap busArriving = loadBitmap(cache, agency.getBusIcon0());
		Bitmap busInactive = loadBitmap(cache, agency.getBusIcon1());
		Bitmap busInDetour = loadBitmap(cache, agency.getBusIcon2());
		Bitmap busDown = loadBitmap(cache, agency.getBusIcon3());
		
		// use default image if the bus icon was not found
		if (busArriving == null) {
			// Only the arriving icon has a built-in fallback. The other three may be passed to
			// setIcons as null.
			busArriving = BitmapFactory.decodeResource(this.getResources(), R.drawable.busicon);
		}
		
		ArrivalMarker.setIcons(busArriving, busInactive, busInDetour, busDown);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// check for valid Google Play Services installation
		final int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		// Without Play Services, ErrorActivity receives the status code and this activity
		// finishes. The lock stays null and the IDs keep their defaults.
		if (code != ConnectionResult.SUCCESS) {
			Intent intent = new Intent(this, ErrorActivity.class);
				
			// pass any error information to the error activity
	        intent.putExtra("PlayServicesStatus", code);
				
			// show the error activity
			startActivity(intent);
			finish();
		} else {
			// initialize members
			this.lock = new ReentrantLock();
			
			// set the content view
			setContentView(R.layout.activity_splash);
			
			// get data from the intent
	        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
	        Bundle args = getIntent().getExtras();
	        if (args != null) {
	        	// Incoming extras override the stored preference and are saved as the new
	        	// preferred agency. commit writes synchronously.
	        	agencyId = args.getInt("agencyID", 1);
	        	stopId = args.getInt("stopID", stopId);
	        	
	        	// update the preferred agency
	    		SharedPreferences.Editor editor = preferences.edit();
	    		editor.putInt("agencyID", agencyId);
	    		editor.commit();
	        } else {
	        	// use the preferred agency
	            agencyId = preferences.getInt("agencyID", 1);
	        }
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Loading starts on every resume until loadStarted becomes true.
		if (!loadStarted) {
			startLoading();
		}
	}
}
