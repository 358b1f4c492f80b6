/*
 * Binds a list of field maps to rows showing a head image, a class icon and a title, and reuses
 * row views through ViewHolder tags. refreshList swaps the list without notifying, so the caller
 * must call notifyDataSetChanged afterwards.
 */
package com.erp.android.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.android.R;
import com.erp.android.common.ERPApp;
import com.erp.android.utils.HeadImageLoader;

import java.util.List;
import java.util.Map;

public class ToDoListAdapter extends BaseAdapter{

	private Context context;
	private List<Map<String, Object>> listadapter;
	private LayoutInflater mLayoutInflater;
	public boolean mBusy = false;
	public int mIndex = 0;
	public int count = 3;


	public class ViewHolder{
		ImageView list_item_head;
		TextView list_item_txv;
		ImageView list_item_class;
	}

	/**
	 * The list must be non-null, because getCount reads its size directly.
	 */
	public ToDoListAdapter(Context context,List<Map<String, Object>> list){
		listadapter = list;
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listadapter.size();
	}

	@Override
	public Object getItem(int position) {
		return listadapter.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.erp_main_item_msg_list, null);
			holder = new ViewHolder();
			holder.list_item_head = (ImageView) convertView.findViewById(R.id.list_item_head_iv);
			holder.list_item_class = (ImageView) convertView.findViewById(R.id.list_item_class);
			
			holder.list_item_txv = (TextView) convertView.findViewById(R.id.list_item_txv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map<String, Object> map = listadapter.get(position);
		
		// head, class and Title must all be present, since each is read with toString.
		HeadImageLoader.displayHead(map.get("head").toString(), ERPApp.SysHeadId, holder.list_item_head);
		// The class value is parsed as an int and used as a drawable resource id. A non-numeric
		// value throws NumberFormatException.
		holder.list_item_class.setImageDrawable(context.getResources().getDrawable(Integer.parseInt(map.get("class").toString())));
		String title = map.get("Title").toString();
		holder.list_item_txv.setText(title);
		return convertView;
	}

	public void refreshList(List<Map<String, Object>> list){
		listadapter = list;
	}

}
