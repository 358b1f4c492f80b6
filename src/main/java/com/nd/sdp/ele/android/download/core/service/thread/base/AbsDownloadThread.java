/*
 * Base thread that runs prepare, download and finish steps in that order. doInBackground checks
 * the network, then calls onDownload and stores any failure in mError. onPostExecute then calls
 * onError or onComplete, unless cancel has set the interrupt flag, in which case neither runs.
 * Subclasses call checkInterrupt between steps, so a cancel ends the download by throwing.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.exception.NetworkStateException;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;

/**
 * describe : 线程基类
 */

public abstract class AbsDownloadThread implements DownloadLifecycle, Runnable {

    protected Throwable mError = null;
    /**
     * Volatile so a cancel from another thread is seen by the running download thread.
     */
    protected volatile boolean mInterrupt = false;
    protected Context mContext;

    public AbsDownloadThread(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        onPreExecute();
        doInBackground();
        onPostExecute();
    }

    protected void onPreExecute() {
        onPrepare();
    }

    /**
     * Interrupts are swallowed without setting mError; runtime exceptions become an unknown-error
     * DownloadException; checked exceptions, NetworkStateException included, are kept as they are.
     */
    protected void doInBackground() {
        try {
            checkNetworkTypeAvailable();
            onDownload();
        } catch (InterruptTaskException e) {
            // do nothing
        } catch (RuntimeException e) {
            e.printStackTrace();
            mError = new DownloadException(Constants.EXCEPTION_UNKNOWN_ERROR);
        } catch (Exception e) {
            mError = e;
        }
    }

    protected void onPostExecute() {
        if (!mInterrupt) {// 如果被中断，不触发回调
            if (mError != null) {
                onError(mError);
            } else {
                onComplete();
            }
        }
    }

    public void cancel() {
        mInterrupt = true;
    }

    public void checkInterrupt() throws InterruptTaskException {
        if (mInterrupt) {
            throw new InterruptTaskException();
        }
    }

    /**
     * A missing or unavailable network fails; a non-WiFi network fails only when the stored
     * preference limits downloads to WiFi.
     */
    public void checkNetworkTypeAvailable() throws NetworkStateException {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            throw new NetworkStateException();
        } else if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            ServicePrefCache cache = new ServicePrefCache(mContext);
            if (cache.isDownloadOnlyWifi()) {
                throw new NetworkStateException();
            }
        }
    }
}
