/*
 * Lets the user pick one or several contacts from the full contact list and returns them to the
 * caller. onCreate reads the preselected contacts and the multi-select flag from the intent,
 * builds the views, then loads every contact in one request on NDApp.threadPool. filledDataByList
 * turns the loaded entities into SortModels with a first-letter index, marks the ones already in
 * mSelectedList, sorts them and gives them to the SortAdapter. filterData narrows that list as the
 * search text changes. Taps toggle entries in mSelectedList, which is sent back under the CONTACTS
 * key when the user confirms or, in single mode, on the first new pick.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.entity.ContactsEntity;
import com.nd.cloudoffice.crm.widget.sortview.CharacterParser;
import com.nd.cloudoffice.crm.widget.sortview.PinyinComparator;
import com.nd.cloudoffice.crm.widget.sortview.SideBar;
import com.nd.cloudoffice.crm.widget.sortview.SortAdapter;
import com.nd.cloudoffice.crm.widget.sortview.SortModel;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 多选联系人
 */

public class CrmContactsSelectActivity extends Activity  implements View.OnClickListener{
	/**
	 * Intent extra keys. MULTI is read as a boolean; CONTACTS carries both the incoming
	 * preselected list and the result.
	 */
	public static final String MULTI = "isMulti";
	public static final String CONTACTS = "contacts";
	private CharacterParser characterParser;
	/**
	 * Rows currently shown; it is passed to the adapter after each rebuild or filter, and click
	 * positions are used as indexes into it.
	 */
	private List<SortModel> mSortList = new ArrayList<SortModel>();
	/**
	 * Chosen contacts, matched to rows by contacts id. It outlives each rebuild of mSortList, so
	 * selections survive filtering.
	 */
	private List<SortModel> mSelectedList = new ArrayList<SortModel>();
	private boolean isMulti = true;//默认可多选
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView tv_dialog;
	private SortAdapter adapter;
	private EditText searchContact;
	private ListView sortListView;
	/**
	 * Last full result from the server; filterData always rebuilds from it, never from the
	 * filtered rows.
	 */
	private List<ContactsEntity> dataList = new ArrayList<ContactsEntity>();

