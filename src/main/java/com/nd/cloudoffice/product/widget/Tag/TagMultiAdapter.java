/*
 * Multi-selection adapter that keeps the selected state on each TagEntity rather than in the
 * adapter. getView draws selected entities with the blue background and white text, and the rest
 * with the white background. The setSelectIndex variants and setSelectIndexs change the flags and
 * then notify observers, while getSelTagStr joins the selected names.
 */
package com.nd.cloudoffice.product.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;

import java.util.ArrayList;
import java.util.List;

public class TagMultiAdapter extends BaseAdapter{

	private Context mContext;
	private List<TagEntity> mList;

	public TagMultiAdapter(Context context, List<TagEntity> list){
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

		if(entity.isSelected()){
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

		//切换选中状态
		if(mList!=null &&mList.size()>position){
			TagEntity entity=mList.get(position);
			if(entity.isSelected()){
				entity.setSelected(false);
			}else {
				entity.setSelected(true);
			}
			mList.set(position, entity);
		}
		notifyDataSetChanged();
	}

	/**
	 * 点击改变标签颜色*/
	public void setSelectIndex(int pos, boolean isSelected){
		//设置选中状态
		if(mList!=null &&mList.size()>pos){
			TagEntity entity=mList.get(pos);
			entity.setSelected(isSelected);
			mList.set(pos, entity);
		}
		notifyDataSetChanged();
	}

	/**
	 * 批量赋值
	 * @param isSelects 各位置的选中状态，null视为未选中
	 */
	public void setSelectIndexs(Boolean[] isSelects ){
		if(isSelects==null){
			return;
		}
		int indexTemp=0;
		// Element i sets the flag of item i, so the array must not be longer than the list; a
		// shorter array leaves later items unchanged, and a null array returns without notifying.
		for(Boolean  isTemp: isSelects){
			if(isTemp==null){
				isTemp=false;
			}
			TagEntity entity = mList.get(indexTemp);
			entity.setSelected(isTemp);
			mList.set(indexTemp, entity);
			indexTemp++;
		}
		notifyDataSetChanged();
	}

	public String getSelTagStr(){
		String tagStr="";
		// Names are joined with commas in list order, with no trailing comma: if A and C are
		// selected out of A, B and C, the result is "A,C". With none selected, tagStr stays as
		// initialised.
		if(mList!=null && mList.size()>0){
			List<TagEntity> tempList=new ArrayList<TagEntity>();
			for(TagEntity entity:mList){
				if(entity.isSelected()){
					tempList.add(entity);
				}
			}
			if(tempList!=null && tempList.size()>0){
				for(int i=0;i<tempList.size();i++){
					if( i==tempList.size()-1){
						tagStr+=tempList.get(i).getSdimName();
					}else {
						tagStr+=tempList.get(i).getSdimName() + ",";
					}
				}
			}

		}
		return tagStr;
	}

	public void updateList(List<TagEntity> list){
		if(list!=null){
			mList = list;
			notifyDataSetChanged();
		}
	}
}
