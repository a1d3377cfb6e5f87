package com.rensatix.android.global;

/**
 * Runnable that closes the activity's drawer for the owning FirstRunTask.
 */
class RefreshLoadingTask implements Runnable {
	final FirstRunTask outer;

	RefreshLoadingTask(FirstRunTask obj) {
		outer = obj;

	}

	public void run() {
		outer.activity.closeDrawer(false);
	}

}
