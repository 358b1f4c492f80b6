/*
 * Builds an editable list of reward and penalty entries, each one a template view inflated into a
 * LinearLayout container. A ViewHolder per entry is kept in lsvh, and the entry view in
 * ls_childView; both stay index-aligned with the container's children. onCreateView reads the
 * person record from the host activity, creates the first entry, loads two picker option lists,
 * fills entries from existing rewards, and wires the add button. Two fields of each entry open a
 * picker dialog, and the delete button asks for confirmation before the entry leaves all three
 * lists. saveResult reads every holder back into new Reward objects on the shared record.
 */
package com.nd.cloudoffice.hrprofile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateMoreActivity;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeItem;
import com.nd.cloudoffice.hrprofile.entity.NationData;
import com.nd.cloudoffice.hrprofile.entity.PersonListItem;
import com.nd.cloudoffice.hrprofile.entity.Reward;
import com.nd.cloudoffice.hrprofile.entity.WheelObject;
import com.nd.cloudoffice.hrprofile.widget.CommonItemDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomerEditText;
import com.nd.cloudoffice.hrprofile.widget.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖惩信息
 *
 */
public class RewardFragment extends Fragment implements View.OnClickListener{

	private TextView mAddEdication;
	/**
	 * childView holds the most recently inflated entry and is overwritten by each new inflation.
	 */
	private View fragmentView,childView;
	private LayoutInflater inflater;
	private LinearLayout mContainer;
	/**
	 * Every add and delete updates this list, lsvh and mContainer together, so index i means the
	 * same entry in all three.
	 */
	private List<View> ls_childView;
	class ViewHolder
	{
		/**
		 * Equal to the entry view's id, so listeners can find the holder from a clicked view's
		 * parent.
		 */
		int id = -1;
		/**
		 * Existing record id read from the view tag, or 0 for a new entry; it becomes the Reward
		 * id on save.
		 */
		long tagId;
		TextView text_space;
		CustomerTextView reward_info,reward_type;
		CustomerEditText description,link,explain;
		Button deleteMark;
	}
	/**
	 * Id counter for entry views: 0 for the first entry, incremented for each added entry and
	 * never decremented on delete, so ids stay unique.
	 */
	private int mark = 0;
	private PersonListItem result;
	private List<ViewHolder> lsvh; //当前子View索引
	private long personId;
	private List<WheelObject> rewardNameDatas = new ArrayList<WheelObject>();
	private List<WheelObject> rewardTypeDatas = new ArrayList<WheelObject>();
	private List<Reward> rewards;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private CustomerTextView.OnRightClickListener nameListener = new CustomerTextView.OnRightClickListener() {
		
		@Override
		public void onClick(View view) {
			// The field's parent is taken as the entry root, whose id is matched against the
			// holder ids to pick the holder.
			View v = (View)view.getParent();
			for (int i=0;i<mContainer.getChildCount();i++){
				if (v.getId() == lsvh.get(i).id){
					ViewHolder holder = lsvh.get(i);
					politicalSelect(holder.reward_info, getResources().getString(R.string.hrprofile_dialog_reward_info), rewardNameDatas);
				}
			}
			
		}
	};
	
