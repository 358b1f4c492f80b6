/*
 * Downloads EnterPriseListModel files through the shared DownloadManager into one external-storage
 * folder and keeps a local database of them and their labels. download registers a single observer
 * while downloads are pending, stores the model and listener under the model's escaped URL, and
 * starts the job. The observer forwards each event to the matching listener and drops the entry on
 * cancel, error or completion; once the map is empty it unregisters, and on completion it saves
 * the model. File names are an MD5 of the URL plus the extension. Each database method shares one
 * lazily opened session, and each Async variant runs its synchronous twin on the IO scheduler.
 */
package com.nd.cloudoffice.enterprise.file.common;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.cloudoffice.enterprise.file.db.DaoMaster;
import com.nd.cloudoffice.enterprise.file.db.DaoSession;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.LableModel;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public enum DownloadWrapper {
    INSTANCE;

    DownloadWrapper() {

    }

    /**
     * Opened on the first database call and reused after that.
     */
    private DaoSession mDaoSession;
    /**
     * Keyed by the escaped URL from getUrl. Starting the same URL again replaces the holder, so
     * only the latest listener gets that URL's events.
     */
    private HashMap<String, ListenerHolder> mDownloads = new HashMap<String, ListenerHolder>();
    /**
     * The entry is removed before unregisterListener runs, because that method only unregisters
     * when the map is empty.
     */
    private void finishDownload(String url) {
        mDownloads.remove(url);
        unregisterListener();
    }

    private DownloadObserver.OnDownloadLisener mDownloadListener = new DownloadObserver.OnDownloadLisener() {
        @Override
        public void onCancel(String s) {
            System.out.println(String.format(Locale.getDefault(), "DownloadObserver onCancel %s", s));
            ListenerHolder holder = mDownloads.get(s);
            if (holder != null && holder.downloadListener != null) {
                holder.downloadListener.onCancel(holder.model);
            }
            finishDownload(s);
        }

        @Override
        public void onComplete(String s) {
            System.out.println(String.format(Locale.getDefault(), "DownloadObserver onComplete %s", s));
            ListenerHolder holder = mDownloads.get(s);
            if (holder != null && holder.downloadListener != null) {
                holder.downloadListener.onComplete(holder.model);
            }
            finishDownload(s);

            // holder is read before finishDownload removes it. It is null for URLs not started
            // through this wrapper, and only known models are saved.
            if(null != holder) {
                insertOrReplaceEnterPriseListModelAsync(
                        AppFactory.instance().getApplicationContext(),
                        holder.model);
            }

        }

        @Override
        public void onError(String s, int i) {
            System.out.println(String.format(Locale.getDefault(), "DownloadObserver onError %s  %d", s, i));
            ListenerHolder holder = mDownloads.get(s);
            if (holder != null && holder.downloadListener != null) {
                holder.downloadListener.onError(holder.model, i);
            }
            finishDownload(s);
        }

        // Pause is ignored, so the entry stays in the map and the observer stays registered.
        @Override
        public void onPause(String s) {

        }

        @Override
        public void onProgress(String s, long l, long l1) {
            // The int casts affect only the log text; the listener gets the full long values.
            System.out.println(String.format(Locale.getDefault(), "DownloadObserver onProgress %s  %d:%d",
                    s, (int)l, (int)l1));
            ListenerHolder holder = mDownloads.get(s);
            if (holder != null && holder.downloadListener != null) {
                holder.downloadListener.onProgress(holder.model, l, l1);
            }
        }
    };

    /**
     * Registers only when no download is pending. download calls this before adding its entry; if
     * the order were reversed the map would already hold one entry and the observer would never be
     * registered.
     */
    private synchronized void registerListener(Context context) {
        if (mDownloads.size() == 0) {
            DownloadManager.INSTANCE.registerDownloadListener(context,
                    mDownloadListener);
        }
    }

    private synchronized void unregisterListener() {
        if (mDownloads.size() == 0) {
            DownloadManager.INSTANCE.unregisterDownloadListener(mDownloadListener);
        }
    }

    /**
     * The escaped URL is the common key for starting, tracking and cancelling a download, so all
     * three must go through this method.
     */
    private String getUrl(EnterPriseListModel model) {
        // 有的下载地址有空格
        return model.getLinkPath().replace(" ", "%20");
    }

    /**
     * The extension is appended as stored on the model, after the base-36 hash of the escaped URL.
     */
    public String generateFileName(EnterPriseListModel model) {
        return String.format(Locale.CHINA, "%s%s", generateMd5FileName (getUrl(model)), model.getExt());
    }

    public File getDownloadFile(Context context, EnterPriseListModel model) {
        File file = new File(getDownloadDir(context), generateFileName(model));

        return file;
    }

    /**
     * The folder is fixed under the external storage root and is created on first use.
     */
    private File getDownloadDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), ".cloud_office/filelibrary");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    private byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            hash = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * The string is hashed with the platform default charset. The 16-byte digest is read as a
     * signed number and made positive with abs, so its value is at most 2^127 and prints as at
     * most 25 base-36 characters, since 36^24 is below 2^127 and 36^25 is above it.
     */
    public String generateMd5FileName(String plainText) {
        byte[] secretBytes = getMD5(plainText.getBytes());

        BigInteger bi = new BigInteger(secretBytes).abs();
        return bi.toString(36);
    }

    /**
     * Every model gets its own download and map entry, and all of them report to the same
     * listener.
     */
    public void downloadAll(Context context,
                            List<EnterPriseListModel> models,
                            DownloadWrapper.DownloadListener downloadListener) {
        for (EnterPriseListModel model : models) {
            download(context, model, downloadListener);
        }
    }

    /**
     * Each model is written to its hashed name in the download folder, without a notification bar,
     * and an existing file is overwritten.
     */
    public void download(Context context,
                         EnterPriseListModel model,
                         DownloadWrapper.DownloadListener downloadListener) {
        String url = getUrl(model);
        DownloadOptions requestOptions = new DownloadOptionsBuilder()
                .fileName(generateFileName(model))
                .parentDirPath(getDownloadDir(context).getAbsolutePath())
                .downloader(BaseDownloader.class)
                .needNotificationBar(false)
                .forceOverride(true)
                .build();
        // Registration, the map entry and the start must stay in this order: the observer must be
        // listening and the holder stored before the manager can report any event for this URL.
        registerListener(context);
        mDownloads.put(url, ListenerHolder.create(model, downloadListener));
        DownloadManager.INSTANCE.start(context, url, requestOptions);
    }

    /**
     * Only asks the manager to cancel; the entry is removed when the observer's onCancel arrives.
     */
    public void cancel(Context context, EnterPriseListModel model) {
        String url = getUrl(model);

        DownloadManager.INSTANCE.cancel(context, url);
    }

    /**
     * Synchronized so that concurrent first calls from IO threads open only one session on
     * "fileLibrary.db".
     */
    private synchronized DaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            DaoMaster.DevOpenHelper mDevOpenHelper =
                    new DaoMaster.DevOpenHelper(context.getApplicationContext(),
                            "fileLibrary.db", null);
            DaoMaster mDaoMaster =
                    new DaoMaster(mDevOpenHelper.getWritableDb());
             mDaoSession =
                    mDaoMaster.newSession();
        }

        return mDaoSession;
    }

    public List<EnterPriseListModel>  getEnterPriseListModels(Context context) {
        return getDaoSession(context).getEnterPriseListModelDao()
                                     .queryBuilder().build().list();
    }

    /**
     * The model row and its label rows are in separate tables, so each is written through its own
     * DAO.
     */
    private void insertOrReplaceEnterPriseListModel(Context context, EnterPriseListModel model) {
        getDaoSession(context).getEnterPriseListModelDao().insertOrReplace(
                model);
        getDaoSession(context).getLableModelDao().insertOrReplaceInTx(
                model.getLabels());
    }

    /**
     * Runs off the main thread and returns at once. The subscriber gets no results, because call
     * never emits.
     */
    public void insertOrReplaceEnterPriseListModelAsync(final Context ctx, final EnterPriseListModel model) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                insertOrReplaceEnterPriseListModel(ctx, model);
            }
        }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe();
    }

    public void deleteEnterPriseListModel(Context context, EnterPriseListModel model) {
        getDaoSession(context).getEnterPriseListModelDao().delete(model);
        getDaoSession(context).getLableModelDao().deleteInTx(model.getLabels());
    }

    public void deleteEnterPriseListModelAsync(final Context ctx, final EnterPriseListModel model) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                deleteEnterPriseListModel(ctx, model);
            }
        }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe();
    }

    /**
     * All labels are gathered first so that each table is cleared in one batch.
     */
    public void deleteAllEnterPriseListModel(Context context, List<EnterPriseListModel> models) {
        List<LableModel> labels = new ArrayList<LableModel>();
        for (EnterPriseListModel model : models) {
            labels.addAll(model.getLabels());
        }

        getDaoSession(context).getEnterPriseListModelDao().deleteInTx(models);
        getDaoSession(context).getLableModelDao().deleteInTx(labels);
    }

    public void deleteAllEnterPriseListModelAsync(final Context ctx, final List<EnterPriseListModel> models) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                deleteAllEnterPriseListModel(ctx, models);
            }
        }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe();
    }

    /**
     * Deletes the model and its current labels, then writes both again.
     */
    public void updateEnterPriseListModel(Context context, EnterPriseListModel model) {
        deleteEnterPriseListModel(context, model);
        insertOrReplaceEnterPriseListModel(context, model);
    }

    public void updateEnterPriseListModelAsync(final Context ctx, final EnterPriseListModel model) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                updateEnterPriseListModel(ctx, model);
            }
        }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe();
    }

    /**
     * Pairs a model with the listener that may be null, so that observer callbacks keyed by URL
     * can return the model to the caller.
     */
    private static class ListenerHolder {
        private EnterPriseListModel model;
        private DownloadWrapper.DownloadListener downloadListener;

        public static ListenerHolder create(@NonNull EnterPriseListModel model, @Nullable DownloadWrapper.DownloadListener downloadListener) {
            ListenerHolder holder = new ListenerHolder();
            holder.model = model;
            holder.downloadListener = downloadListener;

            return holder;
        }
    }

    /**
     * The int in onError is the code passed on unchanged from the download manager's observer.
     */
    public interface DownloadListener {
        void onComplete(EnterPriseListModel model);

        void onProgress(EnterPriseListModel model, long downloaded, long total);

        void onError(EnterPriseListModel model, int i);

        void onCancel(EnterPriseListModel model);
    }

}
