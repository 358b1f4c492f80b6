/*
 * Shows enterprise document search results in a RecyclerView, where each row is either a folder
 * (doc type 0) or a file. Binding highlights the search keyword in the name in red, picks the icon
 * and shrinks the row to a bare folder line by hiding the size and date block. Tapping a row opens
 * the folder list or the file preview, and the edit icon passes the model to the registered
 * EditOnClickListener. setKeyWord does not refresh the list, so call it before notifying so the
 * next bind uses the new keyword.
 */
package com.nd.cloudoffice.enterprise.file.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.utils.FileTypeImageUtil;
import com.nd.cloudoffice.enterprise.file.utils.SizeUtil;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.cloudoffice.enterprise.file.view.activity.EnterPriseFileListActivity;
import com.nd.cloudoffice.enterprise.file.view.activity.EnterPrisePreviewActivity;

import java.util.List;

public class EnterPriseFileSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Activity activity;
	/**
	 * Holds the caller's list by reference, not a copy, so clear() also empties the list owned by
	 * whoever built the adapter.
	 */
	public List<EnterPriseListModel> mData;
	private String mKeyWord;

	EditOnClickListener mEditOnClickListener;

	public EnterPriseFileSearchAdapter(Activity activity, List<EnterPriseListModel> mData) {
		this.activity = activity;
		this.mData = mData;
	}

	/**
	 * Type 0 opens the folder list with its id as dirNo, its name as title and type 1. Any other
	 * type sends the whole model as the Parcelable extra "file" to the preview screen.
	 */
	private void onItemClick(EnterPriseListModel model) {
		if (model.getDocCommType() == 0) {
			Intent intent = new Intent(activity, EnterPriseFileListActivity.class);
			intent.putExtra("dirNo", model.getId());
			intent.putExtra("title", model.getName());
			intent.putExtra("type", 1);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, EnterPrisePreviewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("file", model);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

	public void clear() {
		if (mData != null) {
			mData.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		ItemViewHolder itemHolder = (ItemViewHolder) holder;
		final EnterPriseListModel model = mData.get(position);
		//设置名字变色
		int colorRed = activity.getResources().getColor(R.color.enetrprise_red);
		// findString returns a two-element index pair. If either entry is -1 there is no match and
		// the name is shown plain; otherwise that span is colored red.
		int index[] = TextViewUtil.findString(model.getName(), mKeyWord);
		if (index[0] == -1 || index[1] == -1) {
			itemHolder.fileName.setText(model.getName());
		} else {
			TextViewUtil.setTextColor(itemHolder.fileName, model.getName(), colorRed, index[0], index[1]);
		}
		//设置图片
		if (model.getDocCommType() == 1) {
			FileTypeImageUtil.setFileImage(activity, itemHolder.fileTagImage, model.getExt());
		} else {
			itemHolder.fileTagImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.enterprise_folder));
		}
		// Holders are recycled between folders and files, so both branches must set the icon
		// params. Otherwise a file row reusing a folder holder would keep the 24 x 24 size with 29
		// dp top and bottom margins.
		if(model.getDocCommType() == 0){
			itemHolder.infoLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dip2px(activity, 24), Utils.dip2px(activity, 24));
			params.setMargins(Utils.dip2px(activity, 14), Utils.dip2px(activity, 29), 0, Utils.dip2px(activity, 29));
			itemHolder.fileTagImage.setLayoutParams(params);
		} else {
			itemHolder.infoLayout.setVisibility(View.VISIBLE);
			// Restores the params taken from the inflated layout in the holder constructor.
			itemHolder.fileTagImage.setLayoutParams(itemHolder.fileTagImageParams);
		}
		itemHolder.fileSize.setText(SizeUtil.getPrintSize((long) model.getTotalSize()));
		itemHolder.fileDate.setText(DateUtil.date2Str(model.getAddTime()));
		// Listeners are rebound on every bind so they capture this row's model and not the one the
		// recycled holder last showed.
		itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick(model);
			}
		});

		itemHolder.fileTagComplie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEditOnClickListener != null) {
					mEditOnClickListener.edit(model);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_enterprise_search, parent, false);
		return new ItemViewHolder(view);
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		private ImageView fileTagImage;
		private TextView fileName;
		private TextView fileSize;
		private TextView fileDate;
		private LinearLayout infoLayout;
		private ImageView fileTagComplie;
		private ViewGroup.LayoutParams fileTagImageParams;

		public ItemViewHolder(View itemView) {
			super(itemView);
			fileTagImage = (ImageView) itemView.findViewById(R.id.file_tag_image);
			// Saved once, before any bind changes it, so file rows can go back to the layout's own
			// icon sizing.
			fileTagImageParams = fileTagImage.getLayoutParams();
			fileName = (TextView) itemView.findViewById(R.id.file_name);
			fileSize = (TextView) itemView.findViewById(R.id.file_tag_size);
			fileDate = (TextView) itemView.findViewById(R.id.file_tag_date);
			infoLayout = (LinearLayout) itemView.findViewById(R.id.file_tag_info_layout);
			fileTagComplie = (ImageView) itemView.findViewById(R.id.file_tag_complie);
		}
	}

	public void setKeyWord(String keyWord) {
		// A non-empty keyword is lowercased; a null or empty one is stored unchanged.
		mKeyWord = Utils.notEmpty(keyWord) ? keyWord.toLowerCase() : keyWord;
	}

	public void setOnEditClick(EditOnClickListener editOnClickListener) {
		this.mEditOnClickListener = editOnClickListener;
	}

	public interface EditOnClickListener {
		void edit(EnterPriseListModel model);
	}
}
