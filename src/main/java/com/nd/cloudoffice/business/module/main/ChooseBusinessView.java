/*
 * Shows business opportunities sorted by the first letter of their pinyin name, lets the user pick
 * one or several, and returns the picks to the calling screen. onInit reads the earlier picks and
 * the single/multi mode from the launching intent, then wires the side bar, row clicks and search
 * box. setData turns the VBusiness list into BusinessEntity rows, marks rows already picked, sorts
 * them and binds the adapter. filterData narrows the shown rows as the user types. mSelectedList
 * holds the current picks: row clicks edit it, and setResult returns it with RESULT_OK.
 */
package com.nd.cloudoffice.business.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseView;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.widget.sortlistview.BusinessComparator;
import com.nd.cloudoffice.business.widget.sortlistview.BusinessEntity;
import com.nd.cloudoffice.crm.widget.sortview.CharacterParser;
import com.nd.cloudoffice.crm.widget.sortview.SideBar;
import com.nd.cloudoffice.business.widget.sortlistview.SortBusinessAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseBusinessView extends BaseView{

	@InjectView(value = "backImg", clickEvent = "cancelClick")
	ImageView backImg;
	@InjectView(value = "tv_comfirm", clickEvent = "comfirmClick")
	TextView tv_comfirm;
	@InjectView("edit_search_link")
	EditText editSearchLink;
	@InjectView("ll_data")
	LinearLayout llData;
	@InjectView("ll_no_data")
	LinearLayout llNoData;
	@InjectView("lv_linkman")
	ListView lvLinkman;
	@InjectView("sidebar_linkman")
	SideBar sidebarLinkman;
	@InjectView("tv_dialog")
	TextView tvDialog;
	private SortBusinessAdapter adapter;
	/**
	 * Last list given to setData; filterData checks it to know whether rows and the adapter exist
	 * yet.
	 */
	List<VBusiness> listData = new ArrayList<VBusiness>();
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full sorted row list built by setData; filterDateList holds the rows currently shown.
	 */
	private List<BusinessEntity> sourceDateList;

	private boolean createLinkmanflag;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private BusinessComparator pinyinComparator;
	private List<BusinessEntity> selectedList = new ArrayList<BusinessEntity>();
	private long bussId;
	
	/**
	 * Picks made so far. onInit replaces it with the intent's list when that list is non-empty,
	 * and setResult sends it back.
	 */
	private List<BusinessEntity> mSelectedList=new ArrayList<BusinessEntity>();
	public static final String BUSINESS = "business"; 
	public static final String MULTI = "multi";
	/**
	 * Read from the MULTI extra in onInit, true when the extra is absent.
	 */
	private boolean isMulti = true; // 默认为多选
	
	@Override
	public int getLayoutId() {
		return R.layout.controller_choose_business;
	}

	@Override
	protected void onInit() {
		super.onInit();
		// The BUSINESS extra carries entries picked earlier so they appear checked; a missing or
		// empty list keeps the fresh empty list.
		List<BusinessEntity> list = (List<BusinessEntity>)getActionController().getIntent()
				.getSerializableExtra(BUSINESS);
		isMulti = getActionController().getIntent().getBooleanExtra(MULTI, true);
		if(list != null && list.size() >0){
			mSelectedList = list;
		}
		initViews();
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new BusinessComparator();

		sidebarLinkman.setTextView(tvDialog);
		sidebarLinkman.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Until setData has loaded rows the adapter can still be null, so letter touches
				// are ignored.
				if(sourceDateList==null||sourceDateList.size()<=0){
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lvLinkman.setSelection(position);
				}
			}
		});

		/**
		 * item的单击事件
		 */
		lvLinkman.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes filterDateList, the rows shown after searching, not the full
				// list; the size check ignores any position past its end.
				if(filterDateList!=null&&filterDateList.size()>position){
					if(isMulti){
						BusinessEntity entity = filterDateList.get(position);
						if(entity.isSelected()){   // 用户点击取消商机
							entity.setSelected(false);
							// Matched by business id, because entries passed in through the intent
							// are different objects from the list rows.
							for(int i=0;i<mSelectedList.size();i++) {
								BusinessEntity model = mSelectedList.get(i);
								if(model.getBuninessId() == entity.getBuninessId()){
									mSelectedList.remove(model);
								}
							}
						}else{  // 未选中状态,用户点击选择商机
							entity.setSelected(true);
							mSelectedList.add(entity);
						}
						adapter.notifyDataSetChanged();
					}else{
						// In single mode, picking a row replaces any earlier pick and confirms at
						// once through the controller, so one tap closes the screen; tapping the
						// picked row only unpicks it.
						BusinessEntity entity = filterDateList.get(position);
						if(entity.isSelected()){
							entity.setSelected(false);
							for(int i=0;i<mSelectedList.size();i++) {
								BusinessEntity model = mSelectedList.get(i);
								if(model.getBuninessId() == entity.getBuninessId()){
									mSelectedList.remove(model);
								}
							}
							adapter.notifyDataSetChanged();
						}else{
							entity.setSelected(true);
							mSelectedList.clear();
							mSelectedList.add(entity);
							adapter.notifyDataSetChanged();
							((ChooseBusinessController)getActionController()).comfirmClick();
						}
					}
				}
			}
		});

		// 根据输入框输入值的改变来过滤搜索
		editSearchLink.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	private List<BusinessEntity> filterDateList;
	
	/**
	 * On a null or empty list only the no-data layout is shown, and the old rows and adapter are
	 * kept. Otherwise rows are rebuilt, sorted, shown unfiltered, and the adapter is created on
	 * the first call and updated after that.
	 */
	public void setData(List<VBusiness> obj){
		 this.listData=obj;
		
		if(obj!=null&&obj.size()>0){
			llData.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
			sourceDateList = filledDataByList(obj);
			Collections.sort(sourceDateList, pinyinComparator);
			// Both fields point to the same list, so an empty search shows every row.
			filterDateList = sourceDateList;
			if (adapter == null) {
				adapter = new SortBusinessAdapter(getActionController(), sourceDateList);
			} else {
				adapter.updateListView(sourceDateList);
				adapter.notifyDataSetChanged();
			}
			lvLinkman.setAdapter(adapter);
		}else{
			llData.setVisibility(View.GONE);
			llNoData.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * 为ListView填充数据
	 * 
	 * @param data 
	 * @return
	 */
	private List<BusinessEntity> filledDataByList(List<VBusiness> data) {
		// Builds one row per VBusiness, copying its id, owner name and owner id; a null or empty
		// name becomes "".
		List<BusinessEntity> mSortList = new ArrayList<BusinessEntity>();
		if(data!=null)
		for (int i = 0; i < data.size(); i++) {
			BusinessEntity sortModel = new BusinessEntity();
			sortModel.setBuninessId(data.get(i).getBusinessId());
			sortModel.setName(TextUtils.isEmpty(data.get(i).getBusinessName()) ? "" : data.get(i).getBusinessName());
			sortModel.setOwnerName(data.get(i).getOwnerName());
			sortModel.setOwnerId(data.get(i).getOwnerId());

			if(TextUtils.isEmpty(data.get(i).getBusinessName())){
				// The blank name is written back into the source object so getSelling receives ""
				// instead of null.
				data.get(i).setBusinessName("");
			}
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(data.get(i).getBusinessName());
			// The first pinyin letter is uppercased, and an empty pinyin gives "#". For example, a
			// name whose pinyin begins "shang" gives "S". A name starting with "3" gives "3",
			// which fails the [A-Z] test below and becomes "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			
			mSortList.add(sortModel);
		}
		// Rows whose id matches an earlier pick are flagged as selected so they show as checked;
		// set writes back the same object.
		if(mSelectedList!=null&&mSelectedList.size() >0){
			for(BusinessEntity selectedModel:mSelectedList){
				for(BusinessEntity sen : mSortList){
					if(sen.getBuninessId()==selectedModel.getBuninessId()){
						int index = mSortList.indexOf(sen);
						BusinessEntity entity = sen;
						sen.setSelected(true);
						mSortList.set(index, entity);
					}
				}
			}
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		
		// 没有数据时列表和适配器尚未建立
		if(listData==null||listData.size()<=0){
			return;
		}
		filterDateList = new ArrayList<BusinessEntity>();

		// Empty search text restores the full list.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (BusinessEntity sortModel : sourceDateList) {
				String name = sortModel.getName();
				// A row matches if its name contains the text or its pinyin starts with it. For
				// example, typing "sh" finds names whose pinyin begins with "sh". Both tests are
				// case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
					continue;
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// After this, row clicks read positions from the new filterDateList.
		adapter.updateListView(filterDateList);
	}

	/**
	 * Puts mSelectedList under the BUSINESS key, sets RESULT_OK and finishes, so the caller reads
	 * the picks back with that same key.
	 */
	public void setResult(){
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable(BUSINESS, (Serializable)mSelectedList);
		intent.putExtras(b);
		getActionController().setResult(Activity.RESULT_OK, intent);
		getActionController().finish();
	}
}
