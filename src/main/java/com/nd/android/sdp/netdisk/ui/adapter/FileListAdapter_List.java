/*
 * Builds the list rows for net disk entries. onCreateViewHolder inflates the row layout and wraps
 * it in a FileViewHolder. The base holder's bind or setTransmitDentry then calls show, which
 * writes the name, the icon and the info line. Each holder injects itself from the shared Dagger
 * graph as it is built, so DaggerInstance must be able to hand over a graph at that moment.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;

import javax.inject.Inject;

/** The list way: a row with the name, and the size or the download's state. */
public class FileListAdapter_List implements IFileAdapter {

    @Override
    public DentryViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.netdisk_item_file, parent, false));
    }

    public static class FileViewHolder extends DentryViewHolder {

        @Inject
        NetDiskSdk netDiskSdk;
        private final TextView name;
        private final TextView info;

        public FileViewHolder(View itemView) {
            super(itemView);
            DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
            name = (TextView) itemView.findViewById(R.id.netdisk_item_name);
            info = (TextView) itemView.findViewById(R.id.netdisk_item_info);
        }

        @Override
        protected void show(NetDiskDentry dentry, TransmitDentry transmit) {
            // Type 0 marks a folder, and every other type is shown as a file.
            boolean folder = dentry.getType() == 0;
            name.setText(dentry.getOtherName() != null ? dentry.getOtherName() : dentry.getName());
            name.setCompoundDrawablesWithIntrinsicBounds(folder ? R.drawable.netdisk_ic_folder : R.drawable.netdisk_ic_file, 0, 0, 0);
            if (folder) {
                // The text is cleared, not left alone, because a recycled row may still show the
                // size or download text of an earlier entry.
                info.setText("");
            } else if (transmit == null || transmit.getType() != TransmitDentry.TRANSMIT_TYPE_DOWNLOAD) {
                info.setText(Formatter.formatShortFileSize(itemView.getContext(), dentry.getSize()));
            } else if (transmit.getState() == TransmitDentry.TRANSMIT_STATE_SUCCESS) {
                info.setText(R.string.netdisk_downloaded);
            } else if (transmit.getState() == TransmitDentry.TRANSMIT_STATE_FAILD) {
                info.setText(R.string.netdisk_download_failed);
            } else {
                // Any download state other than success or failure reads as downloading.
                info.setText(R.string.netdisk_downloading);
            }
        }
    }
}
