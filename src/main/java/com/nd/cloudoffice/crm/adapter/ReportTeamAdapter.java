/*
 * Binds a list of department summary beans to report rows, each showing up to three member
 * avatars, the department name and three customer counts. getView reuses inflated rows through a
 * ViewHolder kept in the view tag, resets the avatars before reloading them, and attaches two
 * click handlers to every row. Both handlers open CusReportGroupActivity with the same
 * deptId/ownDept map and the from value given to the constructor. Only the avatar area adds
 * toMember, so the two taps open that screen with different extras.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.entity.ReportResp.DataBean.CustomerDeptsDtoBean;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.CusReportGroupActivity;
import com.nd.cloudoffice.crm.view.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportTeamAdapter extends BaseAdapter{

	/**
	 * The caller's list is used as is, not copied, so the caller must call notifyDataSetChanged
	 * after changing it.
	 */
	private List<CustomerDeptsDtoBean> mList;

	private Context context;

	/**
	 * Forwarded unchanged as the from extra of both click intents.
	 */
	private String from;

	public ReportTeamAdapter(Context context, List<CustomerDeptsDtoBean> list,
			String from) {
		this.context = context;
		mList = list;
		this.from = from;
	}

	@Override
	public int getCount() {
		// Zero unless Utils.notEmpty accepts the list, so getView is only asked for positions that
		// exist in mList.
		return Utils.notEmpty(mList) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself rather than the bean, so the data has to be read from mList.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Only a fresh row is inflated and has its child views looked up; recycled rows take the
		// holder from their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_team_statis_report, null);
			vh = new ViewHolder();
			vh.cusAvatarOne = (RoundImageView) convertView.findViewById(R.id.cus_avatar_one);
			vh.cusAvatarTwo = (RoundImageView) convertView.findViewById(R.id.cus_avatar_two);
			vh.cusAvatarThree = (RoundImageView) convertView.findViewById(R.id.cus_avatar_three);
			vh.tvDeptName = (TextView) convertView.findViewById(R.id.tv_dept_name);
			vh.tvAddCount = (TextView) convertView.findViewById(R.id.tv_add_count);
			vh.tvTrackingCount = (TextView) convertView.findViewById(R.id.tv_tracking_count);
			vh.tvDealCount = (TextView) convertView.findViewById(R.id.tv_deal_count);
			vh.flyItemCount = (FrameLayout) convertView.findViewById(R.id.fly_item_count);
			vh.flyAvatar = (FrameLayout) convertView.findViewById(R.id.fly_avatar);
			vh.llytDealCount = (LinearLayout) convertView.findViewById(R.id.llyt_deal_count);
			convertView.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();

		final CustomerDeptsDtoBean entity = mList.get(position);
		String deptPersons = entity.getDeptPersons();
		// Recycled rows still show the previous department's avatars, so all three are cleared
		// before the new ones load, and slots beyond the member count stay empty.
		vh.cusAvatarOne.setImageDrawable(null);
		vh.cusAvatarTwo.setImageDrawable(null);
		vh.cusAvatarThree.setImageDrawable(null);
		if (Utils.notEmpty(deptPersons)) {
			// deptPersons is a comma-separated list of person ids; each id is mapped to a uc id
			// through PeopleDao using the company id from CloudPersonInfoBz, then loaded into the
			// matching avatar. For example "11,12" fills the first two slots and leaves the third
			// blank. Four or more ids match no branch, so no avatar is shown, and a non-numeric id
			// makes Long.parseLong throw NumberFormatException.
			String[] users = deptPersons.split(",");
			if (users.length == 1) {
				ImagesLoader.getInstance(context).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(users[0])),vh.cusAvatarOne);
			} else if (users.length == 2) {
				ImagesLoader.getInstance(context).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(users[0])),vh.cusAvatarOne);
				ImagesLoader.getInstance(context).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(users[1])),vh.cusAvatarTwo);
			} else if (users.length == 3) {
				ImagesLoader.getInstance(context).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(users[0])),vh.cusAvatarOne);
				ImagesLoader.getInstance(context).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(users[1])),vh.cusAvatarTwo);
				ImagesLoader.getInstance(context).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(users[2])),vh.cusAvatarThree);
			}
		}
		// The fading is applied on every bind, whatever the number of avatars loaded: the first is
		// opaque, the second 60% and the third 30%.
		vh.cusAvatarTwo.setAlpha((float) 0.6);
		vh.cusAvatarThree.setAlpha((float) 0.3);
		vh.tvDeptName.setText(entity.getDeptName());
		// Each count gets the 个 suffix, so 5 becomes "5个"; the deal column shows the contact
		// count.
		vh.tvAddCount.setText(entity.getNewAddCustomerCount() + "个");
		vh.tvTrackingCount.setText(entity.getTrackingCustomerCount() + "个");
		vh.tvDealCount.setText(entity.getContactCustomerCount() + "个");
		
		// Listeners are replaced on every bind so that a recycled row opens the department it now
		// shows, through the final entity captured above.
		vh.flyItemCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CusReportGroupActivity.class);
				Map<String,Object> tempMap=new HashMap<>();
				tempMap.put("deptId", entity.getDeptId());
				tempMap.put("ownDept", entity.getOwnDept());
				// The cast selects the Serializable overload of putExtra; the deptId and ownDept
				// values must also be serializable for the map to be carried.
				intent.putExtra("params",(Serializable)tempMap);
				intent.putExtra("fromTeam",true);
				intent.putExtra("from",from);
				context.startActivity(intent);
			}
		});
		
		vh.flyAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CusReportGroupActivity.class);
				Map<String,Object> tempMap=new HashMap<>();
				tempMap.put("deptId", entity.getDeptId());
				tempMap.put("ownDept", entity.getOwnDept());
				intent.putExtra("params",(Serializable)tempMap);
				intent.putExtra("fromTeam",true);
				// toMember is the only extra that differs from the intent of the count area.
				intent.putExtra("toMember",true);
				intent.putExtra("from",from);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		RoundImageView cusAvatarOne;
		RoundImageView cusAvatarTwo;
		RoundImageView cusAvatarThree;
		TextView tvDeptName;
		TextView tvAddCount;
		TextView tvTrackingCount;
		TextView tvDealCount;
		FrameLayout flyItemCount;
		FrameLayout flyAvatar;
		LinearLayout llytDealCount;
	}

}
