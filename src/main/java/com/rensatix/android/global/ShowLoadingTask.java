package com.rensatix.android.global;

/**
 * Runnable that opens the activity's drawer for the owning FirstRunTask.
 */
class ShowLoadingTask implements Runnable {
	final FirstRunTask task;

	ShowLoadingTask(FirstRunTask task) {
		this.task = task;

	}

	public void run() {
		task.activity.openDrawer(true);
	}

}
