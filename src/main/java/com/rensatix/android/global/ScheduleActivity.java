/*
 * Shows a web page in a web view, taking its address from the intent's "url" extra; an optional
 * "primaryColor" extra picks a light or dark theme before super.onCreate and tints the action bar
 * once the layout is set.
 */
package com.rensatix.android.global;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

public class ScheduleActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without extras or a "url" string the activity finishes at once, still calling
		// super.onCreate first as Android requires.
		Bundle args = this.getIntent().getExtras();
		if (args == null) {
			super.onCreate(savedInstanceState);
			this.finish();
			return;
		}
		
		// get the URL string
		String url = args.getString("url");
		if (url == null) {
			super.onCreate(savedInstanceState);
			this.finish();
			return;
		}

		// initialize and set theme
        boolean hasPrimaryColor = false;
        int primaryColor = 0;
        if (args.containsKey("primaryColor")) {
	    	primaryColor = args.getInt("primaryColor");
			if (ColorUtils.isLightColor(primaryColor)) {
				// The theme has to be set before super.onCreate and setContentView, or the layout
				// would not use it.
				setTheme(R.style.ScheduleLight);
			} else {
				setTheme(R.style.ScheduleDark);
			}
			hasPrimaryColor = true;
        }
		
		// set the view and theme
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_schedule);
		
		// set the action bar color
		if (hasPrimaryColor) {
			ActionBar actionBar = this.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setBackgroundDrawable(new ColorDrawable(primaryColor));
			}
		}
		
		// initialize the web view
		WebView webView = (WebView) this.findViewById(R.id.scheduleWebView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		
		// setDisplayZoomControls exists only from Honeycomb on, so older platforms keep the
		// on-screen zoom buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false);
		}
		
		webView.setInitialScale(100);
		webView.loadUrl(url);
	}
	
	@Override
	protected void onDestroy() {
	    setVisible(false);
	    super.onDestroy();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    Analytics.trackScreen(this, Screen.SCHEDULE);
	}
}
