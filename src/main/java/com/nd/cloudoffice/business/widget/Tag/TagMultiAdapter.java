/*
 * Multi-selection tag adapter that keeps each tag's selected state on the TagEntity itself rather
 * than in the adapter. The setSelectIndex variants and setSelectIndexs change those flags and call
 * notifyDataSetChanged so observers redraw. getView paints selected tags blue, and getSelTagStr
 * reads the same flags back as a comma-joined string. Because the state lives on the entities,
 * updateList keeps whatever selection the new list's entities already carry.
 */
package com.nd.cloudoffice.business.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class TagMultiAdapter extends BaseAdapter {
	private List<TagEntity> mList;
	private Context mContext;	

	public TagMultiAdapter(Context context, List<TagEntity> list) {
		super();
		this.mContext = context;
		this.mList = list;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		if (convertView==null) {		
			convertView = LayoutInflater.from(mContext).inflate(com.nd.cloudoffice.business.R.layout.item_bus_tagview, null);
			holder = new ViewHolder();
			holder.tagBtn =(TextView) convertView.findViewById(com.nd.cloudoffice.business.R.id.tag_btn);
			convertView.setTag(holder);
			
		}else {
			holder =(ViewHolder) convertView.getTag();
		}		
		TagEntity mTag =mList.get(position);
		holder.tagBtn.setText(mTag.getSdimName());
		// Selected entities get blue with white text, others white with dark grey.
		if (mTag.isSelected()) {
			holder.tagBtn.setBackgroundResource(com.nd.cloudoffice.business.R.drawable.shape_bus_blue);
			holder.tagBtn.setTextColor(mContext.getResources().getColor(com.nd.cloudoffice.business.R.color.common_white));
		}else {
			holder.tagBtn.setBackgroundResource(com.nd.cloudoffice.business.R.drawable.shape_bus_white);
			holder.tagBtn.setTextColor(mContext.getResources().getColor(com.nd.cloudoffice.business.R.color.bus_grey_dark));
		}		
		return convertView;
	}
	static class ViewHolder{
		TextView tagBtn;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	
	public  void setSelectIndex(int position) {
		// A position at or past the end changes nothing, but observers are still notified.
		if (mList!=null&&mList.size()>position) {
			TagEntity mTag= mList.get(position);			
			if (mTag.isSelected()) {//true
				mTag.setSelected(false);
			}else {
				mTag.setSelected(true);
			}
			mList.set(position, mTag);
		}
		notifyDataSetChanged();		
	}
	public  void setSelectIndex(int position,boolean isSelected) {
		if (mList!=null&&mList.size()>position) {
			TagEntity mTag= mList.get(position);			
			mTag.setSelected(isSelected);
			mList.set(position, mTag);
		}
		notifyDataSetChanged();		
	}
	public  void setSelectIndexs(Boolean[] m) {
		if (m!=null) {
			int index =0;
			// Element i sets entity i, with null read as false; entities past the array's end keep
			// their flags, and the array must not be longer than the list, since each index is
			// read straight from it.
			for (Boolean isSel : m) {
				Boolean isTemp =false;
				if (isSel ==null) {
					isTemp =false;
				}else{
					isTemp =isSel.booleanValue();
				}
				TagEntity mTagModel =mList.get(index);
				mTagModel.setSelected(isTemp);
				mList.set(index, mTagModel);
				index++;
			}			
			notifyDataSetChanged();
		}
		
	}
	
	public  String getSelTagStr() {
		String mVal ="";
		// Collects selected entities in list order, then joins their names with commas and no
		// trailing comma; selecting A and C out of A, B, C gives "A,C", and no selection returns
		// the initial mVal.
		if (mList!=null&&mList.size()>0) {
			List<TagEntity> slist =new ArrayList<TagEntity>();
			for (TagEntity tagEntity : mList) {
				if (tagEntity.isSelected()) {
					slist.add(tagEntity);
				}
			}
			if (slist!=null&&slist.size()>0) {
				for (int i = 0; i < slist.size(); i++) {
					if (i==slist.size()-1) {
						mVal =mVal+slist.get(i).getSdimName();
					}else{
						mVal =mVal+slist.get(i).getSdimName()+",";
					}					
				}
			}
		}//mList end
		return mVal;
	}
	
	public void updateList(List<TagEntity> list){
		// A null list is ignored; selection is not reset, since it lives on the entities.
		if (list!=null) {
			this.mList =list;
			notifyDataSetChanged();
		}
	}
}
