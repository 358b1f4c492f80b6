/*
 * Runs uploads and downloads for the SDK. download and upload build a TransmitDentry, save it,
 * then create a DownloadTransmiter or UploadTransmiter, keep it in a list and start it. Each
 * transmiter reports back to this singleton as its listener: state and progress callbacks save the
 * dentry through TransmitDbOperator and are passed on to every registered observer, and a SUCCESS
 * or FAILD state closes and removes the transmiter. Transmiters are found by TransmitDentry
 * equality, which compares transmit ids. login marks stale rows failed; logout closes all
 * transmiters, clears observers and releases the database operator.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.impl;

import com.nd.android.sdp.netdisk.sdk.Transmit.ITransmit;
import com.nd.android.sdp.netdisk.sdk.Transmit.ITransmitObserver;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.Transmit.db.TransmitDbOperator;
import com.nd.android.sdp.netdisk.sdk.Transmit.model.ITransmiter;
import com.nd.android.sdp.netdisk.sdk.Transmit.model.impl.DownloadTransmiter;
import com.nd.android.sdp.netdisk.sdk.Transmit.model.impl.UploadTransmiter;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.db.DentryDbOperator;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class Transmit implements ITransmit, ITransmiter.TransmitListener {

    /**
     * Created once by getInstance with double-checked locking and never reset, not even by logout.
     */
    private static Transmit instance = null;
    /**
     * Vector methods are synchronized, and notifications loop over a toArray snapshot, so an
     * observer may add or remove observers inside its callback without breaking the loop.
     */
    private Vector<ITransmitObserver> observers = new Vector<ITransmitObserver>();
    /**
     * Holds only active transmiters; one leaves on a forced delete, on a final state, or on
     * logout.
     */
    private Vector<ITransmiter> transmiters = new Vector<ITransmiter>();

    public static Transmit getInstance() {
        if (instance == null) {
            synchronized (Transmit.class) {
                if (instance == null) {
                    instance = new Transmit();
                }
            }
        }
        return instance;
    }

    private Transmit() {
    }

    /**
     * Linear search by transmit id; returns null when no transmiter is held for it, for example
     * after it finished.
     */
    private ITransmiter findTransmiter(TransmitDentry dentry) {
        ITransmiter transmiter = null;
        for (ITransmiter trans : transmiters) {
            if (trans.getTransmitDentry().equals(dentry)) {
                transmiter = trans;
                break;
            }
        }
        return transmiter;
    }

    /**
     * Only rewrites rows left in the transmitting state as failed; it starts no transmiters.
     */
    @Override
    public void login() {
        TransmitDbOperator.getInstance().initDb();
    }

    @Override
    public List<TransmitDentry> getTransmitList(int type, int state) {
        return TransmitDbOperator.getInstance().getTransmitingList(type, state);
    }

    @Override
    public void addTransmitObserver(ITransmitObserver observer) {
        observers.add(observer);
    }

    @Override
    public boolean isAddedObserver(ITransmitObserver pObserver) {
        return (pObserver != null && observers.contains(pObserver)) ? true : false;
    }

    @Override
    public void removeTransmitObserver(ITransmitObserver observer) {
        observers.remove(observer);
    }

    /**
     * Returns false when no transmiter is held for the transmit id, otherwise the transmiter's own
     * result; the same holds for resumeTransmit.
     */
    @Override
    public boolean pauseTransmit(TransmitDentry dentry) {
        ITransmiter transmiter = findTransmiter(dentry);
        return transmiter != null && transmiter.pause();
    }

    @Override
    public boolean resumeTransmit(TransmitDentry dentry) {
        ITransmiter transmiter = findTransmiter(dentry);
        return transmiter != null && transmiter.resume();
    }

    /**
     * The builder derives the transmit id from the dentry id, local path and download type, so a
     * repeated download to the same path reuses that id and its row. The size comes from the
     * remote dentry.
     */
    @Override
    public TransmitDentry download(NetDiskDentry dentry, String localPath) {
        File file = new File(localPath);

        TransmitDentry.TransmitDentryBuilder builder = new TransmitDentry.TransmitDentryBuilder();
        builder.setDentryId(dentry.getDentryId());
        builder.setLocalPath(localPath);
        builder.setRemotePath(dentry.getPath());
        builder.setType(TransmitDentry.TRANSMIT_TYPE_DOWNLOAD);
        builder.setState(TransmitDentry.TRANSMIT_STATE_TRANSMITING);
        builder.setSize(dentry.getSize());
        TransmitDentry transmitDentry = builder.builder();
        TransmitDbOperator.getInstance().updateOrSave(transmitDentry);

        ITransmiter transmiter = new DownloadTransmiter(transmitDentry);
        transmiter.setTransmitListener(this);
        // The transmiter is registered before it is started, so findTransmiter sees it from its
        // first callback on.
        transmiters.add(transmiter);
        transmiter.start();

        return transmitDentry;
    }

    /**
     * Returns null and starts nothing when the local path does not exist or is a directory. The
     * parent dentry's id and path go into the record, and the size is the local file length.
     */
    @Override
    public TransmitDentry upload(NetDiskDentry parentDentry, String localPath) {
        File file = new File(localPath);
        TransmitDentry transmitDentry = null;
        if (file.exists() && !file.isDirectory()) {
            TransmitDentry.TransmitDentryBuilder builder = new TransmitDentry.TransmitDentryBuilder();
            builder.setDentryId(parentDentry.getDentryId());
            builder.setLocalPath(localPath);
            builder.setRemotePath(parentDentry.getPath());
            builder.setType(TransmitDentry.TRANSMIT_TYPE_UPLOAD);
            builder.setState(TransmitDentry.TRANSMIT_STATE_TRANSMITING);
            builder.setSize(file.length());

            transmitDentry = builder.builder();
            TransmitDbOperator.getInstance().updateOrSave(transmitDentry);

            ITransmiter transmiter = new UploadTransmiter(transmitDentry);
            transmiter.setTransmitListener(this);
            transmiters.add(transmiter);
            transmiter.start();
        }

        return transmitDentry;
    }

    /**
     * Without force, a transfer that has a transmiter is left alone and false is returned; a
     * transfer with no transmiter only has its row deleted. With force, the transmiter's listener
     * is cleared before it is closed, so it no longer calls this class, which would save the
     * dentry again through updateOrSave after the row is deleted.
     */
    @Override
    public boolean delete(TransmitDentry dentry, boolean force) {
        ITransmiter transmiter = findTransmiter(dentry);
        boolean result = false;
        if (transmiter != null && force) {
            transmiter.setTransmitListener(null);
            transmiter.close();
            transmiters.remove(transmiter);
        }
        if (transmiter == null || force) {
            result = TransmitDbOperator.getInstance().delete(dentry.getTransmitId());
        }
        return result;
    }

    /**
     * Observers are cleared first, so closing transmiters notifies no one; the singleton stays and
     * can be used again after login.
     */
    @Override
    public void logout() {
        observers.clear();
        for (ITransmiter transmiter : transmiters) {
            transmiter.setTransmitListener(null);
            transmiter.close();
        }
        transmiters.clear();
        TransmitDbOperator.getInstance().close();
    }

    /**
     * Saves before notifying, so observers that read the database see the new state. On SUCCESS or
     * FAILD the transmiter is then dropped, so later pause, resume or delete calls for this id
     * find nothing running.
     */
    @Override
    public void onTransmitStateChage(TransmitDentry transmitDentry, final int preState, final int state) {
        TransmitDbOperator.getInstance().updateOrSave(transmitDentry);

        notifyStateChanged(transmitDentry, preState, state);

        if (state == TransmitDentry.TRANSMIT_STATE_SUCCESS || state == TransmitDentry.TRANSMIT_STATE_FAILD) {
            removeTransmiter(transmitDentry);
        }
    }

    /**
     * Saves the dentry as the transmiter holds it; the transmitSize and allSize arguments go only
     * to observers, not into the row.
     */
    @Override
    public void onTransmitProgress(TransmitDentry transmitDentry, final long transmitSize, final long allSize) {
        TransmitDbOperator.getInstance().updateOrSave(transmitDentry);
        notifyProgress(transmitDentry, transmitSize, allSize);
    }

    /**
     * Only passes the exception on; no state or row changes here.
     */
    @Override
    public void onException(TransmitDentry transmitDentry, Exception e) {

        for (ITransmitObserver observer : observers.toArray(new ITransmitObserver[0])) {
            observer.onException(transmitDentry, e);
        }
    }

    /**
     * Stores the finished remote dentry through DentryDbOperator before observers hear of it; the
     * transmit row and the transmiter list are not touched here.
     */
    @Override
    public void onTransmitCompleted(TransmitDentry transmitDentry, NetDiskDentry diskDentry) {
        DentryDbOperator.getInstance().saveOrUpdate(diskDentry);
        notifyCompleted(transmitDentry, diskDentry);
    }

    /**
     * The listener is cleared before close so the transmiter no longer reports to this class.
     */
    private void removeTransmiter(TransmitDentry transmitDentry) {
        final ITransmiter transmiter = findTransmiter(transmitDentry);
        transmiter.setTransmitListener(null);
        transmiter.close();
        transmiters.remove(transmiter);
    }

    /**
     * Observers are called on the caller's thread, in the order they were added.
     */
    private void notifyStateChanged(final TransmitDentry transmitDentry, final int preState, final int state) {
        for (ITransmitObserver observer : observers.toArray(new ITransmitObserver[0])) {
            observer.onTransmitStateChage(transmitDentry, preState, state);
        }
    }

    private void notifyCompleted(final TransmitDentry transmitDentry, final NetDiskDentry diskDentry) {

        for (ITransmitObserver observer : observers.toArray(new ITransmitObserver[0])) {
            observer.onTransmitCompleted(transmitDentry, diskDentry);
        }
    }

    private void notifyProgress(final TransmitDentry transmitDentry, final long transmitSize, final long allSize) {
        for (ITransmitObserver observer : observers.toArray(new ITransmitObserver[0])) {
            observer.onTransmitProgress(transmitDentry, transmitSize, allSize);
        }
    }
}
