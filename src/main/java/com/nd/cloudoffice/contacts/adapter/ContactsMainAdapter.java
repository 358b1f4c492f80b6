/*
 * Adapts contacts to rows showing the name, customer name, role, last update time, a follow icon
 * and a type tag, reusing the view holder kept in each row's tag. A tap opens the contact's detail
 * page. A long press hands the row position to the ItemHandler given through setItemHandler, which
 * must be set before any long press.
 */
package com.nd.cloudoffice.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.contacts.utils.DateHelper;
import com.nd.cloudoffice.contacts.utils.ProjectHelper;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class ContactsMainAdapter extends BaseAdapter {
	private Context context;
	private ItemHandler itemHandler;
	public List<ContactsEntity> dataList = new ArrayList<ContactsEntity>();

	public void setItemHandler(ItemHandler itemHandler) {
		this.itemHandler = itemHandler;
	}

	public ContactsMainAdapter(Context context, List<ContactsEntity> data) {
		this.context = context;
		dataList = data;
	}

	/**
	 * Keeps the given list by reference and redraws. A null list shows no rows.
	 */
	public void updateListView(List<ContactsEntity> list) {
		this.dataList = list;
		ContactsMainAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public Object getItem(int i) {
		return dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids do not follow a contact across updates.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ContactsMainViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ContactsMainViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cloudcontacts_item, null);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.txv_ct_type);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txv_ct_name);
			viewHolder.cnameView = (TextView) convertView.findViewById(R.id.txv_ct_cname);
			viewHolder.roleView = (TextView) convertView.findViewById(R.id.txv_ct_role);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.txv_ct_time);
			viewHolder.followIcon = (ImageView) convertView.findViewById(R.id.imv_ct_follow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactsMainViewHolder) convertView.getTag();
		}

		final ContactsEntity entity = (ContactsEntity) getItem(position);
		viewHolder.nameView.setText(entity.getSlinkName());
		viewHolder.cnameView.setText(entity.getScustName());
		viewHolder.roleView.setText(ProjectHelper.getRoleName(entity.getIroleId()));
		// DateHelper turns the update time into display text.
		viewHolder.timeView.setText(DateHelper.format(entity.getDupdateTime()));
		// Only an attention id equal to 1 shows the follow icon. INVISIBLE rather than GONE keeps
		// the icon's space, so row layouts stay aligned.
		if (Helper.isNotEmpty(entity.getAtteId()) && entity.getAtteId() == 1) {
			viewHolder.followIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.followIcon.setVisibility(View.INVISIBLE);
		}
		// A bussFlag of 1 shows the type tag. Any other value hides it but keeps its space.
		if (entity.getBussFlag() ==1){
			viewHolder.typeView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.typeView.setVisibility(View.INVISIBLE);
		}

		// Both listeners are set again on each bind, so they act on this row's contact and
		// position rather than those from the view's previous use.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.customer/customerPersonalDetailPage?customerId=" + entity.getLinkId());
			}
		});

		// Returning true consumes the long press, so on release the tap listener does not
		// fire.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only the position is passed, so the handler must resolve it against the same
				// list this adapter shows.
				itemHandler.onOperate(position);
				return true;
			}
		});

		return convertView;
	}

	private class ContactsMainViewHolder {
		private TextView typeView;
		private TextView nameView;
		private TextView cnameView;
		private TextView roleView;
		private TextView timeView;
		private ImageView followIcon;
	}

	/**
	 * Receives the position of a long-pressed row.
	 */
	public interface ItemHandler {
		void onOperate(int position);
	}
}
