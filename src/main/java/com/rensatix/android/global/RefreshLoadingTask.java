package com.rensatix.android.global;

/**
 * Runnable that closes the activity's drawer for the owning FirstRunTask.
 */
class RefreshLoadingTask implements Runnable {
	final FirstRunTask task;

	RefreshLoadingTask(FirstRunTask task) {
		this.task = task;

	}

	public void run() {
		task.activity.closeDrawer(false);
	}

}
