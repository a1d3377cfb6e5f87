/*
 * A runnable that asks the first-run task's activity to close its drawer.
 */
package com.rensatix.android.global;

class CloseDrawerRunnable implements Runnable {
	final FirstRunTask task;

	CloseDrawerRunnable(FirstRunTask task) {
		this.task = task;

	}

	public void run() {
		task.activity.closeDrawer(false);
	}

}
