/*
 * Base for download work run as a Runnable in three steps: onPrepare, the download, then a
 * completion or error callback. Errors from the download are stored in mError rather than thrown.
 * cancel only sets a volatile flag, which subclasses poll through checkInterrupt.
 */
package com.nd.hy.android.download.core.service.thread.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.exception.InterruptTaskException;
import com.nd.hy.android.download.core.exception.NetworkStateException;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;

/**
 * <pre>
 * 下载执行抽象类
 * 基于{@link Runnable}模拟Android自带实现的Asynctask
 * </pre>
 */
public abstract class AbsDownloadThread implements DownloadThreadCallback, Runnable {
    /** 异常 */
    protected Throwable mError = null;
    /** 是否取消 */
    protected volatile boolean mInterrupt = false;

    protected Context mContext;

    public AbsDownloadThread(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        // All three steps, callbacks included, run on whichever thread calls run.
        onPreExecute();
        doInBackground();
        onPostExecute();
    }

    /**
     * 准备执行后续操作
     */
    protected void onPreExecute() {
        onPrepare();
    }

    /**
     * 后台执行下载操作
     */
    protected void doInBackground() {
        // The network is checked before each download. An interrupt is swallowed, a
        // RuntimeException becomes a generic unknown-error DownloadException, and any other
        // exception is kept as it is for onError.
        try {
            checkNetworkTypeAvailable();
            onDownload();
        } catch (InterruptTaskException e) {
            // nothing
        } catch (RuntimeException e) {
            e.printStackTrace();
            mError = new DownloadException(Constants.EXCEPTION_UNKNOWN_ERROR);
        } catch (Exception e) {
            mError = e;
        }
    }

    /**
     * 下载后的回调执行
     */
    protected void onPostExecute() {
        // After cancel, neither callback fires, even if the download had already finished or
        // failed.
        if (!mInterrupt) {
            if (mError != null) {
                onError(mError);
            } else {
                onComplete();
            }
        }
    }

    /** 取消下载 **/
    public void cancel() {
        // Only sets the flag; the running download stops at its next checkInterrupt.
        mInterrupt = true;
    }

    /** 检查是否被打断? **/
    public void checkInterrupt() throws InterruptTaskException {
        if (mInterrupt) {
            throw new InterruptTaskException();
        }
    }

    /**
     * 检查网络状态
     * 
     * @throws NetworkStateException
     */
    public void checkNetworkTypeAvailable() throws NetworkStateException {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            throw new NetworkStateException();
        } else {
            // A network other than WiFi, such as mobile data, is rejected only when the wifi-only
            // preference is set; a missing or unavailable network always fails.
            if (info.getType() != ConnectivityManager.TYPE_WIFI) {
                boolean onlyWifi = new ServicePrefCache(mContext).isDownloadOnlyWifi();
                if (onlyWifi) {
                    // 仅WIFI, 抛出异常.
                    throw new NetworkStateException();
                }
            }
        }
    }
}
