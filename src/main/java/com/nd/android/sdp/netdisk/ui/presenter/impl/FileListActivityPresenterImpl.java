/*
 * Turns file-list actions (upload, create folder, delete, rename, move, forward, and tap-to-open
 * or download) into netdisk SDK calls and reports each outcome back to the View. Every remote
 * operation runs inside an RxJava Observable that is subscribed on the io scheduler and observed
 * on the Android main thread, so blocking SDK calls stay off the UI thread while View callbacks
 * run on it. Delete, rename, move and create-folder call mView.pending first and clear it in
 * onCompleted or onError. The resulting Subscriptions are kept in fields or in a composite so that
 * onActivityDestroy can cancel them. The injected collaborators are filled in the constructor, so
 * they are ready before any action method runs.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.enunn.ViewType;
import com.nd.android.sdp.netdisk.ui.operator.AutoRenameOperator;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FileListActivityPresenterImpl implements FileListActivityPresenter {

    private static final String logTag = FileListActivityPresenterImpl.class.getSimpleName();

    @Inject
    @Named("application_context")
    Context appContext;
    @Inject
    NetDiskSdk netDiskSdk;
    @Inject
    LocalFileUtil localFileUtil;

    /**
     * Each field keeps the most recent subscription of one operation kind for onActivityDestroy;
     * starting a second delete, rename or move overwrites its field, so only the newest one is
     * cancelled from here.
     */
    private Subscription uploadSubscription;
    private Subscription createFolderSubscription;
    private Subscription renameSubscription;
    private Subscription moveSubscription;
    private Subscription deleteSubscription;
    /**
     * Every upload subscription is added here, so several uploads can run at once and still all be
     * cancelled together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();


    private final View mView;

    public FileListActivityPresenterImpl(View pView) {
        mView = pView;
        // Fills appContext, netDiskSdk and localFileUtil through the component's members injector;
        // it must run before any method that touches those fields.
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
    }

    @Override
    public void uploadFile(final NetDiskDentry pParentDentry, final List<String> pLocalPath) {
        // Uploads show no pending indicator; their progress is reported per file through
        // addNetDiskDentry and, at the end, through snackUpload.
        subscriptions.add(startUpload(pParentDentry, pLocalPath));
    }

    @Override
    public void createFolder(final NetDiskDentry pNetDiskDentry, final String pFolderName) {

        // A second request while one is in flight is silently dropped; the field returns to null
        // in the onCompleted or onError handler of startCreateFolder, or in onActivityDestroy.
        if (createFolderSubscription == null) {
            mView.pending(R.string.netdisk_creating_folder);

            createFolderSubscription = startCreateFolder(pNetDiskDentry, pFolderName);
        }

    }

    @Override
    public void delete(final NetDiskDentry pNetDiskDentry) {
        mView.pending(R.string.netdisk_deleting);
        // On success the source emits a single null item and then completes, so the View gets the
        // toast and the row removal before clearPending; a DaoException goes to onError instead.
        deleteSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> t1) {
                try {
                    netDiskSdk.getNetDiskList().delete(pNetDiskDentry.getDentryId());
                    t1.onNext(null);

                } catch (DaoException e) {
                    e.printStackTrace();
                    t1.onError(e);
                } finally {
                    t1.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        mView.error(e);
                    }

                    @Override
                    public void onNext(Object t) {
                        mView.toast(R.string.netdisk_deleted);
                        mView.deleteNetDiskDentry(pNetDiskDentry);
                    }
                });
    }

    @Override
    public void rename(final UUID pUUID, final String newName, final String oldName) {
        mView.pending(R.string.netdisk_renaming);
        // Emits the dentry returned by the SDK, not the one shown in the list, so
        // updateNetDiskDentry receives the server's view of the renamed entry.
        renameSubscription = Observable.create(new Observable.OnSubscribe<NetDiskDentry>() {
            @Override
            public void call(Subscriber<? super NetDiskDentry> t1) {
                try {
                    NetDiskDentry netDiskDentry = netDiskSdk.getNetDiskList().renameDentry(pUUID, newName);
                    t1.onNext(netDiskDentry);

                    //如果文件本地存在则要对其本地缓存文件进行重命名
                    File file = localFileUtil.getPath(pUUID.toString(), oldName, netDiskDentry);
                    // The remote rename has already succeeded and been reported when this is
                    // reached. If getPath above throws IOException, the stream only completes.
                    // The cached copy's path is built from the name, so it is moved to the
                    // new-name path to stay findable.
                    if (file.exists()) {
                        file.renameTo(localFileUtil.getPath(pUUID.toString(), newName, netDiskDentry));
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                    t1.onError(e);
                } catch (IOException pE) {
                    pE.printStackTrace();
                } finally {
                    t1.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetDiskDentry>() {

                    @Override
                    public void onNext(NetDiskDentry t) {
                        mView.toast(R.string.netdisk_rename_success);
                        mView.updateNetDiskDentry(t);
                    }

                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        mView.error(e);
                    }
                });
    }

    @Override
    public void move(final UUID pParentId, final UUID pTargetId, final NetDiskDentry pMove) {
        Log.d(logTag, "move pParentId: " + pParentId + " pTargetId: " + pTargetId + " pMove: " + pMove);
        mView.pending(R.string.netdisk_moving);
        // The SDK move call takes a list of ids, so the single moved entry is wrapped in a
        // one-element list.
        final ArrayList<UUID> uuid = new ArrayList<>();
        uuid.add(pMove.getDentryId());
        moveSubscription = Observable.create(new Observable.OnSubscribe<NetDiskDentry>() {
            @Override
            public void call(Subscriber<? super NetDiskDentry> t1) {

                try {


                    // Checks for a name clash before moving: the target folder's children are
                    // fetched from the network, and if any child's otherName equals the moved
                    // entry's exactly (a case-sensitive equals), the move is refused.
                    boolean isTargetContain = false;
                    try {
                        List<NetDiskDentry> targetFolderDentries = netDiskSdk.getNetDiskList().getAllNextLevelListFromDentryNet(pTargetId, null);

                        for (NetDiskDentry dentry : targetFolderDentries) {
                            if (dentry.getOtherName().equals(pMove.getOtherName())) {
                                isTargetContain = true;
                            }
                        }
                        if (isTargetContain) {
                            // Thrown only so that the catch below turns it into onError, which
                            // lets mView.error receive this localized message.
                            throw new Exception(appContext.getString(R.string.netdisk_target_folder_already_contain_the_same_name_file));
                        }
                        netDiskSdk.getNetDiskList().move(pParentId, pTargetId, uuid);
                        // Emits pMove as it was passed in, so moveComplete receives the entry
                        // together with its old parent and new target ids.
                        t1.onNext(pMove);
                    } catch (Exception e) {
                        e.printStackTrace();
                        t1.onError(e);
                    }


                } finally {
                    t1.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetDiskDentry>() {
                    @Override
                    public void onNext(NetDiskDentry pNetDiskDentry) {
                        mView.toast(R.string.netdisk_move_success);
                        mView.moveComplete(pParentId, pTargetId, pNetDiskDentry);
                    }

                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();

                        mView.error(e);

                    }
                });
    }

    @Override
    public void forward(Context pContext, NetDiskDentry pNetDiskDentry) {
        // Packs md5, size, display name and local cache path into a map and fires the
        // "net_disk_forward" event through AppFactory; if resolving the local path throws
        // IOException, the event still fires, just without the local_file key.
        MapScriptable<String, Object> mapScriptable = new MapScriptable<>();
        mapScriptable.put("md5", pNetDiskDentry.getMd5());
        mapScriptable.put("file_size", pNetDiskDentry.getSize());
        mapScriptable.put("file_name", pNetDiskDentry.getOtherName());
        try {
            mapScriptable.put("local_file", localFileUtil.getPath(pNetDiskDentry));
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppFactory.instance().triggerEvent(pContext, "net_disk_forward", mapScriptable);
    }

    @Override
    public void view(ViewType pViewType) {

    }

    @Override
    public void clickOnHolder(IFileAdapter.DentryViewHolder pHolder) {

        // If downloadDentry starts a fresh download, the tap is fully handled; otherwise the entry
        // is already known to the transfer utility and its recorded state decides what happens.
        if (!downloadDentry(pHolder)) {
            NetDiskDentry netDiskDentry = pHolder.getNetDiskDentry();
            DownloadUploadUtil downloadUploadUtil = netDiskSdk.getDownloadUploadUtil();
            TransmitDentry dentry = downloadUploadUtil.state(netDiskDentry);
            int state = dentry.getState();
            switch (state) {

                // State 2 opens the cached file when it exists on disk; if the file is gone, a new
                // download starts and a toast explains why the file could not be opened.
                case 2:

                    try {
                        File file = localFileUtil.getPath(netDiskDentry);
                        if (file.exists()) {
                            localFileUtil.openFile(netDiskDentry);

                        } else {
                            downloadFile(netDiskDentry);
                            // The TransmitDentry returned by the new download is reset and handed
                            // to the holder so the row shows this transfer rather than the stale
                            // one.
                            dentry.setState(0);
                            pHolder.setTransmitDentry(dentry);
                            mView.toast(R.string.netdisk_file_open_failed_because_delete);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mView.toast(e.getMessage());
                    }
                    break;
                // State 3 simply starts the download again; any other state leaves the tap without
                // effect.
                case 3:

                    try {
                        downloadFile(netDiskDentry);
                        dentry.setState(0);
                        pHolder.setTransmitDentry(dentry);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mView.toast(e.getMessage());
                    }
                    break;
                default:
                    // 其他状态暂时不管
                    break;
            }
        }
    }

    /**
     * Returns true whenever the entry was not yet tracked by DownloadUploadUtil, even if starting
     * the download failed with IOException; returns false when it is already tracked, leaving the
     * caller to act on its state.
     */
    @Override
    public boolean downloadDentry(IFileAdapter.DentryViewHolder pHolder) {
        DownloadUploadUtil downloadUploadUtil = netDiskSdk.getDownloadUploadUtil();
        NetDiskDentry netDiskDentry = pHolder.getNetDiskDentry();

        // 该文档没有正在排队请求下载
        if (!downloadUploadUtil.contains(netDiskDentry)) {

            try {
                TransmitDentry transmitDentry = downloadFile(netDiskDentry);
                transmitDentry.setState(0);
                pHolder.setTransmitDentry(transmitDentry);

            } catch (IOException e) {

                e.printStackTrace();
                mView.toast(e.getMessage());
            }
            return true;
        }

        return false;
    }

    @Override
    public void onActivityDestroy() {
        // Each subscription is unsubscribed so that no callback reaches the destroyed View, and
        // each field is nulled; nulling createFolderSubscription also lets createFolder run again.
        if (uploadSubscription != null) {
            uploadSubscription.unsubscribe();
            uploadSubscription = null;
        }
        if (createFolderSubscription != null) {
            createFolderSubscription.unsubscribe();
            createFolderSubscription = null;
        }
        if (renameSubscription != null) {
            renameSubscription.unsubscribe();
            renameSubscription = null;
        }
        if (moveSubscription != null) {
            moveSubscription.unsubscribe();
            moveSubscription = null;
        }
        if (deleteSubscription != null) {
            deleteSubscription.unsubscribe();
            deleteSubscription = null;
        }
        // clear unsubscribes every upload but, unlike unsubscribe, keeps the composite usable for
        // later adds.
        subscriptions.clear();
    }

    private TransmitDentry downloadFile(NetDiskDentry pNetDiskDentry) throws IOException {
        // The download target is the same localFileUtil path that clickOnHolder checks for
        // existence, so a finished download is later found there.
        return netDiskSdk.getTransmit().download(pNetDiskDentry, localFileUtil.getPath(pNetDiskDentry).getAbsolutePath());
    }

    private Subscription startCreateFolder(final NetDiskDentry pNetDiskDentry, final String pFolderName) {
        return Observable.create(new Observable.OnSubscribe<NetDiskDentry>() {

            @Override
            public void call(Subscriber<? super NetDiskDentry> t) {
                try {
                    // Creates the folder under pNetDiskDentry's id; any exception, not only
                    // DaoException, is reported through onError.
                    NetDiskDentry createdDentry = netDiskSdk.getNetDiskList().addNewDentry(pNetDiskDentry.getDentryId(), "", pFolderName);
                    t.onNext(createdDentry);

                } catch (Exception e) {
                    e.printStackTrace();
                    t.onError(e);
                } finally {
                    t.onCompleted();
                }
            }
        })
                .lift(new AutoRenameOperator())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetDiskDentry>() {
                    @Override
                    public void onNext(NetDiskDentry t) {
                        mView.addNetDiskDentry(t);
                        mView.toast(R.string.netdisk_create_folder_success);
                    }

                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                        // Resetting the field here is what re-enables createFolder after a request
                        // has finished.
                        createFolderSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        // Reset before reporting the error, so a retry started from the error
                        // handling is accepted.
                        createFolderSubscription = null;
                        mView.error(e);
                    }
                });
    }

    private Subscription startUpload(final NetDiskDentry pParentDentry, final List<String> pLocalPath) {
        Observable<NetDiskDentry> uploadObservable = createUploadObservable(pParentDentry, pLocalPath);
        // The subscription returned here is the one stored in the composite by uploadFile.
        return uploadObservable.lift(new AutoRenameOperator())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetDiskDentry>() {


                    @Override
                    public void onNext(NetDiskDentry pNetDiskDentry) {
                        mView.addNetDiskDentry(pNetDiskDentry);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs once, after every path has been processed; an error on any path
                        // ends the whole stream instead, and this does not run.
                        mView.snackUpload();
                        uploadSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a toast is shown; uploadSubscription is not cleared on this path.
                        mView.toast(R.string.netdisk_upload_failed);
                        e.printStackTrace();
                    }
                });

    }

    @NonNull
    private Observable<NetDiskDentry> createUploadObservable(final NetDiskDentry pParentDentry, List<String> pLocalPaths) {
        // Each local path is handled by an inner Observable that is subscribed synchronously on
        // the io thread, so paths are processed one after another in list order.
        return Observable.from(pLocalPaths).flatMap(new Func1<String, Observable<Pair<String, NetDiskDentry>>>() {

            @Override
            public Observable<Pair<String, NetDiskDentry>> call(final String localPath) {
                return Observable.create(new Observable.OnSubscribe<Pair<String, NetDiskDentry>>() {

                    @Override
                    public void call(Subscriber<? super Pair<String, NetDiskDentry>> pSubscriber) {
                        File file = new File(localPath);
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(file);
                            // The MD5 digest is 16 bytes, and encodeHex turns it into a
                            // 32-character lowercase hex string, which is sent with the file name
                            // so the server can match content it already holds.
                            String md5 = String.valueOf(Hex.encodeHex(DigestUtils.md5(fis)));
                            NetDiskDentry netDiskDentry = netDiskSdk.getNetDiskList().quickUpload(md5, file.getName(), pParentDentry);
                            Pair<String, NetDiskDentry> pair = new Pair<>(localPath, netDiskDentry);
                            pSubscriber.onNext(pair);
                        } catch (DaoException e) {
                            Pair<String, NetDiskDentry> pair = new Pair<>(localPath, null);
                            pSubscriber.onNext(pair);
                        } catch (Exception e) {
                            e.printStackTrace();
                            pSubscriber.onError(e);
                        } finally {
                            // The input stream is closed whether hashing succeeded or not; a
                            // failure while closing is only logged.
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            pSubscriber.onCompleted();
                        }
                    }
                });
            }
        }).map(new Func1<Pair<String, NetDiskDentry>, NetDiskDentry>() {
            // 这个是完成了快传操作
            @Override
            public NetDiskDentry call(Pair<String, NetDiskDentry> pStringNetDiskDentryPair) {
                NetDiskDentry netDiskDentry = pStringNetDiskDentryPair.second;
                // Falls back to a Transmit upload of the local file when quick upload returned
                // nothing or an entry whose id string is empty.
                if (netDiskDentry == null || TextUtils.isEmpty(netDiskDentry.getDentryId().toString())) {
                    // 如果netDiskDentry为空，说明上传失败，需要使用Transmit 上传
                    netDiskSdk.getTransmit().upload(pParentDentry, pStringNetDiskDentryPair.first);
                }
                // The quick-upload result is passed on unchanged in both cases.
                return pStringNetDiskDentryPair.second;
            }
        });
    }
}
