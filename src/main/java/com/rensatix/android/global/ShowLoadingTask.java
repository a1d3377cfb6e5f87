package com.rensatix.android.global;

/**
 * Runnable that opens the activity's drawer for the owning FirstRunTask.
 */
class ShowLoadingTask implements Runnable {
	final FirstRunTask outer;

	ShowLoadingTask(FirstRunTask obj) {
		outer = obj;

	}

	public void run() {
		outer.activity.openDrawer(true);
	}

}
