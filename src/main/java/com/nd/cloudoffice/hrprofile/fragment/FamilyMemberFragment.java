/*
 * Builds an editable list of family-member rows and copies it back into the host activity's
 * PersonListItem. onCreateView reads the activity's data and creates the first row. It then loads
 * the relation and political-status choices, fills rows from any existing members, and wires the
 * add button. Each row is an inflated template whose view id comes from the counter mark and whose
 * tag holds the member's id, with a ViewHolder kept in lsvh in the same order as the container's
 * children. Row listeners find their holder by matching the parent view's id; getVerify reports
 * phone checks and saveResult rebuilds the member list from the rows.
 */
package com.nd.cloudoffice.hrprofile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateMoreActivity;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeItem;
import com.nd.cloudoffice.hrprofile.entity.FamilyMember;
import com.nd.cloudoffice.hrprofile.entity.NationData;
import com.nd.cloudoffice.hrprofile.entity.PersonListItem;
import com.nd.cloudoffice.hrprofile.entity.WheelObject;
import com.nd.cloudoffice.hrprofile.widget.CommonItemDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomerEditText;
import com.nd.cloudoffice.hrprofile.widget.CustomerTextView;
import com.nd.smartcan.commons.util.helper.RegexUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept index-aligned with mContainer's children; adding and deleting change both together.
	 */
	private List<ViewHolder> lsvh;//存储子布局中的控件
	private View childView;
	
	private View fragmentView;
	private LayoutInflater inflater;
	private TextView mAddEdication;
	private LinearLayout mContainer;
	/**
	 * Source of row view ids: raised for each added row and never lowered, so ids stay unique
	 * after deletes, and 0 belongs only to the first row.
	 */
	private int mark = 0;
    private PersonListItem result;
    private List<FamilyMember> families;
    private List<WheelObject> familys = new ArrayList<WheelObject>();
    private List<WheelObject> politicalDatas = new ArrayList<WheelObject>();
    /**
     * Holds row views in the same order as lsvh.
     */
    private List<View> ls_childView;
    /**
     * Last result of getVerify; starts true.
     */
    private boolean verify = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView=inflater.inflate(R.layout.hrprofile_fragemnt_family_member, container, false);
		// The cast requires the host to be HrProFileCreateMoreActivity; families stays null when
		// its data is null.
		result = ((HrProFileCreateMoreActivity)getActivity()).data;
		if(result != null){
			families = result.getFamilies();
		}
		// initView must run first: it creates the inflater, lsvh and the first row that
		// initUpdateData fills and indexes.
		initView();
		initData();
		initUpdateData();
		initEven();
		return fragmentView;
	}

	private void initEven() {
		mAddEdication.setOnClickListener(this);
	}
	private CustomerEditText.OnTextChangeListener textChangeListener =  new CustomerEditText.OnTextChangeListener() {
		
		@Override
		public void onChange(View view, String str) {
			View parents = (View)view.getParent();
			// Finds the row by the edited field's parent id; the bound is the container's child
			// count, so lsvh must hold one holder per child in the same order.
			for(int i = 0; i< mContainer.getChildCount(); i++){
				if(parents.getId() == lsvh.get(i).id){
					ViewHolder vh = lsvh.get(i);
					// An emptied phone field marks the row as valid again.
					if(TextUtils.isEmpty(str)){
						vh.flag = true;
					}else{
						// For example, a non-empty value failing RegexUtil.isMobile sets flag
						// false, and getVerify returns false until the field is corrected or
						// cleared.
						if(!RegexUtil.isMobile(str)){
							vh.flag = false;
						}else{
							vh.flag = true;
						}
					}
				}
			}
		}
	};
	private CustomerTextView.OnRightClickListener politicalStatusListener = new CustomerTextView.OnRightClickListener() {
		
		@Override
		public void onClick(View view) {
			View parents = (View)view.getParent();
			for(int i = 0; i < mContainer.getChildCount(); i ++){
				// Opens the political-status picker for the row whose parent id matches.
				if(parents.getId() == lsvh.get(i).id){
					final ViewHolder vh = lsvh.get(i);
					politicalSelect(vh.politics_status, getResources().getString(R.string.hrprofile_dialog_political_status) , politicalDatas);
				}
			}
		}
	};
	private CustomerTextView.OnRightClickListener relationListener = new CustomerTextView.OnRightClickListener() {
		
		@Override
		public void onClick(View view) {
			View parents = (View)view.getParent();
			for(int i = 0; i < mContainer.getChildCount(); i ++){
				// Same lookup as above, opening the relation picker with the family-relation
				// choices.
				if(parents.getId() == lsvh.get(i).id){
					final ViewHolder vh = lsvh.get(i);
					politicalSelect(vh.relation, getResources().getString(R.string.hrprofile_dialog_relation) , familys);
				}
			}
		}
	};
	
	//通用选择框，选中后写入内容和id
	private void politicalSelect(CustomerTextView customerTextView,String title,List<WheelObject> datas) {
		final CustomerTextView customerView = customerTextView;
		// On selection the label is shown and the chosen item's id is stored as the view's tag;
		// saveResult reads getResultContent, not this tag.
		new CommonItemDialog<WheelObject>(getActivity(), title, datas, new CommonItemDialog.OnPositiveButtonListener() {
			
			@Override
			public void onDataSelect(long ids, String content) {
				customerView.setContent(content);
				customerView.setTag(ids);
			}
		}).show();
	}
	
	private void initUpdateData() {
		if(families != null && families.size() > 0){
			// Row 0 already exists from initView, so the first member only fills it; its tag id
			// was set there.
			FamilyMember fm = families.get(0);
			ViewHolder vh = lsvh.get(0);
			vh.name.setContent(fm.getSfamilyName());
			vh.relation.setContent(fm.getSrelation());
			// Concatenation turns the age into text, e.g. 35 becomes "35".
			vh.age.setContent(""+fm.getIage());
			vh.company.setContent(fm.getScompany());
			vh.position.setContent(fm.getSposition());
			vh.phone.setContent(fm.getSphone());
			vh.politics_status.setContent(fm.getSpolitics());
			for(int i = 1; i < families.size(); i ++){
				FamilyMember fme = families.get(i);
				// mark is raised before getViewInstance so the new row gets a fresh id and a
				// visible delete button.
				mark ++;
				childView = inflater.inflate(R.layout.hrprofile_fragemnt_family_member_template, null);
				childView.setId(mark);
				childView.setTag(Long.valueOf(fme.getId()));
				mContainer.addView(childView);
				getViewInstance(childView);
				// Index i lines up because row i was just appended as the i-th holder.
				ViewHolder vhi = lsvh.get(i);
				vhi.name.setContent(fme.getSfamilyName());
				vhi.relation.setContent(fme.getSrelation());
				vhi.age.setContent(""+fme.getIage());
				vhi.company.setContent(fme.getScompany());
				vhi.position.setContent(fme.getSposition());
				vhi.phone.setContent(fme.getSphone());
				vhi.politics_status.setContent(fme.getSpolitics());
			}
		}
	}

	private void initData() {
		// Clearing first keeps the choice lists from doubling if the view is created again for the
		// same fragment.
		familys.clear();
		politicalDatas.clear();
		initRelay();
		initPolitical();
	}
	
	private void initPolitical() {
		//类型5：政治面貌
		List<CommonTypeItem> datas = ((HrProFileCreateMoreActivity)getActivity()).getTypeItemListByType(5);
		if(datas != null && datas.size() > 0){
			for(CommonTypeItem commonItem :datas){
				NationData data = new NationData();
				// Each type item becomes a NationData holding its dim id and name so
				// CommonItemDialog can list it.
				data.setId(commonItem.getDimId());
				data.setTitle(commonItem.getSdimName());
				politicalDatas.add(data);
			}
		}
		
	}

	private void initRelay() {
		//类型9：家庭关系
		List<CommonTypeItem> datas = ((HrProFileCreateMoreActivity)getActivity()).getTypeItemListByType(9);
		if(datas != null && datas.size() > 0){
			for(CommonTypeItem commonItem :datas){
				NationData data = new NationData();
				data.setId(commonItem.getDimId());
				data.setTitle(commonItem.getSdimName());
				familys.add(data);
			}
		}
	}

	private void initView() {
		mContainer = (LinearLayout) fragmentView.findViewById(R.id.container);
		//添加家庭成员
		mAddEdication = (TextView) fragmentView.findViewById(R.id.add_family);
		// Reset on every view creation so rows start again from id 0 with empty holder lists.
		inflater = LayoutInflater.from(getActivity());
		ls_childView = new ArrayList<View>();
		lsvh = new ArrayList<ViewHolder>();
		mark = 0;
		childView = inflater.inflate(R.layout.hrprofile_fragemnt_family_member_template, null);
		childView.setId(mark);
		if(families != null && families.size() > 0){
			FamilyMember bean = families.get(0);
			childView.setTag(Long.valueOf(bean.getId()));//保存上个页面传递过来的数据
		}else{
			childView.setTag(0l);//新添加数据，默认id为0
		}
		mContainer.addView(childView,mark);
		getViewInstance(childView);
	}

	private void getViewInstance(View v) {
		ViewHolder vh = new ViewHolder();
		vh.id = v.getId();
		// The cast needs the tag to be a Long, which is why tags are set with Long.valueOf or the
		// 0l literal.
		vh.tagId = (Long)v.getTag();
		vh.text_space = (TextView) v.findViewById(R.id.text_space);
		vh.name = (CustomerEditText)v.findViewById(R.id.name);
		vh.relation = (CustomerTextView)v.findViewById(R.id.relation);
		vh.age = (CustomerEditText)v.findViewById(R.id.age);
		vh.company = (CustomerEditText)v.findViewById(R.id.company);
		vh.position = (CustomerEditText)v.findViewById(R.id.position);
		vh.phone = (CustomerEditText)v.findViewById(R.id.phone);
		vh.politics_status = (CustomerTextView)v.findViewById(R.id.politics_status);
		vh.deleteMark = (Button) v.findViewById(R.id.delete);
		// Every row shares these listener instances; they tell rows apart by the parent view id.
		vh.politics_status.setOnRightClickListener(politicalStatusListener);
		vh.deleteMark.setOnClickListener(deleteMarkClick);
		vh.relation.setOnRightClickListener(relationListener);
		vh.phone.setOnTextChangeListener(textChangeListener);
		// Only rows with a nonzero id get a visible delete button and spacer here; the first row
		// keeps what the template defines.
		if(mark != 0){
			vh.deleteMark.setVisibility(View.VISIBLE);
			vh.text_space.setVisibility(View.VISIBLE);
		}
		lsvh.add(vh);
		ls_childView.add(v);
	}
	private View.OnClickListener deleteMarkClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			cancleDialog(view);
		}
	};
	
	/**
	 * 删除数据
	 * @param view
	 */
	private void cancleDialog(final View view) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(R.string.hrprofile_dialog_delete));
		builder.setPositiveButton(getResources().getString(R.string.hrprofile_dialog_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						View parents = (View) view.getParent();
						// The loop bound is the child count, so the container and lsvh must hold
						// the same number of rows.
						for(int i = 0; i < mContainer.getChildCount(); i++){
							if(parents.getId() == lsvh.get(i).id){
								// Removes the child, holder and row view at the same index to keep
								// the three lists aligned; ids are unique, so at most one row
								// matches.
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
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	class ViewHolder{
		int id = -1;
		Button deleteMark;
		long tagId;
		TextView text_space;
		CustomerEditText name;
		CustomerTextView relation;
		CustomerEditText age;
		CustomerEditText company;
		CustomerEditText position;
		CustomerEditText phone;
		CustomerTextView politics_status;
		boolean flag = true;
		
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_family) {//添加家庭成员
			mark ++;
			childView = inflater.inflate(R.layout.hrprofile_fragemnt_family_member_template, null);
			childView.setId(mark);
			// New rows carry id 0, so saveResult sends id 0 for them.
			childView.setTag(0l);
			mContainer.addView(childView);
			getViewInstance(childView);
		}
	}
	
	public void saveResult(){
		if(lsvh != null && lsvh.size() > 0){
			List<FamilyMember> list = new ArrayList<FamilyMember>();
			// Rows are written in screen order; deleted rows are no longer in lsvh, so they drop
			// out of the list.
			for(int i = 0; i < lsvh.size() ; i ++){
				ViewHolder vh = lsvh.get(i);
				FamilyMember fm = new FamilyMember();
				fm.setId(vh.tagId);
				fm.setSfamilyName(vh.name.getResultContent());
				fm.setSrelation(vh.relation.getResultContent());
				// An empty age becomes 0; any other text goes through Integer.parseInt, e.g. "42"
				// gives 42.
				fm.setIage(!TextUtils.isEmpty(vh.age.getResultContent())?Integer.parseInt(vh.age.getResultContent()):0);
				fm.setScompany(vh.company.getResultContent());
				fm.setSpolitics(vh.politics_status.getResultContent());
				fm.setSposition(vh.position.getResultContent());
				fm.setSphone(vh.phone.getResultContent());
				list.add(fm);
			}
			
			// Replaces the member list on the PersonListItem shared with the activity.
			result.setFamilies(list);
		}
		
	}
	
	public boolean getVerify(){
		// Stops at the first invalid row: flags true, false, true give false. With no holders the
		// previous value is returned.
		for(ViewHolder vh : lsvh){
			if(!vh.flag){
				verify = false;
				break;
			}else{
				verify = true;
			}
		}
		return verify;
	}
	/**
	 * The lifecycle overrides below only call super.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
