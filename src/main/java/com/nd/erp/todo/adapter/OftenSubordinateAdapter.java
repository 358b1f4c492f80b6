/*
 * Read-only list of subordinates that shows each entry's name in grey next to an avatar.
 * ERPTodoComponent.isCloudServerUrl picks the avatar source: on the cloud server the entry code is
 * mapped to a UC id through PeopleDao and the image comes from ImagesLoader; otherwise
 * HeadImageLoader loads it by code.
 */
package com.nd.erp.todo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.android.utils.HeadImageLoader;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.erp.todo.ERPTodoComponent;
import com.nd.erp.todo.R;
import com.nd.erp.todo.entity.EnSubordinate;

import java.util.List;

/**
 * 常用下属
 */
public class OftenSubordinateAdapter extends BaseAdapter {

	private Context context;
	private List<EnSubordinate> list;

	public OftenSubordinateAdapter(Context context, List<EnSubordinate> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// New rows cache their views in a holder stored as the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.erp_todo_select_subordinate_item, null);

			holder.txtMyName = (TextView) convertView.findViewById(R.id.txtName);
			holder.imgMyHead = (ImageView) convertView.findViewById(R.id.imgHead);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The colour is set on every bind, so a recycled row shows grey whatever state it had
		// before.
		holder.txtMyName.setTextColor(context.getResources().getColor(R.color.erp_todo_gray_txt));
		holder.txtMyName.setText(list.get(position).getName());
		if(ERPTodoComponent.isCloudServerUrl){
			// Both the company id and the entry code are parsed as longs; a non-numeric value
			// throws NumberFormatException during getView.
			ImagesLoader.getInstance(context).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()),Long.parseLong(list.get(position).getCode())), holder.imgMyHead);
		}else{
			HeadImageLoader.displayHead(list.get(position).getCode(), -1, holder.imgMyHead);
		}
		return convertView;
	}

	/**
	 * Caches a row's name and avatar views so getView does not have to look them up again.
	 */
	class ViewHolder {
		TextView txtMyName;
		ImageView imgMyHead;
	}

}