	private Runnable getContactsList = new Runnable() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			try {
				hashMap.put("orderBy", "dupdateTime desc");
				hashMap.put("type", 5);
				// pagesize Integer.MAX_VALUE with pageindex 1 asks for all contacts in a single
				// page, which is then re-sorted locally by pinyin.
				hashMap.put("pagesize", Integer.MAX_VALUE);
				hashMap.put("pageindex", 1);
				dataList = CustomerBz.getContactsList(hashMap);
				// A null result leaves the list as it was; rows are only built on the UI thread.
				if (dataList != null) {
					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							filledDataByList(dataList);
						}
					});
				}
			} catch (Exception e) {
				ToastHelper.displayToastShort(CrmContactsSelectActivity.this, "请求异常");
				e.printStackTrace();
			}
		}
	};

	public CrmContactsSelectActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is accepted only when it is non-empty, so a missing or empty extra keeps the
		// default empty list.
		List<SortModel> list = (List<SortModel>) getIntent().getSerializableExtra(CONTACTS);
		isMulti = getIntent().getBooleanExtra(MULTI, true);
		if(list != null && list.size()>0 ){
			mSelectedList  = list;
		}
		setContentView(R.layout.activity_crm_contacts_select);
		// initView must run before the fetch is submitted, since filledDataByList uses the
		// adapter, characterParser and pinyinComparator created there.
		initView();
		
		NDApp.threadPool.submit(getContactsList);
	}
	
	/**
	 * 分析联系人实体列表，得到拼音列表
	 * 
	 * @param filledDataByList
	 */
	private void filledDataByList(List<ContactsEntity> filledDataByList) {
		// The list is rebuilt from new SortModels on every call, so the selected flag comes only
		// from the match against mSelectedList below.
		mSortList.clear();
		if (filledDataByList != null) {

			for (int i = 0; i < filledDataByList.size(); i++) {
				ContactsEntity contactsEntity = filledDataByList.get(i);
				SortModel sortModel = new SortModel();
				// 设置联系人名称
				sortModel.setName(contactsEntity.getSlinkName());
				sortModel.setOwnerName(contactsEntity.getSownerName());
				sortModel.setCustName(contactsEntity.getScustName());
				sortModel.setContactsId(contactsEntity.getLinkId());
				sortModel.setOwnerId(contactsEntity.getLowner());
				sortModel.setComId(contactsEntity.getComId());
				//姓名停空处理
				if (TextUtils.isEmpty(filledDataByList.get(i).getSlinkName())) {
					// Empty or null names become "" in both the entity and the model, so
					// getSelling and the name matching in filterData get a non-null string.
					filledDataByList.get(i).setSlinkName("");
					sortModel.setName("");
				}
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(filledDataByList.get(i).getSlinkName());
				// The index letter is the upper-cased first character of the pinyin. For example,
				// a pinyin starting with "zh" gives "Z"; a first character outside A-Z, or an
				// empty pinyin, gives "#".
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1)
						.toUpperCase() : "#";
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}

			// 刷新id相同的联系人
			if(mSelectedList != null && mSelectedList.size()>0){
				// Each preselected contact marks every row that has the same contacts id as
				// selected.
				for (SortModel smSelectedList  : mSelectedList) {
					for (SortModel smSortList  : mSortList ) {
						if(smSortList.getContactsId() == smSelectedList.getContactsId()){
							int position = mSortList .indexOf(smSortList);
							smSortList.setSelected(true);
							mSortList .set(position, smSortList);
						}
					}
				}
			}
			// 根据a-z进行排序源数据
			Collections.sort(mSortList, pinyinComparator);
			adapter.updateListView(mSortList);
		}
	}

	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// Clearing the search shows the full list again, but only once contacts have loaded;
		// otherwise the current rows stay.
		if (TextUtils.isEmpty(filterStr)) {
			if (dataList != null && dataList.size() > 0) {
				filledDataByList(dataList);
			}
		} else {
			//得到过滤器处理过的filterDateList 。 
			filledDataByList(dataList);
			for (SortModel sm : mSortList) {
				String name = sm.getName();
				// A row matches when its name contains the text or its getSelling result starts
				// with it. For example, "ann" matches the name "Joanna" by substring.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sm);
				}
			}

			// mSortList now holds only the matches, so click positions refer to the filtered rows.
			mSortList = filterDateList;

			// 根据a-z进行排序
			Collections.sort(mSortList, pinyinComparator);
			adapter.updateListView(mSortList);
		}
		
	}

	private void initView() {

		tv_dialog = (TextView) this.findViewById(R.id.tv_dialog);
		findViewById(R.id.btn_ationbar_back).setOnClickListener(this);
		findViewById(R.id.tv_comfirm).setOnClickListener(this);

		searchContact = (EditText) findViewById(R.id.searchContact);
		searchContact.addTextChangedListener(new TextWatcher() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters on every keystroke, from onTextChanged rather than afterTextChanged.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		sortListView = (ListView) findViewById(R.id.sortListView);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps to the first row under the touched letter; -1 means no row has that
				// letter, and the list does not move.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sideBar.setTextView(tv_dialog);

		// 初始化汉字转换成拼音的类
		adapter = new SortAdapter(this, mSortList);
		sortListView.setAdapter(adapter);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions past the end of mSortList.
				if (mSortList != null && mSortList.size() > position) {
					//可以多选时
					if (isMulti) {
						//获取此联系人
						SortModel mSortModel = mSortList.get(position);
						//如果此联系人已经选择了则取消，否则添加到已选择列表
						if (mSortModel.isSelected()) {
							mSortModel.setSelected(false);
							for (int i = 0; i < mSelectedList.size(); i++) {
								SortModel selelctedModel = mSelectedList.get(i);
								// Removes entries by contacts id rather than by object, because
								// preselected entries from the intent are different objects from
								// the rebuilt rows.
								if (selelctedModel.getContactsId() == mSortModel.getContactsId()) {
									mSelectedList.remove(selelctedModel);
								}
							}
						} else {
							mSortModel.setSelected(true);
							mSelectedList.add(mSortModel);
						}
						adapter.notifyDataSetChanged();
					} else {
						//获取此联系人
						SortModel mSortModel = mSortList.get(position);
						//如果此联系人已经选择了则取消，否则添加到已选择列表
						if (mSortModel.isSelected()) {
							mSortModel.setSelected(false);
							for (int i = 0; i < mSelectedList.size(); i++) {
								SortModel selelctedModel = mSelectedList.get(i);
								if (selelctedModel.getContactsId() == mSortModel.getContactsId()) {
									mSelectedList.remove(selelctedModel);
								}
							}
							adapter.notifyDataSetChanged();
						} else {
							// In single mode a new pick is added and the whole mSelectedList is
							// returned at once, so any entries still selected from before come
							// back with it. Tapping a selected row only deselects it.
							mSortModel.setSelected(true);
							mSelectedList.add(mSortModel);
							adapter.notifyDataSetChanged();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable(CONTACTS, (Serializable) mSelectedList);
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							finish();

						}
					}
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_ationbar_back) {//返回按钮
			finish();
		} else if (viewId == R.id.tv_comfirm) {//确认
			// Confirm returns mSelectedList as it stands, possibly empty, with RESULT_OK.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(CONTACTS, (Serializable) mSelectedList);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
