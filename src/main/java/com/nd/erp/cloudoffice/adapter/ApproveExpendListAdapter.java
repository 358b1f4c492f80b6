/*
 * Shows approval forms in an expandable list, one group per TreeMap key, with that key's
 * FormInstance list as the children. Since the list asks for groups by index, the map's keys are
 * copied into the mKeys array in sorted order. addData, clearData and setData refresh that array
 * after changing the map, so indices keep matching keys. Group rows show the key text, and child
 * rows show the submitter name, the deal time as hours and minutes, the voucher name and an
 * avatar. Tapping a child opens the form page by its page code and primary key.
 */
package com.nd.erp.cloudoffice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.erp.cloudoffice.entity.FormInstance;
import com.nd.erp.cloudoffice.utils.DateUtil;
import com.nd.erp.cloudoffice.view.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.TreeMap;

public class ApproveExpendListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private TreeMap<String, ArrayList<FormInstance>> mDataMapList;
	private LayoutInflater mLayoutInflater;
	/**
	 * Snapshot of the map's keys in sorted order; it must be rebuilt after every change to the
	 * map, or group positions point to stale or missing keys.
	 */
	private Object[] mKeys;

	public ApproveExpendListAdapter(Context context, TreeMap<String, ArrayList<FormInstance>> dataMapList) {
		mContext = context;
		mDataMapList = dataMapList;
		mKeys = mDataMapList.keySet().toArray();
		mLayoutInflater = LayoutInflater.from(mContext);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void addData(TreeMap<String, ArrayList<FormInstance>> dataMapList) {
		if (dataMapList != null) {
			// putAll replaces the whole child list for a key that already exists rather than
			// merging the lists; new keys are sorted in with the old.
			mDataMapList.putAll(dataMapList);
			mKeys = mDataMapList.keySet().toArray();
		}
	}


	
	public void clearData(){
		if(mDataMapList!=null){
			mDataMapList.clear();
			mKeys = mDataMapList.keySet().toArray();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String key = (String) mKeys[groupPosition];
		return mDataMapList.get(key).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs the group into the high bits and the child into the low 16 bits: group 2, child 5
		// gives (2 << 16) | 5 = 131077.
		return (groupPosition << 16) | childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.cloud_home_approve_list_item, null);
			holder = new ViewHolder();
			holder.list_item_head = (RoundImageView) convertView.findViewById(R.id.list_item_head_iv);
			holder.list_item_tv_name = (TextView) convertView.findViewById(R.id.list_item_tv_name);
			holder.list_item_tv_timeline = (TextView) convertView.findViewById(R.id.list_item_tv_timeline);
			holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
			holder.list_item_head_iv= (RoundImageView) convertView.findViewById(R.id.list_item_head_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String key = (String) mKeys[groupPosition];
		// When the key has no list, the row is returned without new text or a click listener.
		if (mDataMapList.get(key) != null) {
			final FormInstance approveData = mDataMapList.get(key).get(childPosition);
			if (approveData != null) {

				holder.list_item_tv_name.setText(approveData.getSSubmitPersonName());
				// Deal time is shown in DateUtil's hours-and-minutes format.
				holder.list_item_tv_timeline.setText(DateUtil.date2Str(approveData.getDDealTime(), DateUtil.FORMAT_HM));
				holder.text_content.setText(approveData.getSVoucherName());
			}
			// 头像
			if(approveData != null&&!TextUtils.isEmpty(CloudPersonInfoBz.getComId())&&!TextUtils.isEmpty(approveData.getSSubmitPerson())){
				long ucId = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(approveData.getSSubmitPerson()));
				ImagesLoader.getInstance(mContext).displayAvatar(ucId, holder.list_item_head_iv);
			}

			// A new listener is set on each bind, so a recycled row opens the form for the item it
			// now shows.
			convertView.setOnClickListener(new View.OnClickListener(){
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(View v) {
					long lPageCode = approveData.getLPageCode();//page码
					long lPkey = approveData.getLPkey();//表单主键

					// Builds the target URI from the form's page code and key, e.g.
					// pageCode=12&pkey=345 for those values.
					AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.cloudoffice-esop/esopForm?pageCode="+lPageCode+"&pkey="+lPkey+"");
				}
			});

		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String key = (String) mKeys[groupPosition];
		return mDataMapList.get(key).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mKeys[groupPosition].toString();
	}

	@Override
	public int getGroupCount() {
		return mKeys.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.cloud_home_approve_list_group, null);
			holder = new ViewHolder();
			holder.list_item_tv_date = (TextView) convertView.findViewById(R.id.list_item_tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The header text is the group's key as a string.
		String key = getGroup(groupPosition).toString();
		holder.list_item_tv_date.setText(key);
		// A clickable header consumes its own taps, so the click does not reach the list's group
		// expand/collapse handling.
		convertView.setClickable(true);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setData(TreeMap<String, ArrayList<FormInstance>> dataMapList) {
		// Keeps the caller's map by reference, so later addData and clearData change that same
		// map.
		mDataMapList = dataMapList;
		mKeys = dataMapList.keySet().toArray();
	}

	/**
	 * Shared by group and child rows; each layout fills only the fields it contains.
	 */
	public class ViewHolder {

		RoundImageView list_item_head;
		RoundImageView list_item_head_iv;
		TextView list_item_tv_name;
		TextView list_item_tv_timeline;
		TextView list_item_tv_date;
		TextView text_content;

		public ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}
