/*
 * A runnable that stores firstRun as false in the activity's shared preferences, writing them
 * synchronously with commit.
 */
package com.rensatix.android.global;

import android.content.SharedPreferences;

class MarkFirstRunDoneTask implements Runnable {
	final FirstRunTask task;

	MarkFirstRunDoneTask(FirstRunTask task) {
		this.task = task;

	}

	public void run() {
		SharedPreferences.Editor editor = task.activity.preferences.edit();
		editor.putBoolean("firstRun", false);
		editor.commit();
	}

}
