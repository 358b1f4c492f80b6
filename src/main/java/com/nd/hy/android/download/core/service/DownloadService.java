/*
 * Android bound service that owns a TaskScheduler and forwards IDownloadService calls to it.
 * onCreate sets up constants and the ActiveAndroid database, moves tasks still marked running from
 * an unfinished earlier run to a shutdown pause, then creates the scheduler and registers a
 * connectivity receiver. Most control methods first call ensureScheduler, which rebuilds the
 * scheduler after onDestroy cleared it and starts it if needed. Both network changes and the
 * wifi-only setting pause all work when downloads are active and the available network is not
 * Wi-Fi. Clients reach the instance through DownloadServiceBinder.
 */
package com.nd.hy.android.download.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.repository.RepositoryManager;
import com.nd.hy.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DownloadService
 * 
 */
public class DownloadService extends Service implements IDownloadService {

    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Null only after onDestroy, until ensureScheduler builds a new one.
     */
    private TaskScheduler scheduler;
    private NetworkChangeReceiver networkReceiver;
    private final IBinder binder = new DownloadServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder, whose getService returns this instance.
        return this.binder;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();

        // init constants
        Constants.initConstants(this);

        // init database
        ActiveAndroid.initialize(this.getApplicationContext());

        // is service shutdown, pause all download task
        ServicePrefCache servicePrefCache = new ServicePrefCache(this);
        // The finished flag is read before it is reset below; when it is still false, tasks left
        // running by the earlier run are moved to STATUS_PAUSE_FOR_SHUTDOWN before the scheduler
        // exists.
        if (!servicePrefCache.isFinished()) {
            Log.i(TAG, "history is not finished, pauseAllDownloadingTask");
            DownloadTaskDao.shutdownAllDownloadingTask();
        }
        // Sets the flag to false for this run, so a later onCreate that still finds it false
        // treats this run as unfinished too.
        servicePrefCache.setFinished(false);

        this.scheduler = new TaskScheduler(this);

        registerNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        // An earlier receiver is unregistered first so connectivity broadcasts are not handled
        // twice.
        if (networkReceiver != null) {
            this.unregisterReceiver(networkReceiver);
        }
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkReceiver, netFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

        // The scheduler is shut down and dropped; a later control call rebuilds it through
        // ensureScheduler.
        if (this.scheduler != null) {
            this.scheduler.shutdown();
            this.scheduler = null;
        }

        // Repository handlers are cleared only when the manager reports it is ready.
        if (RepositoryManager.getInstance().isReady()) {
            RepositoryManager.getInstance().removeAll();
        }

