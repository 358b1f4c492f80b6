/*
 * Lists directories by name in a RecyclerView so the user can pick a destination for a move. A tap
 * reports only the row position to OnItemClickListener, and the caller maps it back to its own
 * list. setData swaps in a new list and redraws, and a null list shows no rows.
 */
package com.nd.cloudoffice.enterprise.file.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.DirectoryModel;

import java.util.List;

/**
 * 企业文档移动目录列表适配器
 */
public class EnterPriseMoveAdapter extends RecyclerView.Adapter<EnterPriseMoveAdapter.ViewHolder>{
	private Context mContext;
	private List<DirectoryModel> mData;
	private OnItemClickListener mOnItemClickListener;

	public EnterPriseMoveAdapter(Context context, List<DirectoryModel> data){
		mContext = context;
		mData = data;
	}

	@Override
	public EnterPriseMoveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.enterprise_file_move_item, parent, false);
		EnterPriseMoveAdapter.ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(EnterPriseMoveAdapter.ViewHolder holder, final int position) {
		// Uses the bind-time position, which the click below also reports.
		DirectoryModel model = mData.get(position);
		holder.fileName.setText(model.getDirName());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnItemClickListener != null){
					mOnItemClickListener.onClick(position);
				}
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		mOnItemClickListener = listener;
	}

	public interface OnItemClickListener{
		void onClick(int position);
	}

	public void setData(List<DirectoryModel> data){
		// Stores the reference, so the caller's list is read directly on each bind.
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		TextView fileName;

		public ViewHolder(View itemView) {
			super(itemView);
			fileName = (TextView) itemView.findViewById(R.id.title);
		}
	}
}
