package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

/** How the net disk list shows an entry (one way for each {@code ViewType}). */
public interface IFileAdapter {

    DentryViewHolder onCreateViewHolder(ViewGroup parent);

    /** The row of one entry: its name, and the state of its download when it has one. */
    abstract class DentryViewHolder extends RecyclerView.ViewHolder {

        private NetDiskDentry netDiskDentry;
        private TransmitDentry transmitDentry;

        protected DentryViewHolder(View itemView) {
            super(itemView);
        }

        public NetDiskDentry getNetDiskDentry() {
            return netDiskDentry;
        }

        public TransmitDentry getTransmitDentry() {
            return transmitDentry;
        }

        public void bind(NetDiskDentry dentry, TransmitDentry transmit) {
            netDiskDentry = dentry;
            setTransmitDentry(transmit);
        }

        public void setTransmitDentry(TransmitDentry transmit) {
            transmitDentry = transmit;
            show(netDiskDentry, transmit);
        }

        protected abstract void show(NetDiskDentry dentry, TransmitDentry transmit);
    }

    /** A tap or a long press on a file's or a folder's row. */
    interface DentryClickAndLongClick {
        void onClick(DentryViewHolder holder);

        boolean onLongClick(DentryViewHolder holder);
    }
}
