/*
 * Shows a customer's owner as a list of one or two cells. Cell 0 shows the owner's avatar and
 * name, and tapping the avatar opens that person's profile page. Cell 1 appears only while
 * hasMoveRole is true; it shows a move icon that opens the multi-choice people picker with request
 * code 4. setNewCusOwner swaps in a new owner and sets hasMoveRole to whether that owner is the
 * signed-in person, then redraws the list.
 */
package com.nd.cloudoffice.crm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.view.CrmTeamMembersChangeActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 负责人
 * 
 */
public class CrmOwnerPersonAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Decides whether the move cell exists; the constructor always overwrites this default.
	 */
	private boolean hasMoveRole = true;
	/**
	 * Must be empty or a decimal number, because getView passes it to Long.parseLong.
	 */
	private String lOwnerPesonId;
	private String sOwnerPesonName;

	public CrmOwnerPersonAdapter(Context context, String ownerPesonId,String ownerPesonName,boolean hasMoveRole) {
		this.context = context;
        this.lOwnerPesonId = ownerPesonId;
        this.sOwnerPesonName = ownerPesonName;
        this.hasMoveRole=hasMoveRole;
	}

	@Override
	public int getCount() {
		// With hasMoveRole true there are two cells (owner at 0, move at 1); otherwise only the
		// owner cell.
		return hasMoveRole?2:1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_owner_person, null);
			holder = new ViewHolder();
			holder.rIvHead = (RoundImageView) convertView.findViewById(R.id.rIv_Head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(position==0){
			// An empty id skips both the uc id lookup and the avatar load.
			if(!TextUtils.isEmpty(lOwnerPesonId)){
				// Maps the owner's person id to a uc id within the current company, and loads the
				// avatar by that uc id.
				long ucId = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(lOwnerPesonId));
				ImagesLoader.getInstance(context).displayAvatar(ucId, holder.rIvHead);
			}
			holder.tvName.setText(sOwnerPesonName);
			// The listener is set again on every bind because recycled views may still carry the
			// move cell's listener.
			holder.rIvHead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AppFactory.instance().goPage(context,
							"cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id="+lOwnerPesonId);
				}
			});
		} else if (position==1){
			// The move cell takes a fixed icon and clears any name left from a recycled owner
			// view.
			holder.rIvHead.setImageResource(R.drawable.cus_move);
			holder.tvName.setText("");
			holder.rIvHead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CoOrgPeopleChoiceActivity.class);
					intent.putExtra("multiple_choice", true);
					intent.putExtra("state", "1");
    				// The context must be a CrmTeamMembersChangeActivity for this cast and an
    				// Activity for the call below; the picked people come back to it with request
    				// code 4.
    				intent.putExtra("exclude_org_people_id", ((CrmTeamMembersChangeActivity)context).getCannotSelPersonIds());
					((Activity) context).startActivityForResult(intent, 4);
				}
			});
		}
		return convertView;
	}

	public void setNewCusOwner(String id,String name){
	    this.lOwnerPesonId = id;
	    this.sOwnerPesonName = name;
		// The id must be non-null, or equals throws here; an owner other than the current person
		// hides the move cell.
		if (lOwnerPesonId.equals(CloudPersonInfoBz.getPersonId())) {
			hasMoveRole = true;
		} else {
			hasMoveRole = false;
		}
		// Redrawing is needed so getCount's change between one and two cells takes effect.
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		public RoundImageView rIvHead;
		public TextView tvName;
	}
}