        if (networkReceiver != null) {
            this.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Guarantees a started scheduler; the count getters and setMaxDownloadThreadCount use the
     * field without this step.
     */
    private void ensureScheduler() {
        if (this.scheduler == null) {
            this.scheduler = new TaskScheduler(this);
        }

        if (!this.scheduler.isStarted()) {
            this.scheduler.start();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        RepositoryManager.getInstance().setDefaultHandler(handler);
    }

    @Override
    public void setRepositoryHandler(String repoType, AbsRepositoryHandler handler) {
        RepositoryManager.getInstance().setHandler(repoType, handler);
    }

    @Override
    public boolean hasRepositoryHandler(String repoType) {
        return RepositoryManager.getInstance().hasHandler(repoType);
    }

    @Override
    public void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        DownloadThreadConfig.setDownloadThreadFactory(downloadThreadFactory);
    }

    @Override
    public void start(long taskId) {
        // A single id is wrapped in a list and sent through the list version, so both paths behave
        // the same.
        start(new ArrayList<Long>(Arrays.asList(taskId)));
    }

    @Override
    public void start(@NonNull List<Long> taskIds) {
        ensureScheduler();

        ServicePrefCache servicePrefCache = new ServicePrefCache(getApplicationContext());
        // In cut-in-line mode a plain start acts like startRightNow; otherwise the ids join the
        // scheduler's queue.
        if (servicePrefCache.isCutInLineMode()) {
            scheduler.startRightNow(taskIds);
        } else {
            scheduler.enqueue(taskIds);
        }
    }

    @Override
    public void startRightNow(long taskId) {
        startRightNow(new ArrayList<Long>(Arrays.asList(taskId)));
    }

    @Override
    public void startRightNow(@NonNull List<Long> taskIds) {
        ensureScheduler();

        this.scheduler.startRightNow(taskIds);
    }

    @Override
    public void pause(long taskId) {
        pause(new ArrayList<Long>(Arrays.asList(taskId)));
    }

    @Override
    public void pause(@NonNull List<Long> taskIds) {
        ensureScheduler();

        this.scheduler.pause(taskIds);
    }

    @Override
    public void pauseAll() {
        ensureScheduler();

        this.scheduler.pauseAll();
    }

    @Override
    public void reDownload(long taskId) {
        reDownload(new ArrayList<Long>(Arrays.asList(taskId)));
    }

    @Override
    public void reDownload(@NonNull List<Long> taskIds) {
        ensureScheduler();

        this.scheduler.reDownload(taskIds);
    }

    @Override
    public void delete(long taskId, boolean deleteLocalFile) {
        delete(new ArrayList<Long>(Arrays.asList(taskId)), deleteLocalFile);
    }

    @Override
    public void delete(@NonNull List<Long> taskIds, boolean deleteLocalFile) {
        ensureScheduler();

        this.scheduler.delete(taskIds, deleteLocalFile);
    }

    @Override
    public void setDownloadOnlyWifi(boolean isOnlyWifi) {
        ensureScheduler();

        // Only turning wifi-only on acts at once; passing false makes no change here, and the
        // preference itself is not written here.
        if (isOnlyWifi) {
            applyWifiOnlyPolicy();
        }
    }

    @Override
    public void setPauseOnNetworkChange(boolean isPause) {
        ensureScheduler();
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        ensureScheduler();
    }

    @Override
    public int getDownloadingCount() {
        return this.scheduler.getDownloadingCount();
    }

    @Override
    public int getWaitingCount() {
        return this.scheduler.getWaitingCount();
    }

    /**
     * Pauses everything only when tasks are downloading or waiting, the active network is
     * available but not Wi-Fi, and the stored wifi-only preference is on; e.g. on mobile data with
     * two waiting tasks, both are paused.
     */
    private void applyWifiOnlyPolicy() {
        if (this.scheduler.getDownloadingCount() > 0 || this.scheduler.getWaitingCount() > 0) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A null NetworkInfo means no active connection, and then nothing is paused.
            if (info != null && info.isAvailable() && info.getType() != ConnectivityManager.TYPE_WIFI) { // not wifi

                ServicePrefCache servicePrefCache = new ServicePrefCache(this);
                if (servicePrefCache.isDownloadOnlyWifi()) {
                    this.scheduler.pauseAllForWifiOnly();
                }
            }
        }
    }

    @Override
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        // Forwarded as given, without ensureScheduler.
        scheduler.setMaxDownloadThreadCount(maxDownloadThreadCount);
    }

    @SuppressWarnings("deprecation")
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d(TAG, "network state changed");

                // With nothing downloading or waiting, the change is ignored.
                if (DownloadService.this.scheduler.getDownloadingCount() > 0 || DownloadService.this.scheduler.getWaitingCount() > 0) {
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null && info.isAvailable() && info.getType() != ConnectivityManager.TYPE_WIFI) { // not wifi

                        ServicePrefCache servicePrefCache = new ServicePrefCache(context);
                        // Pause-on-network-change is checked first, so when both preferences are
                        // on, tasks get the network-change pause rather than the wifi-only one.
                        if (servicePrefCache.isPauseOnNetworkChange()) {
                            DownloadService.this.scheduler.pauseAllForNetworkChange();
                        } else if (servicePrefCache.isDownloadOnlyWifi()) {
                            DownloadService.this.scheduler.pauseAllForWifiOnly();
                        }
                    }
                }
            }
        }
    }

    public class DownloadServiceBinder extends Binder {

        /**
         * Hands bound clients the running service object itself.
         */
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

}