	private CustomerTextView.OnRightClickListener typeListener = new CustomerTextView.OnRightClickListener() {
		
		@Override
		public void onClick(View view) {
			View v = (View)view.getParent();
			for (int i=0;i<mContainer.getChildCount();i++){
				if (v.getId() == lsvh.get(i).id){
					ViewHolder holder = lsvh.get(i);
					politicalSelect(holder.reward_type, getResources().getString(R.string.hrprofile_dialog_reward_type), rewardTypeDatas);
				}
			}
			
		}
	};
	/**
	 * 删除标志
	 */
	private View.OnClickListener deleteMarkClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			cancleDialog(v);
		}
	};
	/**
	 * 删除确认提示
	 */
	private void cancleDialog(final View v){
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(R.string.hrprofile_dialog_delete));
		builder.setPositiveButton(getResources().getString(R.string.hrprofile_dialog_confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Ids are unique, so at most one index matches, and the view, holder and
				// child-view list lose that same index.
				View v1 = (View)v.getParent();
				for (int i=0;i<mContainer.getChildCount();i++){
					if (v1.getId() == lsvh.get(i).id){
						mContainer.removeViewAt(i);
						lsvh.remove(i);
						ls_childView.remove(i);
					}
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.hrprofile_dialog_cancle),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	private void getViewInstance(View v){
		ViewHolder holder = new ViewHolder();
		holder.id = v.getId();
		// The tag must be a Long; every entry created here gets a long tag before this call.
		holder.tagId = (Long)v.getTag();
		holder.text_space = (TextView)v.findViewById(R.id.text_space);
		holder.reward_info = (CustomerTextView)v.findViewById(R.id.reward_info);
		holder.reward_type = (CustomerTextView)v.findViewById(R.id.reward_type);
		holder.description = (CustomerEditText)v.findViewById(R.id.description);
		holder.link = (CustomerEditText)v.findViewById(R.id.link);
		holder.explain = (CustomerEditText)v.findViewById(R.id.explain);
		holder.deleteMark = (Button)v.findViewById(R.id.delete);
		holder.deleteMark.setOnClickListener(deleteMarkClick);
		holder.reward_info.setOnRightClickListener(nameListener);
		holder.reward_type.setOnRightClickListener(typeListener);
		// Only entries after the first are made to show the delete button and spacer.
		if (mark != 0){
			holder.deleteMark.setVisibility(View.VISIBLE);
			holder.text_space.setVisibility(View.VISIBLE);
		}
		lsvh.add(holder);
		ls_childView.add(v);
	}
	/**
	 * 数据初始化
	 */
	private void initData() {
		rewardNameDatas.clear();
		rewardTypeDatas.clear();
		initRewardName();
		initRewardType();
	}

	/**
	 * 事件
	 */
	private void initEven() {
		mAddEdication.setOnClickListener(this);
	}
	private void initRewardName(){		
		// Each CommonTypeItem becomes a NationData with its dim id and name; a null or empty list
		// leaves the picker with no options.
		List<CommonTypeItem> itemList = ((HrProFileCreateMoreActivity)getActivity()).getTypeItemListByType(12);
		if (itemList != null && itemList.size() >0){
			for (CommonTypeItem item : itemList){
				NationData nation = new NationData();
				nation.setId(item.getDimId());
				nation.setTitle(item.getSdimName());
				rewardNameDatas.add(nation);
			}
		}
	}
	private void initRewardType(){		
		List<CommonTypeItem> itemList = ((HrProFileCreateMoreActivity)getActivity()).getTypeItemListByType(13);
		if (itemList != null && itemList.size() >0){
			for (CommonTypeItem item : itemList){
				NationData nation = new NationData();
				nation.setId(item.getDimId());
				nation.setTitle(item.getSdimName());
				rewardTypeDatas.add(nation);
			}
		}
	}
	
	/**
	 * 数据填充
	 */
	private void initUpdateData() {
		// The first reward fills the entry made by initView; each later reward gets a new entry.
		// For example, three rewards give entry ids 0, 1 and 2, so lsvh.get(i) is always the
		// holder just added.
		if (rewards != null && rewards.size()>0){
			Reward reward = rewards.get(0);
			ViewHolder holder = lsvh.get(0);
			holder.reward_info.setContent(reward.getSrewardType());	
			holder.reward_type.setContent(reward.getSrewardWay());
			holder.description.setContent(reward.getSresume());
			holder.link.setContent(reward.getSeventUrl());
			holder.explain.setContent(reward.getSexplain());
			for (int i=1;i<rewards.size();i++){
				Reward reward1 = rewards.get(i);
				mark++;
				childView = inflater.inflate(R.layout.hrprofile_fragemnt_reward_template, null);
				childView.setId(mark);
				childView.setTag(reward1.getId());
				mContainer.addView(childView);	
				getViewInstance(childView);
		
				ViewHolder holder1 = lsvh.get(i);
				holder1.reward_info.setContent(reward1.getSrewardType());	
				holder1.reward_type.setContent(reward1.getSrewardWay());
				holder1.description.setContent(reward1.getSresume());
				holder1.link.setContent(reward1.getSeventUrl());
				holder1.explain.setContent(reward1.getSexplain());
				
			}		
		}	
	}
	/**
	 * 控件初始化
	 */
	private void initView() {
		mContainer = (LinearLayout) fragmentView.findViewById(R.id.container);
		mAddEdication = (TextView)fragmentView.findViewById(R.id.add_reward);
		inflater = LayoutInflater.from(getActivity());
		ls_childView = new ArrayList<View>();
		lsvh = new ArrayList<ViewHolder>();
		mark = 0;
		childView = inflater.inflate(R.layout.hrprofile_fragemnt_reward_template, null);
		childView.setId(mark);
		// personId is taken only from the first existing reward; otherwise it keeps its current
		// value, 0 on a fresh fragment.
		if (rewards != null && rewards.size()>0){
			Reward ed = rewards.get(0);
			personId = ed.getPersonId();
			childView.setTag(ed.getId());
		}else{
			// Tag 0 marks the entry as a new record.
			childView.setTag((long)0);
		}
		mContainer.addView(childView,mark);
		getViewInstance(childView);
	}
	/**
	 * 下拉选择框
	 */
	private void politicalSelect(final CustomerTextView view,String title,List<WheelObject> list) {
		CommonItemDialog<WheelObject> dialog = new CommonItemDialog<WheelObject>(getActivity(), title,
				list, new CommonItemDialog.OnPositiveButtonListener() {

			@Override
			public void onDataSelect(long id, String content) {
				// The field shows the chosen name, and its tag holds the chosen option id.
				view.setContent(content);
				view.setTag(id);
			}
		});
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		// Adds a blank entry with the next id and tag 0, placed after all current entries.
		if (v.getId() == R.id.add_reward){
			mark++;
			childView = inflater.inflate(R.layout.hrprofile_fragemnt_reward_template, null);
			childView.setId(mark);
			childView.setTag((long)0);
			mContainer.addView(childView);	
			getViewInstance(childView);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.hrprofile_fragemnt_reward, container, false);
		// The cast means this fragment works only inside HrProFileCreateMoreActivity, whose data
		// field holds the record being edited.
		result = ((HrProFileCreateMoreActivity)getActivity()).data;
		if (result != null){
			rewards = result.getRewards();
		}
		
		// Order matters: initView creates the first holder that initUpdateData writes into, and
		// initData fills the picker lists before any picker can open.
		initView();
		initData();
		initUpdateData();
		initEven();
		return fragmentView;
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Builds a new list in container order and replaces the record's rewards; it does nothing
	 * before the views exist, since lsvh is null then.
	 */
	public void saveResult(){
		if (lsvh != null && lsvh.size()>0){
			List<Reward> data=new ArrayList<Reward>();
			for (int i=0;i<lsvh.size();i++){
				ViewHolder holder = lsvh.get(i);
				Reward reward = new Reward();
				reward.setId(holder.tagId);
				reward.setPersonId(personId);
				// reward_info maps to SrewardType and reward_type to SrewardWay, the same mapping
				// initUpdateData uses to fill the fields.
				reward.setSrewardType(holder.reward_info.getResultContent());
				
				reward.setSrewardWay(holder.reward_type.getResultContent());
				reward.setSeventUrl(holder.link.getResultContent());
				reward.setSresume(holder.description.getResultContent());
				reward.setSexplain(holder.explain.getResultContent());
				data.add(reward);
			}
			result.setRewards(data);
		}
	}
	
}
