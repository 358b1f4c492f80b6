/*
 * A single shared cache of net-disk transfer entries keyed by dentry id. On creation it loads
 * upload and download entries from the SDK transmit lists and registers itself as the transmit
 * observer. State and progress callbacks then update cached entries in place or add ids it has not
 * seen. contains and state answer from this cache, while getTransmitDentry queries the SDK lists
 * directly each time.
 */
package com.nd.android.sdp.netdisk.business.util;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.ITransmitObserver;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public final class DownloadUploadUtil implements ITransmitObserver {
    /**
     * volatile ensures that threads taking the unlocked fast path in getInstance see a fully
     * constructed instance.
     */
    private static volatile DownloadUploadUtil instance = null;
    /**
     * Keyed by dentry id; a concurrent map lets observer callbacks and readers update and query
     * entries without external locking.
     */
    private ConcurrentHashMap<UUID, TransmitDentry> transmitDentries = new ConcurrentHashMap<UUID, TransmitDentry>();
    @Inject
    NetDiskSdk netDiskSdk;

    /**
     * 获取单例模式
     */
    public static DownloadUploadUtil getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (DownloadUploadUtil.class) {
                if (instance == null) {
                    instance = new DownloadUploadUtil();
                }
            }
        }
        return instance;
    }

    DownloadUploadUtil() {
        // The SDK is assigned directly before login, because login reads it at once.
        netDiskSdk = NetDiskSdk.instance;
        login();
    }

    /**
     * 登录
     */
    public void login() {
        // Uploads are cached first and downloads second, so if both hold the same id, the download
        // entry replaces the upload entry.
        for (TransmitDentry dentry : getUploadDentries()) {
            cacheDentry(dentry);
        }
        for (TransmitDentry dentry : getDownloadDentries()) {
            cacheDentry(dentry);
        }
        // The observer is registered after the initial load, so later callbacks update entries
        // that are already cached.
        netDiskSdk.getTransmit().addTransmitObserver(this);
    }

    /**
     * 登出
     */
    public void logout() {
        transmitDentries.clear();
    }

    private List<TransmitDentry> getUploadDentries() {
        List<TransmitDentry> list = new ArrayList<TransmitDentry>();
        // The combined list holds the entries fetched with state 0, then 3, then 1.
        // getTransmitDentry returns the first match in this order.
        List<TransmitDentry> failUploadList = netDiskSdk.getTransmit().getTransmitList(1, 3);
        List<TransmitDentry> pauseUploadList = netDiskSdk.getTransmit().getTransmitList(1, 1);
        List<TransmitDentry> uploadingList = netDiskSdk.getTransmit().getTransmitList(1, 0);
        list.addAll(uploadingList);
        list.addAll(failUploadList);
        list.addAll(pauseUploadList);
        return list;
    }

    private List<TransmitDentry> getDownloadDentries() {
        List<TransmitDentry> list = new ArrayList<TransmitDentry>();
        // Unlike the upload lists, the download lists also include state 2, which is appended
        // last.
        List<TransmitDentry> successDownloadList = netDiskSdk.getTransmit().getTransmitList(0, 2);
        List<TransmitDentry> downLoadingList = netDiskSdk.getTransmit().getTransmitList(0, 0);
        List<TransmitDentry> downLoadPauseList = netDiskSdk.getTransmit().getTransmitList(0, 1);
        List<TransmitDentry> failDownLoadList = netDiskSdk.getTransmit().getTransmitList(0, 3);
        list.addAll(downLoadingList);
        list.addAll(failDownLoadList);
        list.addAll(downLoadPauseList);
        list.addAll(successDownloadList);
        return list;
    }

    @Override
    public void onTransmitStateChage(TransmitDentry transmitDentry, int preState, int state) {
        // For a known id, only the state on the cached object changes and the cached object is not
        // replaced. An unknown id caches the passed entry as it is.
        if (containsDentry(transmitDentry)) {
            transmitDentries.get(transmitDentry.getDentryId()).setState(state);
        } else {
            cacheDentry(transmitDentry);
        }
    }

    @Override
    public void onTransmitProgress(TransmitDentry transmitDentry, long transmitSize,
                                   long allSize) {
        if (containsDentry(transmitDentry)) {
            // Only the transferred byte count is stored; allSize is ignored.
            transmitDentries.get(transmitDentry.getDentryId()).setTransmitSize(transmitSize);
        } else {
            cacheDentry(transmitDentry);
        }
    }

    @Override
    public void onException(TransmitDentry transmitDentry, Exception e) {
    }

    @Override
    public void onTransmitCompleted(TransmitDentry transmitDentry, NetDiskDentry netDiskDentry) {
    }

    private TransmitDentry cacheDentry(TransmitDentry transmitDentry) {
        // put replaces any entry with the same id and returns the replaced entry, or null if there
        // was none.
        return transmitDentries.put(transmitDentry.getDentryId(), transmitDentry);
    }

    private boolean containsDentry(TransmitDentry transmitDentry) {
        return transmitDentries.containsKey(transmitDentry.getDentryId());
    }

    public boolean contains(NetDiskDentry pNetDiskDentry) {
        // Answers from the cache only, which is the snapshot taken at creation plus any entries
        // added by callbacks since.
        return transmitDentries.containsKey(pNetDiskDentry.getDentryId());
    }

    public TransmitDentry state(NetDiskDentry pNetDiskDentry) {
        return transmitDentries.get(pNetDiskDentry.getDentryId());
    }

    /**
     * 获取对应的传输项，先查下载列表，再查上传列表
     */
    public TransmitDentry getTransmitDentry(NetDiskDentry pNetDiskDentry) {
        // Rebuilds both lists from the SDK on every call, so the result reflects the SDK's current
        // lists rather than the cache. It returns null when neither list has the id.
        TransmitDentry transmitDentry = null;
        for (TransmitDentry dentry : getDownloadDentries()) {
            if (dentry.getDentryId().equals(pNetDiskDentry.getDentryId())) {
                transmitDentry = dentry;
                break;
            }
        }
        if (transmitDentry == null) {
            for (TransmitDentry dentry : getUploadDentries()) {
                if (dentry.getDentryId().equals(pNetDiskDentry.getDentryId())) {
                    transmitDentry = dentry;
                    break;
                }
            }
        }
        return transmitDentry;
    }

}
