/*
 * Lists announcement attachments, offering a preview action for those already downloaded and
 * starting a FileDownloadTask for any that isn't, the first time its row is bound.
 * AnnounceDownloadCenterActivity.taskingIds holds the ids of started downloads, so binding a row
 * again never starts a second task for the same attachment. taskRows keeps the row each task was
 * given; getView hands that row back, and getItemViewType keeps it out of reuse, so the progress
 * the task draws stays on screen while the list scrolls.
 */
package com.nd.cloudoffice.announcement.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.activity.AnnounceDownloadCenterActivity;
import com.nd.cloudoffice.announcement.entity.Attachment;
import com.nd.cloudoffice.announcement.utils.AnnounceUtils;
import com.nd.cloudoffice.announcement.utils.FileDownloadTask;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class AnnounceDownloadCenterAdapter extends BaseAdapter {

	private Context mContext;
	private List<Attachment> mData;
	// The row that each started download updates, handed back whenever its attachment shows.
	private SparseArray<View> taskRows = new SparseArray<View>();

	public AnnounceDownloadCenterAdapter(Context mContext,
			List<Attachment> mData) {
		this.mContext = mContext;
		this.mData = mData;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * The list never recycles the row of an attachment still to download, as its download task
	 * keeps updating that row.
	 */
	@Override
	public int getItemViewType(int position) {
		// Downloaded rows share type 0 and may be reused for one another.
		return mData.get(position).isDownload() ? 0 : IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A pending attachment whose task already has a row gets that same row back, and
		// convertView is ignored.
		if (!mData.get(position).isDownload() && taskRows.get(mData.get(position).getId()) != null) {
			return taskRows.get(mData.get(position).getId());
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.download_item, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.tvSize = (TextView) convertView.findViewById(R.id.size);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.download = (TextView) convertView.findViewById(R.id.download);
			holder.look = (TextView) convertView.findViewById(R.id.look);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Attachment attachment = mData.get(position);

		holder.look.setVisibility(attachment.isDownload() ? View.VISIBLE : View.GONE);
		holder.download.setVisibility(attachment.isDownload() ? View.GONE : View.VISIBLE);
		holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		holder.tvTitle.setText(attachment.getName());
		holder.tvSize.setText(attachment.getSize());
		// A downloaded file gets its preview action wired on the look view, and any download
		// listener left on the row is cleared.
		if (attachment.isDownload()) {
			holder.download.setOnClickListener(null);
			AnnounceUtils.previewFile(holder.look, mContext, attachment.getName());
		} else {
			List<String> taskingIds = AnnounceDownloadCenterActivity.taskingIds;
			// An id of 0 never starts a task; ids are kept in taskingIds as strings, so the same
			// string form is used for the check and the add.
			if (attachment.getId() != 0 && !taskingIds.contains(attachment.getId() + "")) {
				new FileDownloadTask(holder.progressBar, holder.download,
						holder.look, mContext, attachment.getUrl(), attachment.getName(),
						attachment.getId()).execute();
				taskingIds.add(attachment.getId() + "");
				// Only a row that actually started a task is stored, so a pending row with id 0 or
				// an id already in taskingIds but no stored row is rebuilt normally.
				taskRows.put(attachment.getId(), convertView);
			}
			// Clears any preview listener left on the row, since the file is not yet on the
			// device.
			holder.look.setOnClickListener(null);
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView ivIcon;
		public TextView tvTitle;
		public TextView tvSize;
		public ProgressBar progressBar;
		public TextView download;
		public TextView look;
		public View line;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
