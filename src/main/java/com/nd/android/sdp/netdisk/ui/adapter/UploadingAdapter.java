/*
 * Shows the transfer list. setTransmitDentries replaces the adapter's own copy of the records and
 * redraws every row. onBindViewHolder passes the record at a position to its holder, and VH.show
 * writes the file name and a line with the state and the size. Each holder injects itself from the
 * shared Dagger graph when it is built.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** The transfer list: each upload's file name, how far it got, and its state. */
public class UploadingAdapter extends RecyclerView.Adapter<UploadingAdapter.VH> {

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not show until
     * setTransmitDentries is called again.
     */
    private final List<TransmitDentry> transmits = new ArrayList<TransmitDentry>();

    public void setTransmitDentries(List<TransmitDentry> list) {
        transmits.clear();
        transmits.addAll(list);
        // The whole list is redrawn, because the new records may differ at any position.
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.netdisk_item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.show(transmits.get(position));
    }

    @Override
    public int getItemCount() {
        return transmits.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        @Inject
        NetDiskSdk netDiskSdk;
        private final TextView name;
        private final TextView info;

        public VH(View itemView) {
            super(itemView);
            DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
            name = (TextView) itemView.findViewById(R.id.netdisk_item_name);
            info = (TextView) itemView.findViewById(R.id.netdisk_item_info);
        }

        void show(TransmitDentry transmit) {
            // Only the last part of the local path shows; for example, /sdcard/a/report.pdf shows
            // as report.pdf.
            name.setText(new File(transmit.getLocalPath()).getName());
            String size = Formatter.formatShortFileSize(itemView.getContext(), transmit.getSize());
            // Paused and failed each get their own text, and any other state reads as uploading.
            int state = transmit.getState() == TransmitDentry.TRANSMIT_STATE_PAUSE ? R.string.netdisk_paused
                    : transmit.getState() == TransmitDentry.TRANSMIT_STATE_FAILD ? R.string.netdisk_upload_failed
                    : R.string.netdisk_uploading;
            // The state text and the formatted size share one line, joined by a space.
            info.setText(itemView.getContext().getString(state) + " " + size);
        }
    }
}
