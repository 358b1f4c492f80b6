/*
 * Lists a customer's team members. Each row shows an avatar, a name, an edit-privilege tag and a
 * fold-out operation panel. hasAllot controls the grant/revoke button and hasDelTeamMember
 * controls the remove button; while either is true, the more toggle is visible. Each JoinPerson's
 * state field records whether its panel is open, with 1 meaning open, so the panel keeps its look
 * when views are recycled. Button taps go to OnPersonDelListener with the customer id and the
 * member's ids, and getJoinPersonIds joins every member id for callers.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.entity.response.JoinPerson;
import com.nd.cloudoffice.crm.view.R;

import java.util.List;

/**
 * 团队
 * 
 */
public class CrmTeamAdapter extends BaseAdapter {
	private Context context;
	private List<JoinPerson> mJoinPersons;
	/**
	 * Not read by the adapter itself; it is passed unchanged to each listener callback.
	 */
	private String customeId;
	private OnPersonDelListener mOnPersonDelListener;
	/**
	 * Both permission flags are fixed at construction; no method here changes them.
	 */
	private boolean hasAllot=false;
	private boolean hasDelTeamMember = false;

	public CrmTeamAdapter(Context context, String customeId,boolean hasAllot,boolean hasDelTeamMember, List<JoinPerson> mJoinPersons,
			OnPersonDelListener onPersonDelListener) {
		this.context = context;
		this.mJoinPersons = mJoinPersons;
		this.customeId = customeId;
		this.mOnPersonDelListener = onPersonDelListener;
		this.hasAllot=hasAllot;
		this.hasDelTeamMember=hasDelTeamMember;
	}

	@Override
	public int getCount() {
		return mJoinPersons.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the JoinPerson.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Joins ids with commas and removes the trailing comma; for example, ids 11 and 22 give
	 * "11,22", and an empty list gives "".
	 */
	public String getJoinPersonIds() {
		String joinPersonIds = "";
		for (int i = 0; i < mJoinPersons.size(); i++) {
			joinPersonIds += mJoinPersons.get(i).getPesonId() + ",";
		}
		joinPersonIds = joinPersonIds.length() > 0 ? joinPersonIds.substring(0, joinPersonIds.length() - 1) : joinPersonIds;
		return joinPersonIds;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_crm_team, null);
			holder = new ViewHolder();
			holder.rIvHead = (RoundImageView) convertView.findViewById(R.id.rIv_Head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
			holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_More);
			holder.tv_Jurisdiction = (TextView) convertView.findViewById(R.id.tv_Jurisdiction);
			holder.ll_Operation = (LinearLayout) convertView.findViewById(R.id.ll_Operation);
			holder.tv_Accredit = (TextView) convertView.findViewById(R.id.tv_Accredit);
			holder.tv_Remove = (TextView) convertView.findViewById(R.id.tv_Remove);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JoinPerson joinPerson = mJoinPersons.get(position);

		// INVISIBLE keeps the toggle's space in the layout. The panel's visibility is still set
		// from state below.
		if (!hasAllot && !hasDelTeamMember){
			holder.iv_more.setVisibility(View.INVISIBLE);
		}else {
			holder.iv_more.setVisibility(View.VISIBLE);

			if (hasAllot) {
				holder.tv_Accredit.setVisibility(View.VISIBLE);
			}else {
				holder.tv_Accredit.setVisibility(View.GONE);
			}
			if (hasDelTeamMember) {
				holder.tv_Remove.setVisibility(View.VISIBLE);
			}else {
				holder.tv_Remove.setVisibility(View.GONE);
			}

		}
		// State 1 means the panel is open and shows the close icon; any other value means it is
		// folded.
		if (joinPerson.getState() == 1) {
			holder.ll_Operation.setVisibility(View.VISIBLE);
			holder.iv_more.setImageResource(R.drawable.ico_close);
		} else {
			holder.ll_Operation.setVisibility(View.GONE);
			holder.iv_more.setImageResource(R.drawable.ico_open);
		}
		// The id is turned into a string first, so the emptiness check tests that string. It must
		// parse as a long for the uc id lookup.
		if (!TextUtils.isEmpty("" + joinPerson.getPesonId())) {
			long ucId = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong("" + joinPerson.getPesonId()));
			ImagesLoader.getInstance(context).displayAvatar(ucId, holder.rIvHead);
		}
		// A non-empty privilege marks a member who holds edit rights. The tag then shows, and the
		// button reads as revoke edit permission instead of assign edit permission.
		if(!TextUtils.isEmpty(joinPerson.getsJoinPersonPrivilege())){
			holder.tv_Jurisdiction.setVisibility(View.VISIBLE);
			holder.tv_Accredit.setText("收回修改权限");
		}else{
			holder.tv_Jurisdiction.setVisibility(View.GONE);
			holder.tv_Accredit.setText("分配修改权限");
		}
		holder.tvName.setText(joinPerson.getsPesonName());
		// A final copy lets the listener below reach this row's views.
		final ViewHolder viewHolder = holder;
		holder.iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle reads the panel's current visibility and writes the new state back to
				// the list item, so later binds of this position rebuild the same look.
				if (viewHolder.ll_Operation.getVisibility() == View.VISIBLE) {
					mJoinPersons.get(position).setState(0);
					viewHolder.ll_Operation.setVisibility(View.GONE);
					viewHolder.iv_more.setImageResource(R.drawable.ico_open);
				} else {
					mJoinPersons.get(position).setState(1);
					viewHolder.ll_Operation.setVisibility(View.VISIBLE);
					viewHolder.iv_more.setImageResource(R.drawable.ico_close);
				}
			}
		});
		holder.tv_Accredit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mOnPersonDelListener) {
					// Passes the current privilege so the listener can tell whether to grant or
					// revoke; position is the value captured at bind time.
					mOnPersonDelListener.onUpdateClicked(customeId, "" + joinPerson.getPesonId(), joinPerson.getsPesonName(),
							joinPerson.getsJoinPersonPrivilege(), position, "" + joinPerson.getJoinId());
				}
			}
		});
		holder.tv_Remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mOnPersonDelListener) {
					// 2: team (join) member
					mOnPersonDelListener.onDelClicked(customeId, 2, "" + joinPerson.getPesonId(),
							"" + joinPerson.getJoinId());
				}
			}
		});
		return convertView;
	}

	/**
	 * Returns the live list, so the caller's edits affect what is shown after a redraw.
	 */
	public List<JoinPerson> getmJoinPersons() {
        return mJoinPersons;
    }
	
	public void updateList(List<JoinPerson> joinPersons) {
		// Keeps the given list by reference and redraws at once.
		mJoinPersons = joinPersons;
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		public RoundImageView rIvHead;
		public TextView tvName;
		public TextView tv_Jurisdiction;
		public ImageView iv_more;
		public LinearLayout ll_Operation;
		public TextView tv_Accredit;
		public TextView tv_Remove;
	}
}
