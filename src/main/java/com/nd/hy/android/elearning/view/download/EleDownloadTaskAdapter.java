/*
 * A RecyclerView adapter that draws download task rows from the caller's list, with each row's
 * state read from MemDownloadStatusProvider. It keeps a set of selected task ids and a
 * selection-mode flag, and changing either redraws every row. viewHolders maps task ids to the
 * holders that show them: an entry is added on bind and removed on detach, so refreshTask can
 * repaint one row when a status event arrives. Each row shows a title, a checkbox, a status icon
 * and text, a size, a type icon and a progress bar.
 */
package com.nd.hy.android.elearning.view.download;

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

import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.upload.ResourceType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class EleDownloadTaskAdapter extends RecyclerView.Adapter {

    /**
     * Ids of the selected tasks; being a set, an id is never held twice, and the fragment reads it
     * directly to delete tasks.
     */
    private Set<Long> selectedIds;

    /**
     * When true, rows show checkboxes and hide status icons; setting it false also empties
     * selectedIds.
     */
    private boolean selectMode;

    /**
     * Shared with the fragment, which refills it in place.
     */
    private List<DownloadTask> tasks;

    private Context context;

    /**
     * Task id to the attached holder showing it; if two holders bind the same id, the last bind
     * wins.
     */
    private Map<Long, EleDownloadTaskAdapter.BaseViewHolder> viewHolders = new HashMap<Long, EleDownloadTaskAdapter.BaseViewHolder>();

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
        // Detach drops the holder's map entry, so refreshTask never repaints a row that is off
        // screen.
        recycleViewHolder((EleDownloadTaskAdapter.BaseViewHolder) holder);
    }

    public EleDownloadTaskAdapter(Context context, List<DownloadTask> data) {
        this.context = context;
        this.tasks = data;
        selectedIds = new HashSet<Long>();
    }

    public List<DownloadTask> getData() {
        return tasks;
    }

    public Integer getSelectedCount() {
        // Returns the number of selected ids, or 0 when the set is empty.
        return selectedIds != null && !selectedIds.isEmpty() ? Integer.valueOf(selectedIds.size()) : Integer.valueOf(0);
    }

    public EleDownloadTaskAdapter.BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.ele_dl_item_list_download_task, parent, false);
        return new EleDownloadTaskAdapter.BaseViewHolder(view);
    }

    public void bindViewHolder(EleDownloadTaskAdapter.BaseViewHolder holder, int position) {
        // Each bind records the holder under the task id, replacing any older entry for that id.
        holder.populateView(getItem(position));
        putViewHolder(getItem(position).getTaskId(), holder);
    }

    public DownloadTask getItem(int position) {
        // A null list gives a null item; getItemCount then returns 0, so binding does not ask for
        // one.
        return getData() == null ? null : getData().get(position);
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    public void recycleViewHolder(EleDownloadTaskAdapter.BaseViewHolder holder) {
        // The id comes from the holder's tag; -1 is returned for a holder never bound, and that
        // removes nothing unless a task has id -1.
        super.onViewDetachedFromWindow(holder);
        removeViewHolder(holder.onViewDetachedFromWindow());
    }

    public void selectTask(long taskId) {
        // Adding an id that is already present changes nothing in the set, but every row is still
        // redrawn.
        selectedIds.add(taskId);
        notifyDataSetChanged();
    }

    public void deselectTask(long taskId) {
        // Redraws only when the id was actually in the set.
        if (selectedIds.remove(taskId)) {
            notifyDataSetChanged();
        }
    }

    public void selectAll() {
        // Adds the id of every task in the list, then redraws once at the end.
        for (DownloadTask task : tasks) {
            long taskId = task.getTaskId();
            if (!selectedIds.contains(taskId)) {
                selectedIds.add(taskId);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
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

    public void setSelectMode(boolean isSelectMode) {
        selectMode = isSelectMode;
        // Leaving selection mode empties the selection, so reentering starts with nothing marked.
        if (!isSelectMode) {
            selectedIds.clear();
        }
        notifyDataSetChanged();

    }

    public void putViewHolder(long taskId, EleDownloadTaskAdapter.BaseViewHolder viewHolder) {
        viewHolders.put(Long.valueOf(taskId), viewHolder);
    }

    public void removeViewHolder(long taskId) {
        viewHolders.remove(Long.valueOf(taskId));
    }

    public void refreshTask(long taskId) {
        // Works only for ids with an attached holder. The task comes from the tag set by
        // populateView, and populateView reads the fresh status from the cache.
        if (viewHolders.containsKey(Long.valueOf(taskId))) {
            EleDownloadTaskAdapter.BaseViewHolder viewHolder = viewHolders.get(Long.valueOf(taskId));
            DownloadTask downloadTask = (DownloadTask) viewHolder.itemView.getTag();
            viewHolder.populateView(downloadTask);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TextView fileSizeView;

        TextView statusView;

        ImageView typeIcon;

        ImageView statusIcon;

        CheckBox checkBox;

        ProgressBar progressBar;

        public BaseViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            fileSizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_resource_type);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
        }

        /**
         * Any exception while filling is printed, and views not yet reached keep the values from
         * their previous binding.
         */
        public void populateView(DownloadTask downloadTask) {
            try {
                // The tag lets refreshTask and the detach callback recover the bound task later.
                itemView.setTag(downloadTask);
                titleView.setText(downloadTask.getTitle());
                checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                checkBox.setChecked(selectedIds.contains(downloadTask.getTaskId()));
                // The row state comes from the cached status, not from the task object; the
                // fragment's receiver fills that cache.
                MemDownloadStatus status = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId());
                // The status icon is hidden in selection mode or when the task is completed.
                // Otherwise its drawable level is the status enum's ordinal, so the level list
                // must follow DownloadStatus declaration order.
                if (selectMode || status.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    statusIcon.setVisibility(View.GONE);
                } else {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageLevel(status.getStatus().ordinal());
                }
                // A size of 0 hides the size text, a negative size shows the "unknown" string, and
                // a positive one is formatted by Formatter.formatFileSize.
                if (status.getFileSize() == 0) {
                    fileSizeView.setVisibility(View.GONE);
                } else {
                    fileSizeView.setVisibility(View.VISIBLE);
                    fileSizeView.setText(status.getFileSize() < 0 ? context.getResources()
                            .getString(R.string.ele_size_unknown) : Formatter.formatFileSize(context,
                            status.getFileSize()));
                }
                // Error rows show the stored error message instead of a fixed status string.
                if (status.getStatus() == DownloadStatus.STATUS_ERROR) {
                    statusView.setText(status.getError());
                } else {
                    statusView.setText(getStatusText(status.getStatus()));
                }

                // Sets the level on the type icon's current drawable; it is 0 when the type is
                // neither video nor document.
                typeIcon.getDrawable().setLevel(getResourceLevel(downloadTask));

                // Errors draw progress with the error drawable, completed tasks hide the bar, and
                // every other status uses the normal drawable.
                if (status.getStatus() == DownloadStatus.STATUS_ERROR) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgressDrawable(context.getResources()
                            .getDrawable(R.drawable.dl_bg_progressbar_error));
                    progressBar.setProgress(status.getProgress());
                } else if (status.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgressDrawable(context.getResources()
                            .getDrawable(R.drawable.dl_bg_progressbar_normal));
                    progressBar.setProgress(status.getProgress());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Compares the type name with the VIDEO and DOCUMENT enum names; a null name or any other
         * value keeps level 0.
         */
        private int getResourceLevel(DownloadTask downloadTask) {
            int level = 0;
            String resourceType = getResourceTypeName(downloadTask);
            if (resourceType != null) {
                if (resourceType.equals(ResourceType.VIDEO.name())) {
                    level = ResourceType.VIDEO.getIconDrawableLevel();
                } else if (resourceType.equals(ResourceType.DOCUMENT.name())) {
                    level = ResourceType.DOCUMENT.getIconDrawableLevel();
                }
            }
            return level;
        }

        /**
         * Parses only the first repository's extra data as JSON and reads "repoExtraDataType",
         * which optString returns as an empty string when the key is missing. It returns null when
         * there are no repositories or the JSON does not parse.
         */
        private String getResourceTypeName(DownloadTask downloadTask) {
            String resourceTypeName = null;
            List<ResourceRepository> resourceRepositorys = downloadTask.getRepositories();
            if (resourceRepositorys.size() > 0) {
                String extra = resourceRepositorys.get(0).getExtraData();
                try {
                    JSONObject jObj = new JSONObject(extra);
                    resourceTypeName = jObj.optString("repoExtraDataType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return resourceTypeName;
        }

        /**
         * Returns the id of the task last bound to this row, or -1 when it was never bound;
         * recycleViewHolder uses it to drop the map entry.
         */
        public long onViewDetachedFromWindow() {
            DownloadTask downloadTask = (DownloadTask) itemView.getTag();
            return downloadTask != null ? downloadTask.getTaskId() : -1;
        }

        /**
         * Maps each status to its string resource; a status not listed keeps the "undefined"
         * string.
         */
        private int getStatusText(DownloadStatus downloadStatus) {
            int statusTime = R.string.ele_download_status_undefined;
            switch (downloadStatus) {
                case STATUS_WAITING:
                    statusTime = R.string.ele_download_status_waiting;
                    break;
                case STATUS_PREPARING:
                    statusTime = R.string.ele_download_status_preparing;
                    break;
                case STATUS_DOWNLOADING:
                    statusTime = R.string.ele_download_status_downloading;
                    break;
                case STATUS_PAUSE:
                    statusTime = R.string.ele_download_status_pause;
                    break;
                case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                    statusTime = R.string.ele_download_status_network_change;
                    break;
                case STATUS_PAUSE_FOR_NETWORK:
                    statusTime = R.string.ele_download_status_pause_for_network;
                    break;
                case STATUS_ERROR:
                    statusTime = R.string.ele_download_status_error;
                    break;
                case STATUS_COMPLETED:
                    statusTime = R.string.ele_download_status_completed;
                    break;
                case STATUS_UNDEFINED:
                    statusTime = R.string.ele_download_status_undefined;
                    break;
            }
            return statusTime;
        }
    }
}
