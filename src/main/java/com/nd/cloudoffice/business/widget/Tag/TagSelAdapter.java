/*
 * Display-only adapter that shows each TagEntity's sdimName on a Button inflated from the
 * selected-tag item layout, with no selection state of its own. updateList swaps in a new list and
 * notifies observers.
 */
package com.nd.cloudoffice.business.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class TagSelAdapter extends BaseAdapter {
	private List<TagEntity> mList;
	private Context mContext;

	public TagSelAdapter(Context context, List<TagEntity> list) {
		super();
		this.mContext = context;
		this.mList = list;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		// mList must be non-null, as the count is read straight from it.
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
		// New views are inflated with their Button cached in a holder; recycled views reuse it
		// from their tag, and only the text is set again.
		if (convertView==null) {		
			convertView = LayoutInflater.from(mContext).inflate(com.nd.cloudoffice.business.R.layout.item_bus_tag_selected, null);
			holder = new ViewHolder();
			holder.tagBtn =(Button) convertView.findViewById(com.nd.cloudoffice.business.R.id.tag_btn);
			convertView.setTag(holder);
			
		}else {
			holder =(ViewHolder) convertView.getTag();
		}		
		TagEntity mTag =mList.get(position);
		holder.tagBtn.setText(mTag.getSdimName());
		
		
		return convertView;
	}
	static class ViewHolder{
		Button tagBtn;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	
	public void updateList(List<TagEntity> list){
		if (list!=null) {
			// A null list is ignored and the current one kept.
			this.mList =list;
			notifyDataSetChanged();
		}
	}
}
