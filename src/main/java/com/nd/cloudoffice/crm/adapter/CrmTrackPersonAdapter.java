/*
 * Shows a customer's follow-up people as avatar cells, followed by two control cells. The add cell
 * opens the multi-choice people picker with request code 2. The delete cell turns the shared
 * isDelMode flag on or off. In delete mode each person shows a delete badge, and tapping the
 * avatar also asks OnPersonDelListener to remove that person with type 1. Outside delete mode, the
 * avatar opens the person's profile page. getTrackPersonIds joins the ids of every follow-up
 * person.
 */
package com.nd.cloudoffice.crm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.entity.response.TrackPerson;
import com.nd.cloudoffice.crm.view.CrmTeamMembersChangeActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;

/**
 * 跟进人员
 * 
 */
public class CrmTrackPersonAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TrackPerson> mTrackPersons;
	private OnPersonDelListener mOnPersonDelListener;
	private String customeId;
	/**
	 * One flag for every row; the delete cell flips it and redraws, so all badges appear or vanish
	 * together.
	 */
	private boolean isDelMode = false;

	public CrmTrackPersonAdapter(Context context, String customeId, ArrayList<TrackPerson> mTrackPersons,
			OnPersonDelListener onPersonDelListener) {
		this.context = context;
		this.mTrackPersons = mTrackPersons;
		this.mOnPersonDelListener = onPersonDelListener;
		this.customeId = customeId;
	}

	@Override
	public int getCount() {
		// Adds two control cells after the people. For example, 3 people give 5 cells: the add
		// cell at 3 and the delete cell at 4.
		return mTrackPersons.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Joins ids with commas and removes the trailing comma; for example, ids "5" and "9" give
	 * "5,9", and an empty list gives "".
	 */
	public String getTrackPersonIds() {
		String trackPersonIds = "";
		for (int i = 0; i < mTrackPersons.size(); i++) {
			trackPersonIds += mTrackPersons.get(i).getPesonId() + ",";
		}
		trackPersonIds = trackPersonIds.length() > 0 ? trackPersonIds.substring(0, trackPersonIds.length() - 1) : trackPersonIds;
		return trackPersonIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_track_or_join_person, null);
			holder = new ViewHolder();
			holder.rIvHead = (RoundImageView) convertView.findViewById(R.id.rIv_Head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
			holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_Del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < mTrackPersons.size()) {
			final TrackPerson trackPerson = mTrackPersons.get(position);
			// A non-empty id must be a decimal number, or Long.parseLong throws.
			if (!TextUtils.isEmpty(trackPerson.getPesonId())) {
				long ucId = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()),
						Long.parseLong(trackPerson.getPesonId()));
				ImagesLoader.getInstance(context).displayAvatar(ucId, holder.rIvHead);
			}
			holder.tvName.setText(trackPerson.getsPesonName());
			// The badge listener is set on every person row, but the badge can be tapped only in
			// delete mode, when it is shown.
			holder.ivDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mOnPersonDelListener) {
						// 1: track person
						mOnPersonDelListener.onDelClicked(customeId, 1, trackPerson.getPesonId(),
								trackPerson.getTrackId());
					}
				}
			});
			holder.rIvHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isDelMode is read at tap time, not bind time, so the same listener serves
					// both modes.
					if (isDelMode) {
						if (null != mOnPersonDelListener) {
							mOnPersonDelListener.onDelClicked(customeId, 1, trackPerson.getPesonId(),
									trackPerson.getTrackId());
						}
					} else {
						AppFactory.instance().goPage(context,
								"cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id="+trackPerson.getPesonId());
					}
				}
			});
		} else if (position == mTrackPersons.size()) {
			// The add cell clears any name left from a recycled person view.
			holder.tvName.setText("");
			holder.rIvHead.setImageResource(R.drawable.cus_add);
			holder.rIvHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CoOrgPeopleChoiceActivity.class);
					intent.putExtra("multiple_choice", true);
					intent.putExtra("state", "1");
					// The context must be a CrmTeamMembersChangeActivity for this cast; the people
					// it returns arrive with request code 2.
					intent.putExtra("exclude_org_people_id", ((CrmTeamMembersChangeActivity)context).getCannotSelPersonIds());
					((Activity) context).startActivityForResult(intent, 2);
				}
			});
		} else if (position == mTrackPersons.size() + 1) {
			holder.tvName.setText("");
			holder.rIvHead.setImageResource(R.drawable.cus_del);
			holder.rIvHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Redrawing after the flip is what shows or hides the badges on every person
					// cell.
					isDelMode = !isDelMode;
					notifyDataSetChanged();
				}
			});
		} else {
			holder.rIvHead.setImageResource(R.drawable.shape_transparent_solid);
		}
		// Control cells always hide the badge, even in delete mode. The badge is reset on every
		// bind because views are recycled.
		if (isDelMode && position < mTrackPersons.size()) {
			holder.ivDel.setVisibility(View.VISIBLE);
		} else {
			holder.ivDel.setVisibility(View.GONE);
		}
		return convertView;
	}

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<TrackPerson> getmTrackPersons() {
        return mTrackPersons;
    }
	
	private class ViewHolder {
		public RoundImageView rIvHead;
		public TextView tvName;
		public ImageView ivDel;
	}
}
