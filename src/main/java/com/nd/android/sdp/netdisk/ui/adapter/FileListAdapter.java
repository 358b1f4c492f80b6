/*
 * Keeps the entries of one folder in a list and shows each row through a pluggable IFileAdapter.
 * Callers replace the list, add an entry, remove one by id or update one by id, and each change
 * redraws the whole list. A tap or long press on a row goes to the folder listener or the file
 * listener, depending on the type of the entry bound to that row. Files are bound with their
 * transfer state, taken from an injected helper.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.enunn.ViewType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/** The entries of one folder; a tap or long press goes to the folder's or the file's listener. */
public class FileListAdapter extends RecyclerView.Adapter<IFileAdapter.DentryViewHolder> {

    /**
     * Set by the constructor's injection, before any row is bound.
     */
    @Inject
    DownloadUploadUtil downloadUploadUtil;
    private final IFileAdapter viewAdapter;
    private final IFileAdapter.DentryClickAndLongClick fileClick;
    private final IFileAdapter.DentryClickAndLongClick dirClick;
    private final List<NetDiskDentry> dentries = new ArrayList<NetDiskDentry>();

    public FileListAdapter(ViewType viewType, IFileAdapter.DentryClickAndLongClick fileClick,
                           IFileAdapter.DentryClickAndLongClick dirClick) {
        // Every view type is shown with the list layout.
        this(new FileListAdapter_List(), fileClick, dirClick);
    }

    public FileListAdapter(IFileAdapter viewAdapter, IFileAdapter.DentryClickAndLongClick fileClick,
                           IFileAdapter.DentryClickAndLongClick dirClick) {
        this.viewAdapter = viewAdapter;
        this.fileClick = fileClick;
        this.dirClick = dirClick;
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
    }

    /**
     * Returns the live list, not a copy, so callers who change it must call a notify method
     * themselves.
     */
    public List<NetDiskDentry> getDentries() {
        return dentries;
    }

    /**
     * A null list leaves the adapter empty.
     */
    public void setDentries(List<NetDiskDentry> list) {
        dentries.clear();
        if (list != null) {
            dentries.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(NetDiskDentry dentry) {
        // A new entry goes to the top of the list.
        dentries.add(0, dentry);
        notifyDataSetChanged();
    }

    public void remove(UUID dentryId) {
        // Walking backwards means a removal does not shift an unvisited entry, so every entry with
        // the id is removed.
        for (int i = dentries.size() - 1; i >= 0; i--) {
            if (dentries.get(i).getDentryId().equals(dentryId)) {
                dentries.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void update(NetDiskDentry dentry) {
        // Each entry with the same id is replaced in place and keeps its position. If nothing
        // matches, the list is unchanged but is still redrawn.
        for (int i = 0; i < dentries.size(); i++) {
            if (dentries.get(i).getDentryId().equals(dentry.getDentryId())) {
                dentries.set(i, dentry);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public IFileAdapter.DentryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are set once per holder. listenerOf reads the holder's current entry at click
        // time, so a recycled row routes to the right listener.
        final IFileAdapter.DentryViewHolder holder = viewAdapter.onCreateViewHolder(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IFileAdapter.DentryClickAndLongClick click = listenerOf(holder);
                if (click != null) {
                    click.onClick(holder);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                IFileAdapter.DentryClickAndLongClick click = listenerOf(holder);
                // The long press is consumed only when a listener exists and returns true.
                return click != null && click.onLongClick(holder);
            }
        });
        return holder;
    }

    private IFileAdapter.DentryClickAndLongClick listenerOf(IFileAdapter.DentryViewHolder holder) {
        // Type 0 is a folder; any other type is a file.
        return holder.getNetDiskDentry().getType() == 0 ? dirClick : fileClick;
    }

    @Override
    public void onBindViewHolder(IFileAdapter.DentryViewHolder holder, int position) {
        NetDiskDentry dentry = dentries.get(position);
        // Folders get no transfer state. Files get their download or upload state from the helper.
        holder.bind(dentry, dentry.getType() == 0 ? null : downloadUploadUtil.state(dentry));
    }

    @Override
    public int getItemCount() {
        return dentries.size();
    }
}
