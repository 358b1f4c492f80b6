package nd.sdp.android.im.core.im.imCore.codec;

import android.os.SystemClock;

/** The server's clock, as the socket login told it. */
public final class IMSGlobalVariable {

    private static final IMSGlobalVariable INSTANCE = new IMSGlobalVariable();
    private volatile long mServerTimeSec;
    private volatile long mElapsedAtLogin;

    private IMSGlobalVariable() {
    }

    public static IMSGlobalVariable getInstance() {
        return INSTANCE;
    }

    public void setServerTime(long serverTimeSec) {
        mServerTimeSec = serverTimeSec;
        mElapsedAtLogin = SystemClock.elapsedRealtime();
    }

    /** The server's time now, in seconds; the device's when the server has not told it. */
    public long computeServertime() {
        if (mServerTimeSec <= 0) {
            return System.currentTimeMillis() / 1000;
        }
        return mServerTimeSec + (SystemClock.elapsedRealtime() - mElapsedAtLogin) / 1000;
    }
}
