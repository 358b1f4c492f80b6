/*
 * Provides a single process-wide front end for the download service. init creates it with the
 * application context, initializes the ActiveAndroid database and constants, picks the
 * temporary-file root directory and binds to DownloadService. Until the binding completes, calls
 * go to an InvalidDownloadService placeholder, so the default repository handler, thread factory,
 * named handlers and maximum thread count are kept in fields and pushed to the real service in
 * onServiceConnected. Task commands are forwarded to whichever service is current, while task
 * queries go through DownloadTaskDao. Service events arrive as local broadcasts, become messages
 * for a main-looper handler and are fanned out to weakly held listeners under a read lock.
 */
package com.nd.hy.android.download.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.base.Config;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.DownloadService;
import com.nd.hy.android.download.core.service.EventDispatcher;
import com.nd.hy.android.download.core.service.IDownloadService;
import com.nd.hy.android.download.core.service.InvalidDownloadService;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 下载总管理器<br/>
 * <p>
 * <ol>功能列表
 * <li>开始下载</li>
 * <li>暂停已下载的任务</li>
 * <li>继续已暂停的任务</li>
 * <li>重新下载失败的任务</li>
 * <li>删除下载任务</li>
 * <li>设置实时监听器</li>
 * </ol>
 * </p>
 */
public class DownloadManager {
    private static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * Set once by init and not cleared anywhere here, including finish; getInstance throws while
     * it is still null.
     */
    private static DownloadManager instance = null;
    private Context context = null;

    /**
     * Null until registerEventReceiver runs, and null again after finish unregisters it.
     */
    private EventReceiver2 eventReceiver = null;
    /**
     * Listeners are held through WeakReference, so registering one does not keep it reachable.
     * Cleared references are skipped during dispatch and are pruned only by
     * removeDownloadListener.
     */
    private List<WeakReference<DownloadListener>> listeners = new ArrayList<WeakReference<DownloadListener>>();
    private EventHandler eventHandler = new EventHandler();
    /**
     * Starts as the placeholder and returns to it after a disconnect or finish; the setters tell
     * the two apart with instanceof InvalidDownloadService.
     */
    private IDownloadService downloadService = new InvalidDownloadService();
    /**
     * Settings are cached here so that onServiceConnected can replay them on each bind or rebind.
     */
    private AbsRepositoryHandler defaultRepositoryHandler = null;
    /**
     * Named handlers are stored here only while the service is the placeholder; once bound,
     * setRepositoryHandler forwards them directly and does not add them to this map.
     */
    private Map<String,AbsRepositoryHandler> repositoryHandlers = new HashMap<String,AbsRepositoryHandler>();

