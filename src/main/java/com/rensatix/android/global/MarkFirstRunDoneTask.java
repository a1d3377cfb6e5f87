package com.rensatix.android.global;

import android.content.SharedPreferences;

class MarkFirstRunDoneTask implements Runnable {
	final FirstRunTask outer;

	MarkFirstRunDoneTask(FirstRunTask obj) {
		outer = obj;

	}

	public void run() {
		SharedPreferences.Editor editor = outer.activity.preferences.edit();
		editor.putBoolean("firstRun", false);
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}

}
