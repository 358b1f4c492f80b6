/*
 * Single-selection adapter over a TagEntity list. getView inflates item_contract_tagview only for
 * new views, caches its tag_btn in a ViewHolder and shows the entity name. Only the item at
 * mClickTemp is drawn with the blue background and white text.
 */
package com.nd.cloudoffice.product.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;

import java.util.List;

public class TagBaseAdapter extends BaseAdapter{

	private Context mContext;
	private List<TagEntity> mList;
	private int mClickTemp = -1;//标识选择的Item

	public TagBaseAdapter(Context context, List<TagEntity> list){
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TagEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contract_tagview, null);
			holder.tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TagEntity entity = mList.get(position);
		holder.tagBtn.setText(entity.getSdimName());

		// The initial -1 matches no position, so every tag is drawn unselected until
		// setSelectIndex is called.
		if (mClickTemp == position) {
			holder.tagBtn.setBackgroundResource(R.drawable.shape_product_blue);
			holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
		}else{
			holder.tagBtn.setBackgroundResource(R.drawable.shape_product_white);
			holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.product_grey_dark));
		}
		return convertView;
	}

	static class ViewHolder{
		TextView tagBtn;
	}

	/** 点击改变标签颜色*/
	public void setSelectIndex(int position){
		mClickTemp = position;
		// Notifying lets registered observers, such as TagAutoLineLayout's, rebuild with the new
		// colours.
		notifyDataSetChanged();
	}

	/** 获取选中的标签*/
	public int getSelectIndex(){
		return mClickTemp;
	}

	public void updateList(List<TagEntity> list){
		// A null list is ignored and the old list stays; mClickTemp is kept as it was.
		if(list!=null){
			mList = list;
			notifyDataSetChanged();
		}
	}
}
