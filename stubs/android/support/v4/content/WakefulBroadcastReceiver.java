/*
 * Stand-in for the support library's WakefulBroadcastReceiver. A receiver starts a service while
 * holding a partial wake lock, which the service releases when its work is done. The lock is
 * found again by an ID put in the intent.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
	/** The intent extra holding the wake lock ID. */
	private static final String EXTRA_WAKE_LOCK_ID = "android.support.content.wakelockid";
	/** The held wake locks by ID. */
	private static final SparseArray<PowerManager.WakeLock> activeWakeLocks = new SparseArray<PowerManager.WakeLock>();
	/** The ID of the next wake lock. */
	private static int nextId = 1;

	/**
	 * Start a service while holding a wake lock, released by {@link #completeWakefulIntent(Intent)}.
	 * @param context The context.
	 * @param intent The intent that starts the service.
	 * @return The service started, or null if there is none.
	 */
	public static ComponentName startWakefulService(Context context, Intent intent) {
		synchronized (activeWakeLocks) {
			int id = nextId;
			nextId++;

			intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
			ComponentName comp = context.startService(intent);
			if (comp == null) {
				return null;
			}

			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + comp.flattenToShortString());
			wl.setReferenceCounted(false);
			// the lock times out after a minute if the service never completes it
			wl.acquire(60 * 1000);
			activeWakeLocks.put(id, wl);
			return comp;
		}
	}

	/**
	 * Release the wake lock taken by {@link #startWakefulService(Context, Intent)}.
	 * @param intent The intent the service was started with.
	 * @return True if a held wake lock was released.
	 */
	public static boolean completeWakefulIntent(Intent intent) {
		int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		if (id == 0) {
			return false;
		}
		synchronized (activeWakeLocks) {
			PowerManager.WakeLock wl = activeWakeLocks.get(id);
			if (wl != null) {
				wl.release();
				activeWakeLocks.remove(id);
				return true;
			}
			return false;
		}
	}
}
