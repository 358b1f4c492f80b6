/*
 * Fills a ListView with the saved versions of a document in one of two modes chosen by the type
 * passed in. In mode 1 each row has an expand arrow that opens an action panel with a recover
 * button. Only one row can be open at a time, tracked by mClickPosition. In other modes there is
 * no panel, and each row shows either a deleted label or a right arrow. Row and arrow taps report
 * the position to OnItemClickListener except for versions whose isDeleted is 1. setData records
 * the current version number so that version never offers recover.
 */
package com.nd.cloudoffice.enterprise.file.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.HistoryVersion;
import com.nd.cloudoffice.enterprise.file.utils.SizeUtil;
import com.nd.cloudoffice.joblog.utils.Utils;

import java.util.List;

/**
 * 企业文档历史版本列表适配器
 */

public class EnterPriseHistoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<HistoryVersion> mData;
	private Context mContext;
	private ResumeOnClickListener mResumeOnClickListener;
	// 是否显示right
	private int mType;
	/**
	 * -1 means no row is expanded; otherwise it holds the one expanded row's position.
	 */
	private int mClickPosition;
	private OnItemClickListener mItemOnClickListener;
	/**
	 * Stays -1 until setData supplies the current version number.
	 */
	private int mCurrentCode = -1;

	public EnterPriseHistoryAdapter(Context context, List<HistoryVersion> data, int type) {
		mContext = context;
		mClickPosition = -1;
		mData = data;
		mType = type;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Appends to the list given to the constructor, so that list must not be null.
	 */
	public void addDate(List<HistoryVersion> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Utils.isEmpty(mData) ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids follow list order rather than version
		// identity.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_enterprise_history, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
			holder.fileVersion = (TextView) convertView.findViewById(R.id.file_version);
			holder.filePerson = (TextView) convertView.findViewById(R.id.file_person);
			holder.dealType = (TextView) convertView.findViewById(R.id.deal_type);
			holder.dealLayout = (LinearLayout) convertView.findViewById(R.id.deal_layout);
			holder.expanded = (ImageView) convertView.findViewById(R.id.expanded);
			holder.right = (ImageView) convertView.findViewById(R.id.right);
			holder.recover = (Button) convertView.findViewById(R.id.btn_recover);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			holder.deleteBack = (TextView) convertView.findViewById(R.id.delete_back);
			// The open/closed flag on the view is refreshed from mClickPosition on every bind.
			holder.expanded.setTag(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HistoryVersion history = mData.get(position);
		String time = DateUtil.date2Str(history.getOperTime(), "yyyy年MM月dd日 HH:mm");
		holder.date.setText(time);
		// Each string resource is a format template with a single placeholder filled by the value
		// shown.
		holder.fileSize.setText(String.format(mContext.getResources().getString(R.string.text_enetrprise_file_history_file_size), SizeUtil.getPrintSize((long) history.getDocSize())));
		holder.fileVersion.setText(String.format(mContext.getResources().getString(R.string.text_enetrprise_file_history_ver_code), String.valueOf(history.getVerNo())));
		holder.filePerson.setText(String.format(mContext.getResources().getString(R.string.text_enetrprise_file_history_edit), history.getOperPersonName()));
		holder.dealType.setText(String.format(mContext.getResources().getString(R.string.text_enetrprise_file_history_deal), history.getOperTypeName()));
		// Copied into finals so the click listeners below can read this row's deleted flag and
		// version.
		final int delete = history.getIsDeleted();
		final int verNo = history.getVerNo();
		if (mType == 1) {
			holder.expanded.setVisibility(View.VISIBLE);
			if (delete == 1) {
				holder.deleteBack.setVisibility(View.VISIBLE);
			} else {
				holder.deleteBack.setVisibility(View.GONE);
			}
			holder.expanded.setTag(mClickPosition == position);
			if (mClickPosition == position) {
				if ((Boolean) holder.expanded.getTag()) {
					holder.expanded.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_up));
					holder.dealLayout.setVisibility(View.VISIBLE);
					// Recover is offered only for a live version that is not current. For example,
					// with currentCode 5, the row with verNo 5 shows no recover button, while
					// verNo 4 does.
					if (delete == 1 || verNo == mCurrentCode) {
						holder.recover.setVisibility(View.GONE);
					} else {
						holder.recover.setVisibility(View.VISIBLE);
					}
				} else {
					holder.expanded.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_expanded));
					holder.dealLayout.setVisibility(View.GONE);
					holder.recover.setVisibility(View.GONE);
				}
			} else {
				holder.expanded.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_expanded));
				holder.dealLayout.setVisibility(View.GONE);
				holder.recover.setVisibility(View.GONE);
			}
		} else {
			holder.dealLayout.setVisibility(View.GONE);
			holder.expanded.setVisibility(View.GONE);
			holder.recover.setVisibility(View.GONE);
			if (delete == 1) {
				holder.delete.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.GONE);
			} else {
				holder.delete.setVisibility(View.GONE);
				holder.right.setVisibility(View.VISIBLE);
			}
		}
		// Rebound on every bind so it targets this row's document and version ids; it does nothing
		// outside mode 1.
		holder.recover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mType == 1 && mResumeOnClickListener != null) {
					mResumeOnClickListener.resume(history.getDocId(), history.getVerId());
				}
			}
		});
		final ViewHolder finalHolder = holder;
		// Toggling sets mClickPosition to this row or to -1, then redraws every row, which
		// collapses any previously open one. Example: row 2 is open and row 4's arrow is tapped;
		// row 4's tag flips to true, mClickPosition becomes 4, and the redraw shows row 2 closed.
		holder.expanded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mType == 1) {
					if ((Boolean) finalHolder.expanded.getTag()) {
						finalHolder.expanded.setTag(false);
					} else {
						finalHolder.expanded.setTag(true);
					}
					mClickPosition = (Boolean) finalHolder.expanded.getTag() ? position : -1;
					notifyDataSetChanged();
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//已删除的，点击无效
				if (delete != 1) {
					if (mItemOnClickListener != null) {
						mItemOnClickListener.onClick(position);
					}
				}
			}
		});
		// Same rule as the row click, so deleted versions also ignore taps on the arrow.
		holder.right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//已删除的，点击无效
				if (delete != 1) {
					if (mItemOnClickListener != null) {
						mItemOnClickListener.onClick(position);
					}
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView date;
		private TextView fileSize;
		private TextView fileVersion;
		private TextView filePerson;
		private TextView dealType;
		private LinearLayout dealLayout;
		private ImageView expanded;
		private ImageView right;
		private Button recover;
		private TextView delete;
		private TextView deleteBack;
	}

	/**
	 * 设置数据的同事显示当前版本号
	 */
	public void setData(List<HistoryVersion> data, int currentCode) {
		//设置当前的版本
		mCurrentCode = currentCode;
		// Refills the existing list object instead of replacing it, so the constructor's list is
		// what changes.
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void setResumeOnClickListener(ResumeOnClickListener listener) {
		mResumeOnClickListener = listener;
	}

	public interface ResumeOnClickListener {
		/**
		 * Called with the entry's document id as fileId.
		 */
		void resume(long fileId, long verId);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemOnClickListener = listener;
	}

	public interface OnItemClickListener {
		void onClick(int position);
	}
}
