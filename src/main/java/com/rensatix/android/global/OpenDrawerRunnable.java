/*
 * A runnable that asks the first-run task's activity to open its drawer.
 */
package com.rensatix.android.global;

class OpenDrawerRunnable implements Runnable {
	final FirstRunTask task;

	OpenDrawerRunnable(FirstRunTask task) {
		this.task = task;

	}

	public void run() {
		task.activity.openDrawer(true);
	}

}
