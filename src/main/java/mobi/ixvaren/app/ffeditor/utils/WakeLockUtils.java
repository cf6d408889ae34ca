/*
 * Holds one static partial wake lock that is shared by callers. acquire replaces any lock still
 * held, and release drops it. Each lock times out on its own after timeoutMs.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLockUtils {
    private static PowerManager.WakeLock wakeLock;
    /**
     * 600000 ms is ten minutes, after which the system releases the lock even if release is never
     * called.
     */
    private static int timeoutMs = 600000;

    public static void acquire(Context context) {
        // A held previous lock is released first, so repeated acquire calls never hold two locks.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ffeditor:wl");
        wakeLock.acquire((long) timeoutMs);
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The reference is cleared even when the lock had already timed out.
        wakeLock = null;
    }
}
