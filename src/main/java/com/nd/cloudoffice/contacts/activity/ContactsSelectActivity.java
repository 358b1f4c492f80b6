/*
 * Contact picker opened for a result. It loads all type-5 contacts on NDApp.threadPool and turns
 * them into SortModel rows, each with a first-letter index, on the UI thread. The user can filter
 * by name or pinyin and jump to a letter with the SideBar. Contacts the caller has already chosen
 * arrive in the CONTACTS extra and are marked selected, and the selected list is returned in the
 * same extra with RESULT_OK. In single-select mode a pick returns at once; in multi-select mode
 * the confirm button returns the list.
 */
package com.nd.cloudoffice.contacts.activity;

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

import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contacts.BaseActivity;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.bz.BzContacts;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.crm.widget.sortview.CharacterParser;
import com.nd.cloudoffice.crm.widget.sortview.PinyinComparator;
import com.nd.cloudoffice.crm.widget.sortview.SideBar;
import com.nd.cloudoffice.crm.widget.sortview.SortAdapter;
import com.nd.cloudoffice.crm.widget.sortview.SortModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人选择界面
 */
public class ContactsSelectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Displays sortModels; updateListView gives it the new rows after each reload or filter.
	 */
	private SortAdapter sortAdapter;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private TextView dialogText;
	private EditText searchEdit;
	private ListView sortListView;
	private SideBar sideBar;

	/** 客户列表 */
	private List<ContactsEntity> contactsList = new ArrayList<ContactsEntity>();
	/**
	 * The rows currently shown. They are built from contactsList and replaced by the filtered list
	 * in filterContacts.
	 */
	private List<SortModel> sortModels = new ArrayList<SortModel>();
	/**
	 * Contacts to hand back to the caller. They are seeded from the CONTACTS extra and kept across
	 * filtering and reloads.
	 */
	private List<SortModel> selectedModels = new ArrayList<SortModel>();

	public static final String CONTACTS = "contacts";
	/**
	 * A boolean extra: true or absent allows several picks, while false returns on the first pick.
	 */
	public static final String MULTI = "multi";
	private boolean multiSelect = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//获取页面已选联系人
		List<SortModel> list = (List<SortModel>) getIntent().getSerializableExtra(CONTACTS);
		multiSelect = getIntent().getBooleanExtra(MULTI, true);
		if (Helper.isNotEmpty(list)) {
			selectedModels = list;
		}
		setContentView(R.layout.cloudcontacts_select);
		initViews();

		// Loading starts after initViews so that sortAdapter already exists when the results are
		// posted back.
		NDApp.threadPool.submit(loadContactsTask);
	}

	private void initViews() {
		dialogText = findView(R.id.tv_dialog);

		findView(R.id.btn_ationbar_back).setOnClickListener(this);
		findView(R.id.tv_comfirm).setOnClickListener(this);

		searchEdit = findView(R.id.searchContact);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before , int count) {

				filterContacts(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		sortListView = (ListView) findViewById(R.id.sortListView);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection returns -1 when no row starts with the touched letter, and
				// the list then stays where it is.
				int position = sortAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sideBar.setTextView(dialogText);

		sortAdapter = new SortAdapter(this, sortModels);
		sortListView.setAdapter(sortAdapter);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The size check keeps a tap from indexing past the current row list, which may be
				// a filtered one.
				if (sortModels != null && sortModels.size() > position) {
					//多选
					if (multiSelect) {
						SortModel entity = sortModels.get(position);
						// A selected row is unselected and removed from selectedModels by contact
						// id rather than by object, because populateSortModels creates new row
						// objects on every rebuild.
						if (entity.isSelected()) {
							entity.setSelected(false);
							for (int i = 0; i < selectedModels.size(); i++) {
								SortModel sModel = selectedModels.get(i);
								if (sModel.getContactsId() == entity.getContactsId()) {
									selectedModels.remove(sModel);
								}
							}
						} else {
							entity.setSelected(true);
							selectedModels.add(entity);
						}
						sortAdapter.notifyDataSetChanged();
					} else {
						//单选
						SortModel entity = sortModels.get(position);
						if (entity.isSelected()) {
							entity.setSelected(false);
							for (int i = 0; i < selectedModels.size(); i++) {
								SortModel sModel = selectedModels.get(i);
								if (sModel.getContactsId() == entity.getContactsId()) {
									selectedModels.remove(sModel);
								}
							}
							sortAdapter.notifyDataSetChanged();
						} else {
							entity.setSelected(true);
							selectedModels.add(entity);
							
							sortAdapter.notifyDataSetChanged();
							
							// Single-select returns right after the pick, with all of
							// selectedModels, which includes any models the caller passed in.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable(CONTACTS, (Serializable) selectedModels);
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
			}
		});

	}

	/**
	 * 根据输入框中的值来过滤联系人为sortModels的值
	 * 
	 * @param filterStr
	 */
	private void filterContacts(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// An empty filter restores the full list from contactsList.
		if (TextUtils.isEmpty(filterStr)) {
			if (Helper.isNotEmpty(contactsList)) {
				populateSortModels(contactsList);
			}
		} else {
			// Filters the full list rebuilt from contactsList, so removing characters widens the
			// result again.
			if (Helper.isNotEmpty(contactsList)) {
				// The full list is rebuilt before filtering, so deleting characters widens the
				// result again.
				populateSortModels(contactsList);
			}
			for (SortModel sortModel : sortModels) {
				String name = sortModel.getName();
				// A row matches when its name contains the text or its pinyin starts with it; for
				// example, "zh" matches a name whose pinyin begins with "zh".
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
			// sortModels now points at the filtered list, and the next populateSortModels call
			// clears and refills that list object.
			sortModels = filterDateList;
			// 根据a-z进行排序
			Collections.sort(sortModels,  pinyinComparator);
			sortAdapter.updateListView(sortModels);
		}
	}
	
	/**
	 * 填充联系人列表
	 * @param data
	 */
	private void populateSortModels(List<ContactsEntity> data) {
		sortModels.clear();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				ContactsEntity entity = data.get(i);
				SortModel sortModel = new SortModel();
				sortModel.setName(entity.getSlinkName()); // 联系人名称
				sortModel.setOwnerName(entity.getSownerName());
				sortModel.setCustName(entity.getScustName());
				sortModel.setContactsId(entity.getLinkId());
				sortModel.setOwnerId(entity.getLowner());
				sortModel.setComId(entity.getComId());

				String pinyin;
				// 汉字转换成拼音
				if (TextUtils.isEmpty(data.get(i).getSlinkName())) {
					data.get(i).setSlinkName("");
				}

				String selling = characterParser.getSelling(data.get(i).getSlinkName());
				// The sort letter is the upper-cased first pinyin letter. An empty name, or a
				// first letter outside A-Z, is filed under "#"; for example, pinyin "li" gives "L"
				// and a leading digit gives "#".
				pinyin = selling.isEmpty() ? "#" : selling.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (pinyin.matches("[A-Z]")) {
					sortModel.setSortLetters(pinyin.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				sortModels.add(sortModel);
			}
			
			// Rows whose contact id appears in selectedModels are marked again, so the selection
			// survives rebuilds and filtering.
			if (Helper.isNotEmpty(selectedModels)) {
				for (SortModel selectedModel : selectedModels) {
					for (SortModel sortModel : sortModels) {
						if (sortModel.getContactsId() == selectedModel.getContactsId()) {
							int index = sortModels.indexOf(sortModel);
							sortModel.setSelected(true);
							sortModels.set(index, sortModel);
						}
					}
				}
			}

			// 根据a-z进行排序
			Collections.sort(sortModels, pinyinComparator);
			sortAdapter.updateListView(sortModels);
		}
	}

	/**
	 * 加载联系人列表的任务
	 */
	private Runnable loadContactsTask = new Runnable() {

		@Override
		public void run() {

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();

			try {

				// Requests all type-5 contacts, most recently updated first, in a single page of
				// Integer.MAX_VALUE rows.
				paramsMap.put("orderBy", "dupdateTime desc");
				paramsMap.put("type", 5);
				paramsMap.put("pagesize", Integer.MAX_VALUE);
				paramsMap.put("pageindex", 1);

				// contactsList is written on this worker thread and read on the UI thread through
				// the posted populate call.
				contactsList = BzContacts.getContactsList(paramsMap);

				// When the result is empty nothing is posted, so the list stays empty and no
				// message appears.
				if (Helper.isNotEmpty(contactsList)) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							populateSortModels(contactsList);
						}
					});
				}
			} catch (Exception e) {
				// Toast 只能在主线程显示
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						displayToast(getResources().getString(R.string.cloudcontacts_hint_server_error));
					}
				});
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.btn_ationbar_back) {
			// Back finishes without calling setResult, so the caller receives the default canceled
			// result.
			finish();
		} else if (viewId == R.id.tv_comfirm) {
			// Confirm returns every selected model, including models passed in by the caller that
			// were never shown or changed here.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(CONTACTS, (Serializable) selectedModels);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
