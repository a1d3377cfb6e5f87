package com.rensatix.android.global;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts asynchronous tasks. Tasks run in parallel, and a task started off the UI thread is
 * started from the UI thread.
 */
public class TaskRunner {
	/**
	 * Execute a task.
	 * @param task The task to execute.
	 * @param params The parameters of the task.
	 */
	@SuppressWarnings("unchecked")
	public static void executeAsync(final AsyncTask task, final Void... params) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) params);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) params);
				}
			});
		}
	}
}