    private DownloadThreadFactory downloadThreadFactory = null;
    /**
     * A value of -1 means unset, and onServiceConnected forwards any other value.
     * setMaxDownloadThreadCount rejects values of 0 or less, so the stored value is either -1 or
     * positive.
     */
    private int maxDownloadThreadCount = -1;
    /**
     * Guards listeners: add and remove take the write lock, while EventHandler iterates under the
     * read lock.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private Lock readLock = lock.readLock();
    private Lock writeLock = lock.writeLock();

    /**
     * True only between a connect that delivered a DownloadServiceBinder and a later disconnect or
     * finish; finish checks it before calling unbindService.
     */
    private boolean serviceBound = false;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            Log.d(TAG, "service: " + service);
            // Only the in-process DownloadServiceBinder is accepted. Any other binder leaves the
            // placeholder in place and serviceBound false.
            if (service instanceof DownloadService.DownloadServiceBinder) {
                DownloadService.DownloadServiceBinder downloadServiceBinder = (DownloadService.DownloadServiceBinder) service;
                downloadService = downloadServiceBinder.getService();

                // Replays settings made before the bind. Each one is skipped while it still holds
                // its unset value: null, an empty map or -1.
                if (defaultRepositoryHandler != null) {
                    downloadService.setDefaultRepositoryHandler(defaultRepositoryHandler);
                }
                if (downloadThreadFactory != null) {
                    downloadService.setDownloadThreadFactory(downloadThreadFactory);
                }
                if(!repositoryHandlers.isEmpty()){
                    Set<String> repoNameSet = repositoryHandlers.keySet();
                    for(String repoName : repoNameSet){
                        downloadService.setRepositoryHandler(repoName, repositoryHandlers.get(repoName));
                    }
                }
                if (maxDownloadThreadCount != -1) {
                    downloadService.setMaxDownloadThreadCount(maxDownloadThreadCount);
                }
                serviceBound = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            // Restoring the placeholder routes calls made during the gap to InvalidDownloadService
            // rather than to the lost service.
            downloadService = new InvalidDownloadService();
            serviceBound = false;

            //当service意外结束时，再次尝试绑定
            Intent intent = new Intent(context, DownloadService.class);
            // Rebinding with the same connection object makes onServiceConnected run again, and it
            // replays the cached settings.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    };

    /**
     * The constructor is private, so the only instance comes from init. Binding starts here, but
     * downloadService stays the placeholder until the asynchronous onServiceConnected callback
     * fires.
     */
    private DownloadManager(Context context) {
        this.context = context;

        //绑定服务
        Intent intent = new Intent(context, DownloadService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 初始化下载组件。<br/>
     * 使用此方法初始化，将自动使用 context.getApplicationContext().getDir("download", Context.MODE_PRIVATE)
     * 返回的路径地址存放下载任务的临时文件
     */
    public static void init(Context context) {
        // Passing null makes setRootDownloadDirectory fall back to ensureRootDownloadDirectory,
        // which picks the private default directory.
        init(context, null);
    }

    /**
     * 初始化下载组件
     *
     * @param context
     * @param rootDirectory 下载临时文件的存放路径
     */
    public static void init(Context context, String rootDirectory) {
        // A second init only logs a warning, and any rootDirectory it passes is ignored.
        if (instance == null) {
            // The database is initialized before the instance is created or any DownloadTask
            // record is touched.
            ActiveAndroid.initialize(context.getApplicationContext());

            // Only the application context is stored, so the singleton does not keep a caller's
            // Activity alive.
            instance = new DownloadManager(context.getApplicationContext());

            instance.initConstants(context.getApplicationContext());
            instance.setRootDownloadDirectory(rootDirectory);

            instance.registerEventReceiver();
        } else {
            Log.w(TAG, "DownloadManager has already been initialized.");
        }
    }

    /**
     * 获取下载组件实例
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(
                "DownloadManager hasn't been initialized! Pls call init() method at first.");
        }
        return instance;
    }

    private void initConstants(Context context) {
        Constants.initConstants(context);
    }

    private void registerEventReceiver() {
        if (context != null) {
            // Any receiver registered earlier is dropped before a new one is created. When called
            // from init, this field is still null.
            if (eventReceiver != null) {
                context.unregisterReceiver(eventReceiver);
            }

            eventReceiver = new EventReceiver2();
            IntentFilter intentFilterEx = new IntentFilter();
            // Only intents with this action, sent through LocalBroadcastManager within the
            // process, reach EventReceiver2.
            intentFilterEx.addAction("com.nd.hy.android.component.download.DownloadService");
            LocalBroadcastManager.getInstance(context).registerReceiver(eventReceiver,
                intentFilterEx);
        }
    }

    /**
     * 设置下载临时文件目录路径
     *
     * @param rootDownloadDirectory 存放下载临时文件的目录的绝对路径
     */
    public boolean setRootDownloadDirectory(String rootDownloadDirectory) {
        // Returns true only when the path already is a directory or was created as one and has
        // been stored in Config. Every failing branch calls ensureRootDownloadDirectory and
        // returns false.
        boolean result = false;
        // For a null or empty path the current root is kept, or the private default is set when no
        // root exists yet. For example, init(context) leads here, stores the getDir("download")
        // path and returns false.
        if (TextUtils.isEmpty(rootDownloadDirectory)) {
            ensureRootDownloadDirectory();
            Log.w(TAG, "setRootDownloadDirectory fail due to empty path, current root path is: "
                        + Config.DOWNLOAD_ROOT_DIRECTORY);
        } else {
            File directory = new File(rootDownloadDirectory);
            // A path that exists but is a file is rejected rather than overwritten.
            if (directory.exists()) {
                if (!directory.isDirectory()) {
                    Log.e(TAG,
                        directory.getAbsolutePath() + " already exists and is not a directory");
                    ensureRootDownloadDirectory();
                    return result;
                }
            } else {
                if (!directory.mkdirs()) {
                    Log.e(TAG, "Unable to create directory: " + directory.getAbsolutePath());
                    ensureRootDownloadDirectory();
                    return result;
                }
            }

            // Config.DOWNLOAD_ROOT_DIRECTORY is static, so a successful call replaces any earlier
            // root, including the default set during init.
            Config.DOWNLOAD_ROOT_DIRECTORY = directory.getAbsolutePath();
            Log.i(TAG, "setRootDownloadDirectory path: " + Config.DOWNLOAD_ROOT_DIRECTORY);
            result = true;
        }

        return result;
    }

    private void ensureRootDownloadDirectory() {
        // Does nothing when a root is already set, so a failed setRootDownloadDirectory keeps the
        // previous root instead of resetting it to the default.
        if (TextUtils.isEmpty(Config.DOWNLOAD_ROOT_DIRECTORY)) {
            // getDir creates the directory when it is missing; mkdirs is a second attempt. If both
            // fail, the root stays empty and only an error is logged.
            File directory = context.getApplicationContext().getDir("download",
                Context.MODE_PRIVATE);
            if (directory.exists() && directory.isDirectory()) {
                Config.DOWNLOAD_ROOT_DIRECTORY = directory.getAbsolutePath();
                Log.e(TAG, "setDefaultRootDownloadDirectory path: "
                            + Config.DOWNLOAD_ROOT_DIRECTORY);
            } else if (directory.mkdirs()) {
                Config.DOWNLOAD_ROOT_DIRECTORY = directory.getAbsolutePath();
                Log.e(TAG, "setDefaultRootDownloadDirectory path: "
                            + Config.DOWNLOAD_ROOT_DIRECTORY);
            } else {
                Log.e(TAG, "setDefaultRootDownloadDirectory failed, path: "
                            + directory.getAbsolutePath());
            }
        }
    }

    /**
     * 设置默认的分析处理器
     *
     * @param repositoryHandler
     */
    public void setDefaultRepositoryHandler(AbsRepositoryHandler repositoryHandler) {
        // The handler is stored first so onServiceConnected can replay it later. When the service
        // is already bound, it is also forwarded right away.
        defaultRepositoryHandler = repositoryHandler;

        if (getDownloadService() instanceof InvalidDownloadService) {
            Log.e(TAG, "DownloadService is invalid");
        } else {
            getDownloadService().setDefaultRepositoryHandler(repositoryHandler);
        }
    }

    /**
     * 设置分析处理器
     *
     * @param repositoryName 分析处理器名称，和对应 ResourceRepository 的 name 属性值相同
     */
    public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler repositoryHandler) {
        if (getDownloadService() instanceof InvalidDownloadService) {
            Log.e(TAG, "DownloadService is invalid");
            // While unbound, the handler is only queued; a later call with the same name replaces
            // the earlier entry in the map.
            repositoryHandlers.put(repositoryName, repositoryHandler);
        } else {
            getDownloadService().setRepositoryHandler(repositoryName, repositoryHandler);
        }
    }

    public boolean hasRepositoryHandler(String name) {
        // Answers from the current service only. Before binding, the placeholder responds, and
        // handlers queued in repositoryHandlers are not consulted.
        return getDownloadService().hasRepositoryHandler(name);
    }

    public void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        this.downloadThreadFactory = downloadThreadFactory;

        if (getDownloadService() instanceof InvalidDownloadService) {
            Log.e(TAG, "DownloadService is invalid");
        } else {
            getDownloadService().setDownloadThreadFactory(downloadThreadFactory);
        }
    }

    public DownloadThreadFactory getDownloadThreadFactory() {
        return this.downloadThreadFactory;
    }

    /**
     * 创建任务
     *
     * @param taskCreator 用于创建任务
     * @return
     */
    public DownloadTask add(TaskCreator taskCreator) {
        // The creator builds the task. The task is then announced and either started or parked as
        // paused.
        DownloadTask task = taskCreator.createTask();

        /*-------------------------------------------
         * 发送事件通知，任务已被添加
         * ------------------------------------------*/
        EventDispatcher eventDispatcher = new EventDispatcher();
        // The add event is sent before the task is started or its status is changed.
        eventDispatcher.add(task.getTaskId()).send(context);

        /*-------------------------------------------
         * 开始下载
         * ------------------------------------------*/
        if (taskCreator.isStartDirectly()) {
            getDownloadService().start(task.getTaskId());
        } else {
            // A task that is not started directly is saved as paused only while its status is
            // still undefined. A task in any other status is returned unchanged and is not saved
            // here.
            if (task.getStatus() == DownloadStatus.STATUS_UNDEFINED) {
                task.setStatus(DownloadStatus.STATUS_PAUSE);
                task.save();
            }
        }
        return task;
    }

    public void start(long taskId) {
        getDownloadService().start(taskId);
    }

    public void start(List<Long> taskIds) {
        if (taskIds != null) {
            // Each list overload copies the ids into a new ArrayList, so later changes to the
            // caller's list do not reach the service. A null list is ignored without any call.
            getDownloadService().start(new ArrayList(taskIds));
        }
    }

    public void startRightNow(long taskId) {
        getDownloadService().startRightNow(taskId);
    }

    public void startRightNow(List<Long> taskIds) {
        if (taskIds != null) {
            getDownloadService().startRightNow(new ArrayList(taskIds));
        }
    }

    public void pause(long taskId) {
        getDownloadService().pause(taskId);
    }

    public void pause(List<Long> taskIds) {
        if (taskIds != null) {
            getDownloadService().pause(new ArrayList(taskIds));
        }
    }

    public void pauseAll() {
        getDownloadService().pauseAll();
    }

    public void reDownload(long taskId) {
        getDownloadService().reDownload(taskId);
    }

    public void reDownload(List<Long> taskIds) {
        if (taskIds != null) {
            getDownloadService().reDownload(new ArrayList(taskIds));
        }
    }

    public void delete(long taskId, boolean deleteDownloadedFile) {
        getDownloadService().delete(taskId, deleteDownloadedFile);
    }

    public void delete(List<Long> taskIds, boolean deleteDownloadedFile) {
        if (taskIds != null) {
            getDownloadService().delete(new ArrayList(taskIds), deleteDownloadedFile);
        }
    }

    /**
     * 根据待下载的Task Id 获取DownloadTask对象
     *
     * @param taskId 待下载Task Id
     * @return
     */
    public DownloadTask getDownloadTask(long taskId) {
        // Goes through DownloadTaskDao rather than the service, so lookups do not depend on the
        // binding.
        return DownloadTaskDao.getTask(taskId);
    }

    public List<DownloadTask> getDownloadTasks(String customFilters) {
        return DownloadTaskDao.getTasks(customFilters);
    }

    public void addDownloadListener(DownloadListener downloadListener) {
        // A null listener is ignored. Adding the same instance twice is a no-op, because
        // references are compared by identity (==), not equals.
        if (downloadListener != null) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<DownloadListener> listenerWeakReference = listeners.get(i);
                if (listenerWeakReference != null && listenerWeakReference.get() == downloadListener) {
                    Log.d(TAG, "listener has already been added.");
                    return;
                }
            }

            writeLock.lock();
            listeners.add(new WeakReference(downloadListener));
            writeLock.unlock();
        }
    }

    public void removeDownloadListener(DownloadListener downloadListener) {
        if (downloadListener != null) {
            writeLock.lock();
            Iterator<WeakReference<DownloadListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<DownloadListener> weakReference = iterator.next();
                DownloadListener listener = weakReference.get();
                // Entries whose listener has already been collected are removed too, since nothing
                // else removes cleared references.
                if (listener == downloadListener || listener == null) {
                    iterator.remove();
                }
            }
            writeLock.unlock();
        }
    }

    public String getRootDownloadDirectory() {
        return Config.DOWNLOAD_ROOT_DIRECTORY;
    }

    public boolean isDownloadOnlyWifi() {
        // Each getter builds a fresh ServicePrefCache and returns the stored preference, not the
        // service's current state.
        ServicePrefCache servicePrefCache = new ServicePrefCache(context);
        return servicePrefCache.isDownloadOnlyWifi();
    }

    public void setDownloadOnlyWifi(boolean downloadOnlyWifi) {

        // The setters persist the flag first and then push it to the current service; before
        // binding, that push goes to the placeholder.
        ServicePrefCache servicePrefCache = new ServicePrefCache(context);
        servicePrefCache.setDownloadOnlyWifi(downloadOnlyWifi);

        getDownloadService().setDownloadOnlyWifi(downloadOnlyWifi);
    }

    public boolean isPauseOnNetworkChange() {
        ServicePrefCache servicePrefCache = new ServicePrefCache(context);
        return servicePrefCache.isPauseOnNetworkChange();
    }

    public void setPauseOnNetworkChange(boolean pauseOnNetworkChange) {
        ServicePrefCache servicePrefCache = new ServicePrefCache(context);
        servicePrefCache.setPauseOnNetworkChange(pauseOnNetworkChange);

        getDownloadService().setPauseOnNetworkChange(pauseOnNetworkChange);
    }

    public boolean isAnalyzeDNS() {
        ServicePrefCache servicePrefCache = new ServicePrefCache(context);
        return servicePrefCache.isAnalyzeDNS();
    }

    public void setAnalyzeDNS(boolean analyzeDNS) {
        ServicePrefCache servicePrefCache = new ServicePrefCache(context);
        servicePrefCache.setAnalyzeDNS(analyzeDNS);

        getDownloadService().setAnalyzeDNS(analyzeDNS);
    }

    public boolean isCutInLineMode() {
        ServicePrefCache servicePrefCache = new ServicePrefCache(context);
        return servicePrefCache.isCutInLineMode();
    }

    public void setCutInLineMode(boolean mode) {
        // Only the preference is written here; unlike the other setters, nothing is forwarded to
        // the service.
        ServicePrefCache servicePrefCache = new ServicePrefCache(context);
        servicePrefCache.setDownloadCutInLine(mode);
    }

    /**
     * 获取正在下载的任务总数
     *
     * @return 返回正在下载的任务总数。
     */
    public int getDownloadingCount() {
        // Reads the field directly, which is the same object getDownloadService returns; before
        // binding, the count comes from the placeholder.
        return downloadService.getDownloadingCount();

    }

    /**
     * 获取下载的等待队列中的任务总数
     *
     * @return 返回下载等待队列中的任务总数。
     */
    public int getWaitingCount() {
        return downloadService.getWaitingCount();
    }

    /**
     * 设置同时允许下载的最大任务数量
     *
     * @param maxDownloadThreadCount 同时允许下载的最大任务数量
     */
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        // Zero and negative counts throw, which also stops a caller from storing the -1 unset
        // marker.
        if (maxDownloadThreadCount <= 0) {
            throw new IllegalArgumentException(
                "maxDownloadThreadCount cannot be less than or equal to zero.");
        }

        this.maxDownloadThreadCount = maxDownloadThreadCount;

        if (getDownloadService() instanceof InvalidDownloadService) {
            Log.e(TAG, "DownloadService is invalid");
        } else {
            getDownloadService().setMaxDownloadThreadCount(maxDownloadThreadCount);
        }
    }


    /**
     * Tears down the binding and receiver but leaves instance set, so a later init logs a warning
     * instead of binding again.
     */
    public void finish() {
        // Tasks are paused first, while the real service is still reachable.
        getDownloadService().pauseAll();
        //设置完成标记
        ServicePrefCache servicePrefCache = new ServicePrefCache(context);
        servicePrefCache.setFinished(true);

        // unbindService is called only if a connection was established. The placeholder is then
        // restored so later calls do not reach the unbound service.
        if (serviceBound) {
            context.unbindService(serviceConnection);
            downloadService = new InvalidDownloadService();
            serviceBound = false;
        }


        if (context != null && eventReceiver != null) {
            // Removal goes through LocalBroadcastManager, matching the registration. The field is
            // nulled so a later registerEventReceiver does not try to remove it again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(eventReceiver);
            eventReceiver = null;
        }
    }


    private IDownloadService getDownloadService() {
        return downloadService;
    }

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, whatever thread
     * posted the message.
     */
    private class EventHandler extends Handler {

        public EventHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // One event type is dispatched per message, tested in this order. Each branch holds
            // the read lock for the whole loop, so add and remove, which take the write lock, wait
            // until dispatch finishes.
            if (EventDispatcher.isAdd(data)) {
                readLock.lock();
                for (WeakReference<DownloadListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onAdd(EventDispatcher.getTaskId(data));
                    }
                }
                readLock.unlock();
            } else if (EventDispatcher.isStart(data)) {
                readLock.lock();
                for (WeakReference<DownloadListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart(EventDispatcher.getTaskId(data),
                            EventDispatcher.getTaskProgress(data));
                    }
                }
                readLock.unlock();
            } else if (EventDispatcher.isPrepared(data)) {
                readLock.lock();
                for (WeakReference<DownloadListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onPrepared(EventDispatcher.getTaskId(data));
                    }
                }
                readLock.unlock();
            } else if (EventDispatcher.isPause(data)) {
                readLock.lock();
                // The pause status is read once, before the loop, and the same value is passed to
                // every listener.
                DownloadStatus downloadStatus = EventDispatcher.getPauseStatus(data);
                for (WeakReference<DownloadListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onPause(EventDispatcher.getTaskId(data), downloadStatus);
                    }
                }
                readLock.unlock();
            } else if (EventDispatcher.isError(data)) {
                readLock.lock();
                for (WeakReference<DownloadListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() != null) {
                        // A new ErrorType is built for each listener from the message carried in
                        // the event.
                        listenerWeakReference.get().onError(EventDispatcher.getTaskId(data),
                            new ErrorType(EventDispatcher.getErrorMessage(data)));
                    }
                }
                readLock.unlock();
            } else if (EventDispatcher.isCompleted(data)) {
                readLock.lock();
                for (WeakReference<DownloadListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onComplete(EventDispatcher.getTaskId(data));
                    }
                }
                readLock.unlock();
            } else if (EventDispatcher.isProgress(data)) {
                readLock.lock();
                for (WeakReference<DownloadListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onProgress(EventDispatcher.getTaskId(data),
                            EventDispatcher.getTaskProgress(data));
                    }
                }
                readLock.unlock();
            } else if (EventDispatcher.isWait(data)) {
                readLock.lock();
                for (WeakReference<DownloadListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onWait(EventDispatcher.getTaskId(data));
                    }
                }
                readLock.unlock();
            } else if (EventDispatcher.isSpeed(data)) {
                readLock.lock();
                for (WeakReference<DownloadListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onSpeed(EventDispatcher.getTaskId(data),
                            EventDispatcher.getTaskSpeed(data));
                    }
                }
                readLock.unlock();
            } else if (EventDispatcher.isDeleted(data)) {
                readLock.lock();
                for (WeakReference<DownloadListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onDeleted(EventDispatcher.getTaskId(data));
                    }
                }
                readLock.unlock();
            } else if (EventDispatcher.isReDownload(data)) {
                readLock.lock();
                for (WeakReference<DownloadListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onReDownload(EventDispatcher.getTaskId(data));
                    }
                }
                readLock.unlock();
            } else {
                // An unrecognized event type is only logged; no listener is called.
                Log.d(TAG, "unknown event type: " + EventDispatcher.getEventType(data));
            }
        }
    }

    private class EventReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that fail isDownloadEvent are dropped. Accepted ones pass their extras
            // unchanged as the message data, so the handler reads the same Bundle keys that
            // EventDispatcher wrote.
            if (EventDispatcher.isDownloadEvent(intent)) {
                Message message = new Message();
                Bundle data = intent.getExtras();
                message.setData(data);
                eventHandler.sendMessage(message);
            }
        }
    }

}
