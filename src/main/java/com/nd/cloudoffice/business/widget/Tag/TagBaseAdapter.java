/*
 * Single-selection adapter that turns a list of TagEntity into tag views and highlights the one
 * position held in mClickTemp. setSelectIndex and updateList change that position or the list,
 * then call notifyDataSetChanged so registered observers, such as the tag layouts here, redraw.
 */
package com.nd.cloudoffice.business.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class TagBaseAdapter extends BaseAdapter {
	private List<TagEntity> mList;
	private Context mContext;
	/**
	 * Selected position, or -1 when nothing is selected.
	 */
	private int mClickTemp = -1;

	public TagBaseAdapter(Context context, List<TagEntity> list) {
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
	
	public  int getSelectIndex() {
		return mClickTemp;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		// Inflates and caches the TextView lookup only for a new view; a recycled view brings its
		// holder in its tag.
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
		// At most one position gets the blue background with white text; all others get white with
		// dark grey text.
		if (mClickTemp==position) {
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
	
	public void setSelectIndex(int position) { 
	    // Choosing the selected position again clears the selection; any other position replaces
	    // it.
	    if (position == mClickTemp) {
	    	mClickTemp = -1;
	    } else {
	    	mClickTemp = position;
	    }
	    notifyDataSetChanged();
	}
	
	public void updateList(List<TagEntity> list){
		if (list!=null) {
			// Selection is cleared when a different list instance is passed or the old index would
			// fall past its end; the same list keeps it, and a null list is ignored.
			if (list != this.mList || mClickTemp >= list.size()) {
				mClickTemp = -1;
			}
			this.mList =list;
			notifyDataSetChanged();
		}
	}
}
