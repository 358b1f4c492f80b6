/*
 * Keeps the screen on and wakes it while held, using one wake lock created per instance; lock
 * acquires it and unlock releases it.
 */
package com.nd.hy.android.video.tools;

import android.content.Context;
import android.os.PowerManager;

/**
 * 防止锁屏
 */
public class Locker {

    private static final String tag = Locker.class.getName();
    private PowerManager.WakeLock wakeLock;
    private Context context;

    /**
     * 初始化
     *
     * @param context
     */
    public Locker(Context context) {
        this.context = context;
        PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        // The flags keep the screen and keyboard fully lit and turn the screen on at the moment
        // the lock is acquired.
        wakeLock = pm
                .newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                             tag);
    }

    /**
     * 锁定屏幕
     */
    public void lock() {
        if (wakeLock == null)
            return;

        if (!wakeLock.isHeld()) {
            // Without reference counting, a single release drops the lock, so unlock needs no
            // matching count of lock calls.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
    }

    /**
     * 解锁屏幕
     */
    public void unlock() {

        if (wakeLock == null)
            return;

        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
