/*
 * Shows a list of download tasks as rows with a title, file size, status text and icon, progress
 * bar and an optional selection checkbox. The RecyclerView callbacks delegate to public methods
 * (newViewHolder, bindItem, detachViewHolder), so callers can reuse the same logic. Each row is
 * painted from the live status held by MemDownloadStatusProvider, not from the task object. The
 * adapter also keeps a map from task id to the holder currently showing it, so refreshViewHolder
 * can repaint one row when its status changes, without a notify call.
 */
package com.nd.sdp.ele.android.download.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.ui.R;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.sdp.ele.android.download.ui.views.widget.SmoothProgressBar;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DownloadTaskAdapter
        extends RecyclerView.Adapter<DownloadTaskAdapter.BaseViewHolder> {

    private Context context;
    private List<DownloadTask> data;
    /**
     * Ids of checked tasks; it is kept across rebinds and cleared only when select mode is turned
     * off.
     */
    private Set<Long> selectedIds;

    /**
     * Task id to the holder now showing that task; filled on bind and emptied on detach.
     */
    private Map<Long, BaseViewHolder> holderMap = new HashMap<>();

    private boolean selectMode;

    public DownloadTaskAdapter(Context context, List<DownloadTask> data) {
        this.context = context;
        this.data = data;
        this.selectedIds = new HashSet<>();
    }

    public List<DownloadTask> getData() {
        return data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.ele_dl_item_list_download_task, parent, false);
        BaseViewHolder holder = new BaseViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.populateView(getItem(position));
        // Registers the holder only after populateView has stored the task in the item view's tag,
        // which refreshViewHolder later reads back.
        putViewHolder(getItem(position).getTaskId(), holder);
    }

    public DownloadTask getItem(int position) {
        return getData() == null ? null : getData().get(position);
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        detachViewHolder(holder);
    }

    public void detachViewHolder(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        long taskId = holder.onViewDetachedFromWindow();
        // A holder may have been rebound or the id re-registered to another holder, so the entry
        // is removed only while it still points to this holder.
        if (holderMap.get(taskId) == holder) {
            removeViewHolder(taskId);
        }
    }

    public void selectItem(int position, long taskId) {
        selectedIds.add(taskId);
        notifyItemChanged(position);
    }

    public void deselectItem(int position, long taskId) {
        // Only notifies when the id was actually in the set, so deselecting an unchecked row does
        // not rebind it.
        if (selectedIds.remove(taskId)) {
            notifyItemChanged(position);
        }
    }

    public boolean isSelected(long taskId) {
        return selectedIds.contains(taskId);
    }

    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Every row's checkbox visibility and status icon depend on the mode, so the whole list is
     * rebound; leaving the mode also drops all selections.
     */
    public void setSelectMode(boolean isSelectMode) {
        selectMode = isSelectMode;
        if (!selectMode) {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    public void putViewHolder(long taskId, BaseViewHolder
            viewHolder) {
        holderMap.put(taskId, viewHolder);
    }

    public void removeViewHolder(long taskId) {
        holderMap.remove(taskId);
    }

    /**
     * Repaints the row for a task only if that task is bound to a visible holder. It reuses the
     * task from the item view's tag, so only the status-derived parts change.
     */
    public void refreshViewHolder(long taskId) {
        if (holderMap.containsKey(taskId)) {
            BaseViewHolder holder = holderMap.get(taskId);
            DownloadTask task = (DownloadTask) holder.itemView.getTag();
            holder.populateView(task);
        }
    }

    public class BaseViewHolder
            extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView fileSizeView;
        TextView statusView;
        ImageView statusIcon;
        SmoothProgressBar progressBar;
        CheckBox checkBox;

        public BaseViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            fileSizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
            progressBar = (SmoothProgressBar) itemView.findViewById(R.id.pb_progress);
        }

        public void populateView(DownloadTask task) {
            itemView.setTag(task);
            titleView.setText(task.getTitle());
            // In select mode the checkbox replaces the status icon, which is hidden below.
            checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selectedIds.contains(task.getTaskId()));
            MemDownloadStatus status = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(task.getTaskId());
            if (selectMode || status.getStatus().isCompleted()) {
                statusIcon.setVisibility(View.GONE);
            } else {
                statusIcon.setVisibility(View.VISIBLE);
                // The icon drawable's levels must follow the status enum's declaration order,
                // since the ordinal is used as the level.
                statusIcon.setImageLevel(status.getStatus().ordinal());
            }
            // A size of 0 hides the size text, and a negative size shows a fixed unknown-size
            // label. Otherwise the system formatter is used, e.g. 1048576 bytes gives about "1.0
            // MB" or "1.05 MB" depending on the platform.
            if (status.getFileSize() == 0) {
                fileSizeView.setVisibility(View.GONE);
            } else {
                fileSizeView.setVisibility(View.VISIBLE);
                String fileSizeText = status.getFileSize() < 0 ? "未知大小"
                        : Formatter.formatFileSize(context, status.getFileSize());
                fileSizeView.setText(fileSizeText);
            }

            // For errors the status line shows the error message instead of the status name.
            if (status.getStatus().isError()) {
                statusView.setText(status.getError());
            } else {
                statusView.setText(status.getStatus().toPlainTextString());
            }

            if (status.getStatus().isError()) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(context.getResources().getDrawable(
                        R.drawable.ele_dl_bg_progressbar_error));
                // Progress is a 0–100 value and the bar takes a fraction, so 45 becomes 0.45.
                // Errors keep the bar visible with the error drawable.
                progressBar.setSmoothPercent(status.getProgress() / 100f);
            } else if (status.getStatus().isCompleted()) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(context.getResources().getDrawable(
                        R.drawable.ele_dl_bg_progressbar_normal));
                progressBar.setSmoothPercent(status.getProgress() / 100f);
            }
        }

        /**
         * Returns the bound task's id, or -1 when nothing has been bound yet, so detachViewHolder
         * finds no matching entry.
         */
        public long onViewDetachedFromWindow() {
            DownloadTask task = (DownloadTask) itemView.getTag();
            return task != null ? task.getTaskId() : -1;
        }
    }
}
