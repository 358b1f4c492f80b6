/*
 * Lists activity entries for a document in a RecyclerView, with an optional header view at
 * position 0. When a header is set, every adapter position is one ahead of its index in mData.
 * getItemCount adds one, getItemViewType marks position 0 as the header, and getRealPosition
 * subtracts one before reading the data. A header tap goes to OnHeadClickListener, and an entry
 * tap goes to OnItemClickListener with the data index and model. Entries of type 1 show their
 * content in the detail view; all others show it in the comment view.
 */
package com.nd.cloudoffice.enterprise.file.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.FileTrendModel;

import java.util.List;

/**
 * 查看动态列表
 */
public class EnterPriseFileTrendAdapter extends RecyclerView.Adapter<EnterPriseFileTrendAdapter.ViewHolder>{
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_NORMAL = 1;

	private View mHeaderView;
	private Context mContext;
	private List<FileTrendModel> mData;
	private OnItemClickListener mListener;
	private OnHeadClickListener mHeadListener;

	public EnterPriseFileTrendAdapter(Context context, List<FileTrendModel> data){
		mContext = context;
		mData = data;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder;
		// The same header View instance is wrapped each time a header holder is created. The
		// ViewHolder constructor skips child lookups for it.
		if(mHeaderView != null && viewType == TYPE_HEADER){
			holder = new ViewHolder(mHeaderView);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tread_data, parent, false);
			holder = new ViewHolder(view);
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		//如果HeaderView不为空并且位置为0，说明是头部item
		return (mHeaderView != null && position == 0) ? TYPE_HEADER : TYPE_NORMAL;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		if(getItemViewType(position) == TYPE_HEADER){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mHeadListener != null){
						mHeadListener.onClick();
					}
				}
			});
		} else {
			// Example: with a header, layout position 3 reads mData index 2; without one it reads
			// index 3.
			final int pos = getRealPosition(holder);
			final FileTrendModel model = mData.get(pos);
			// The avatar is fetched by a user id that PeopleDao resolves from the entry's company
			// id and operator person id.
			long ucid = PeopleDao.getUcIdByPId(model.getComId(), model.getOperPersonId());
			ImagesLoader.getInstance(mContext).displayAvatar(ucid, holder.imageView);
			holder.userName.setText(model.getOperPersonName());
			holder.detail.setText(model.getContent());
			// Both views get the same content, and the type check below decides which one is
			// visible.
			holder.comment.setText(model.getContent());
			holder.version.setText(String.valueOf(model.getVerNo()));
			if(model.getType() == 1){
				holder.detail.setVisibility(View.VISIBLE);
				holder.comment.setVisibility(View.GONE);
			} else {
				holder.detail.setVisibility(View.GONE);
				holder.comment.setVisibility(View.VISIBLE);
			}
			// The add time is first written as a FORMAT_YMDHMS string and then handed back to
			// DateUtil with that same pattern for display.
			holder.date.setText(DateUtil.getFormatDateTimeString(mContext, DateUtil.date2Str(model.getAddTime(),DateUtil.FORMAT_YMDHMS),DateUtil.FORMAT_YMDHMS));
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.onItemClick(pos, model);
					}
				}
			});
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		mListener = listener;
	}

	public void setOnHeadClickListener(OnHeadClickListener headListener){
		mHeadListener = headListener;
	}

	public interface OnItemClickListener{
		void onItemClick(int position, FileTrendModel model);
	}

	public interface OnHeadClickListener{
		void onClick();
	}

	public int getRealPosition(RecyclerView.ViewHolder holder){
		int position = holder.getLayoutPosition();
		// Only the header shifts positions, so with no header the layout position is the data
		// index.
		return mHeaderView == null ? position : position - 1;
	}

	@Override
	public int getItemCount() {
		return mHeaderView == null ? mData.size() : mData.size() + 1;
	}

	/**
	 * 添加头部
	 */
	public void setHeaderView(View headerView){
		mHeaderView = headerView;
		// Tells the RecyclerView that a row appeared at 0, so existing rows animate down by one.
		notifyItemInserted(0);
	}

	public View getHeaderView(){
		return mHeaderView;
	}

	/**
	 * 移除头部
	 */
	public void removeHeaderView(){
		// Only notifies when a header was actually present.
		if(mHeaderView != null){
			mHeaderView = null;
			notifyItemRemoved(0);
		}
	}

	public void setData(List<FileTrendModel> data){
		// Replaces the reference; later addData calls append to this new list.
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * 添加数据项
	 */
	public void addData(List<FileTrendModel> data){
		// Appends to the current list in place, so the list passed to the constructor or to
		// setData grows as well.
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		RoundImageView imageView;
		TextView userName;
		TextView detail;
		TextView comment;
		TextView date;
		TextView version;

		public ViewHolder(View itemView) {
			super(itemView);
			// The header is a caller-supplied view without these child ids, so its holder fields
			// stay null. onBindViewHolder never reads them for the header position.
			if(itemView == mHeaderView){
				return;
			}
			imageView = (RoundImageView) itemView.findViewById(R.id.rv_avatar);
			date = (TextView) itemView.findViewById(R.id.date);
			version = (TextView) itemView.findViewById(R.id.version);
			userName = (TextView) itemView.findViewById(R.id.user_name);
			detail = (TextView) itemView.findViewById(R.id.detail);
			comment = (TextView) itemView.findViewById(R.id.comment);
		}
	}
}
