/*
 * Supplies a fixed count of five contact rows, each inflated from item_cus_contact with a view
 * holder that caches its head image and five text views. getItem and getItemId both return the
 * position itself, and getView only inflates or reuses the row without filling any of the holder's
 * views.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

public class ContactListAdapter extends BaseAdapter {
	private Context mContext;

	public ContactListAdapter(Context context) {
		this.mContext = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		// The row count is fixed at five and does not depend on any data.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view, and its holder is stored as
		// the tag so reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_cus_contact,
					null);
			holder = new ViewHolder();
			holder.rIvHead = (RoundImageView) convertView.findViewById(R.id.rIv_Head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
			holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_Mobile);
			holder.tvPost = (TextView) convertView.findViewById(R.id.tv_Post);
			holder.tvRole = (TextView) convertView.findViewById(R.id.tv_Role);
			holder.tvOwner = (TextView) convertView.findViewById(R.id.tv_Owner);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		return convertView;
	}

	private class ViewHolder {
		public RoundImageView rIvHead;
		public TextView tvName;
		public TextView tvMobile;
		public TextView tvPost;
		public TextView tvRole;// 角色
		public TextView tvOwner;//负责人

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
