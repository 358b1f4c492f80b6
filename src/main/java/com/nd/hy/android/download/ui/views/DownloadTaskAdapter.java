/*
 * Binds the activity's task list to rows showing a title, size, status text, icon, progress and a
 * selection checkbox. Title and selection come from the task, while all progress details come from
 * MemDownloadStatusProvider. A map from task id to the bound holder lets the activity redraw one
 * row by id; it is filled on bind and emptied on detach. Selection ids and the select flag are
 * kept here, and every change to them triggers a full redraw.
 */
package com.nd.hy.android.download.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.ui.R;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DownloadTaskAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DownloadTask> data;
    private Set<Long> selectedIds;
    private boolean selectMode;
    /**
     * Holds at most one holder per task id. A key is replaced when a holder is bound to that task
     * and removed when the holder detaches.
     */
    private Map<Long, BaseViewHolder> viewHolders = new HashMap<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachViewHolder((BaseViewHolder) holder);
    }

    public DownloadTaskAdapter(Context context, List<DownloadTask> data) {
        this.context = context;
        // The list is kept by reference, so the activity's in-place clear and addAll show up after
        // a notify.
        this.data = data;
        selectedIds = new HashSet<>();
    }

    public List<DownloadTask> getData() {
        return data;
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.dl_item_list_download_task, parent, false);
        BaseViewHolder viewHolder = new BaseViewHolder(view);
        return viewHolder;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.populateView(getItem(position));
        // The holder is also registered under its task id so refreshViewHolder can find it.
        putViewHolder(getItem(position).getTaskId(), holder);
    }

    public DownloadTask getItem(int newPosition) {
        return getData() == null ? null : getData().get(newPosition);
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    public void detachViewHolder(BaseViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        // The holder reports the task id from its tag, or -1 if it was never bound, and that entry
        // is dropped from the map.
        removeViewHolder(viewHolder.onViewDetachedFromWindow());
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView fileSizeView;
        TextView statusView;
        ImageView statusIcon;
        CheckBox checkBox;
        ProgressBar progressBar;

        public BaseViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            fileSizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
        }

        public void populateView(DownloadTask downloadTask) {
            // The tag carries the task, so detach and refresh can recover it without knowing a
            // position.
            itemView.setTag(downloadTask);
            titleView.setText(downloadTask.getTitle());
            checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selectedIds.contains(downloadTask.getTaskId()));

            // Everything below reads the cached status, not the task, and needs the provider to
            // return a status for every bound id.
            MemDownloadStatus downloadStatus = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId());
            if (selectMode) {
                statusIcon.setVisibility(View.GONE);
            } else if (downloadStatus.getStatus().isCompleted()) {
                statusIcon.setVisibility(View.GONE);
            } else {
                statusIcon.setVisibility(View.VISIBLE);
                // The icon drawable is picked by image level, which equals the status enum's
                // ordinal, so reordering the enum changes the icon shown.
                statusIcon.setImageLevel(downloadStatus.getStatus().ordinal());
            }

            // A size of zero hides the field, a negative size shows a fixed unknown-size label,
            // and a positive size is formatted; for example, 2048 bytes becomes a kilobyte string.
            if (downloadStatus.getFileSize() == 0) {
                fileSizeView.setVisibility(View.GONE);
            } else {
                fileSizeView.setVisibility(View.VISIBLE);
                fileSizeView.setText(downloadStatus.getFileSize() < 0 ? "未知大小" :
                        Formatter.formatFileSize(context, downloadStatus.getFileSize()));
            }

            if (downloadStatus.getStatus().isError()) {
                statusView.setText(downloadStatus.getError());
            } else {
                statusView.setText(downloadStatus.getStatus().toString());
            }
            // An error keeps the bar visible with the error drawable at the saved progress, a
            // completed task hides it, and every other state shows the normal drawable.
            if (downloadStatus.getStatus().isError()) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.dl_bg_progressbar_error));
                progressBar.setProgress(downloadStatus.getProgress());
            } else if (downloadStatus.getStatus().isCompleted()) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.dl_bg_progressbar_normal));
                progressBar.setProgress(downloadStatus.getProgress());
            }
        }

        /**
         * @return the taskid
         */
        public long onViewDetachedFromWindow() {
            DownloadTask downloadTask = (DownloadTask) itemView.getTag();
            return downloadTask != null ? downloadTask.getTaskId() : -1;
        }
    }

    public void selectTask(long taskId) {
        selectedIds.add(taskId);
        notifyDataSetChanged();
    }

    public void deselectTask(long taskId) {
        // Redraws only when the id was actually selected.
        if (selectedIds.remove(taskId)) {
            notifyDataSetChanged();
        }
    }

    public boolean isTaskSelected(long taskId) {
        return selectedIds.contains(taskId);
    }

    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Leaving select mode drops all selected ids, which the activity's delete flow depends on.
     */
    public void setSelectMode(boolean isSelectMode) {
        this.selectMode = isSelectMode;
        if (!isSelectMode) {
            selectedIds.clear();
        }

        notifyDataSetChanged();
    }

    public void putViewHolder(long taskId, BaseViewHolder viewHolder) {
        viewHolders.put(taskId, viewHolder);
    }

    public void removeViewHolder(long taskId) {
        viewHolders.remove(taskId);
    }

    /**
     * Repopulates from the task held in the view tag, so the row shows whatever task that holder
     * was last bound to; unknown ids do nothing.
     */
    public void refreshViewHolder(long taskId) {
        if (viewHolders.containsKey(taskId)) {
            BaseViewHolder viewHolder = viewHolders.get(taskId);
            DownloadTask downloadTask = (DownloadTask) viewHolder.itemView.getTag();
            viewHolder.populateView(downloadTask);
        }
    }

}
