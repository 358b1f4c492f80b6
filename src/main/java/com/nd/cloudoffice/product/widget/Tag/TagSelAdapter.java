/*
 * Display-only adapter that inflates item_pro_tag_selected, caches its tag_btn Button in a
 * ViewHolder and sets each entity's name, with no selection state.
 */
package com.nd.cloudoffice.product.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.nd.cloudoffice.product.R;

import java.util.List;

public class TagSelAdapter extends BaseAdapter{

	private Context mContext;
	private List<TagEntity> mList;

	public TagSelAdapter(Context context, List<TagEntity> list){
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
		// A recycled view already carries its ViewHolder, so only new views are inflated and
		// looked up.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pro_tag_selected, null);
			holder.tagBtn = (Button) convertView.findViewById(R.id.tag_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TagEntity entity = mList.get(position);
		holder.tagBtn.setText(entity.getSdimName());

		return convertView;
	}

	static class ViewHolder{
		Button tagBtn;
	}

	public void updateList(List<TagEntity> list){
		// A null list is ignored; otherwise the new list replaces the old one and observers are
		// notified.
		if(list!=null){
			mList = list;
			notifyDataSetChanged();
		}
	}
}
