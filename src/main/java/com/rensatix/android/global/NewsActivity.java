package com.rensatix.android.global;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

public class NewsActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity ends when there is no bundle or no "user" extra. It still calls through to
		// super.onCreate, which Android requires of every onCreate.
		Bundle args = this.getIntent().getExtras();
		if (args == null) {
			super.onCreate(savedInstanceState);
			this.finish();
			return;
		}
		
		// get the twitter user
		String user = args.getString("user");
		if (user == null) {
			super.onCreate(savedInstanceState);
			this.finish();
			return;
		}
		
		// initialize and set theme
        boolean hasPrimaryColor = false;
        int primaryColor = 0;
        // The theme must be chosen before super.onCreate. It is light or dark depending on
        // primaryColor, and without that extra the default theme is kept.
        if (args.containsKey("primaryColor")) {
	    	primaryColor = args.getInt("primaryColor");
			if (ColorUtils.isLightColor(primaryColor)) {
				setTheme(R.style.ScheduleLight);
			} else {
				setTheme(R.style.ScheduleDark);
			}
			hasPrimaryColor = true;
        }

		// set the view and theme
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_news);
		
		// set the action bar color
		if (hasPrimaryColor) {
			ActionBar actionBar = this.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setBackgroundDrawable(new ColorDrawable(primaryColor));
			}
		}
		
		// start loading the timeline
		ListView newsList = (ListView) findViewById(R.id.tweetListView);
		TimelineFetcher timeline = new TimelineFetcher(this, user, newsList);
		Thread thread = new Thread(timeline);
		thread.start();
	}
}
