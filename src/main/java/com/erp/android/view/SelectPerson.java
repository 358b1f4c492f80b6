/*
 * Lets the user pick people from a list and returns them to the caller, either one person at once
 * on a row tap or several checked rows confirmed with the OK button. The "often" and "all" tabs
 * share one content view; a tab switch, typed text or the search button each loads a list on
 * NDApp.threadPool and hands it back on the UI thread to setListAdapter. setListAdapter reorders
 * the list by inputString using one of three comparators, then builds the SimpleAdapter. listData
 * holds the list on screen, inputString the search term, and mChoiceItems the checked people keyed
 * by personCode, seeded from intent extras. onBaseCreate reads the extras before findControls and
 * initControls, since both depend on them.
 */
package com.erp.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.erp.android.common.BaseActivity;
import com.erp.android.utils.HeadImageLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzDepartment;
import nd.erp.android.bz.BzPeople;
import nd.erp.android.bz.BzSysFrame;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.control.NDButton;
import nd.erp.android.entity.EnDepartment;
import nd.erp.android.entity.SyncPerson;
import nd.erp.android.library.R;
import nd.erp.sdk.util.ToastHelper;

/**
 * 选择人员窗口
 *
 */
public class SelectPerson extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TabHost.TabContentFactory {

	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	private TextWatcher txtEdit_onChanged = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(final CharSequence arg0, int arg1, int arg2, int arg3) {
			// A search starts only when the trimmed text differs from the last term; the stored
			// term is also lowercased so it matches the lowercased pinyin and names in the
			// comparators.
			if (!arg0.toString().trim().equals(inputString)) {
				inputString = arg0.toString().trim().toLowerCase();
				// Captured once so the background query and the UI callback both see the term that
				// was current at submit time.
				final String term = inputString;
				findViewById(R.id.fullscreen_loading_indicator).setVisibility(View.VISIBLE);
				NDApp.threadPool.submit(new AsyncRunner(null) {
					@Override
					public void run() {
						final List<Map<String, String>> result = BzSysFrame.getPerson(term);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Discards results of a query whose term was replaced by later
								// typing, so a slow earlier query cannot overwrite a newer list;
								// the newer query hides the loading indicator.
								if (!term.equals(inputString)) {
									return;
								}
								listData = result;
								setListAdapter(listData);
								findViewById(R.id.fullscreen_loading_indicator).setVisibility(View.GONE);
							}
						});
					}
				});
			}
		}
	};

	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
		public void onTabChanged(final String tabId) {
			findViewById(R.id.fullscreen_loading_indicator).setVisibility(View.VISIBLE);
			// The "often" tab hides the search bar and enlarges its own label; the "all" tab shows
			// the bar and clears it. Clearing fires onTextChanged, which starts a second
			// getPerson("") query if inputString was not already empty.
			if (tabId.equals("often")) {
				titleView.setVisibility(View.GONE);
				mTvCommon.setTextSize(20);
				mTvAll.setTextSize(15);

			} else if (tabId.equals("all")) {
				titleView.setVisibility(View.VISIBLE);
				txtEdit.setText("");
				mTvCommon.setTextSize(15);
				mTvAll.setTextSize(20);
			}

			NDApp.threadPool.submit(new AsyncRunner(null) {
				@Override
				public void run() {
					// listData is assigned on the pool thread and read in the UI runnable that
					// follows.
					if (tabId.equals("often")) {
						listData = oftenData();
					} else if (tabId.equals("all")) {
						listData = BzSysFrame.getPerson("");
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setListAdapter(listData);
							findViewById(R.id.fullscreen_loading_indicator).setVisibility(View.GONE);
						}
					});
				}
			});
		}
	};
	private AdapterView.OnItemClickListener selectList_onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
			//多选情况下单击条目不做处理
			if (mMultiChoice) {
				return;
			}
			final Map<String, Object> item = (Map<String, Object>) adapterView.getAdapter().getItem(arg2);

			// In single-choice mode the row text has the form name(code): the last character is
			// dropped and the rest split on "(". Example: "Name(00123)" becomes "Name(00123" and
			// then ["Name", "00123"].
			String str = (String) item.get("text");
			if (str.length() > 0) {
				str = str.substring(0, str.length() - 1);
			}
			final String strs[] = str.split("\\(");
			// Rows with a depCode are saved locally on a pool thread: the person is inserted if
			// needed, and the department only if BzDepartment does not have it yet. The activity
			// finishes without waiting for this.
			if (item.get("depCode") != null) {
				NDApp.threadPool.submit(new AsyncRunner(new HashMap<String, Object>()) {
					@Override
					public void run() {
						if (item.get("depCode") != null) {
							/**
							 * 将人员及部门信息保存到本地
							 */
							SyncPerson sp = new SyncPerson();
							sp.setsDepCode((String) item.get("depCode"));
							sp.setsPersonCode((String) item.get("personCode"));
							sp.setsPersonName((String) item.get("personName"));
							sp.setsPersonPY((String) item.get("sPersonPY"));
							BzPeople.checkAndInsertIntoPerson(sp);
							if (!BzDepartment.isDeptExist((String) item.get("depCode"))) {
								EnDepartment dept = new EnDepartment();
								dept.setsDepName((String) item.get("depName"));
								dept.setlDepGrade((String) item.get("lDepGrade"));
								dept.setsDepCode((String) item.get("depCode"));
								dept.setsFDepCode((String) item.get("sFDepCode"));
								BzDepartment.insertDept(dept);
							}
						}
					}
				});
			}

			// The caller receives the code and name parsed from the row text, not the map's
			// personCode and personName fields.
			Intent intent = new Intent();
			intent.putExtra("personCode", strs[1]);
			intent.putExtra("personName", strs[0]);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	private View.OnClickListener btnOk_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			// Returns every checked entry, including ones preset through KEY_CHOICE_ITEMS that
			// were never unchecked, even if they are not in the list on screen.
			intent.putExtra("result", new ArrayList(mChoiceItems.values()));
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	private View.OnClickListener btnCancel_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	/**
	 * Runs BzPeople.selectPersonByStr; an empty result shows a toast and still sets the empty
	 * adapter, so the list is cleared.
	 */
	private View.OnClickListener btnSelectPerson_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			findViewById(R.id.fullscreen_loading_indicator).setVisibility(View.VISIBLE);
			final String query = txtEdit.getText().toString();
			NDApp.threadPool.submit(new AsyncRunner(new HashMap<String, Object>()) {
				@Override
				public void run() {
					// This query uses the raw box text, not the trimmed, lowercased inputString.
					// The result is stored in listData on the UI thread.
					final List<Map<String, String>> result = BzPeople.selectPersonByStr(query);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listData = result;
							if (listData.size() == 0) {
								ToastHelper.displayToastShort(SelectPerson.this, getString(R.string.erp_library_all_project_no_result));
							}
							setListAdapter(listData);
							findViewById(R.id.fullscreen_loading_indicator).setVisibility(View.GONE);
						}
					});
				}
			});
		}
	};


	/**
	 * Boolean extra; when true, rows show checkboxes, the OK button is set up, and row taps are
	 * ignored.
	 */
	public static final String KEY_MULTI_CHOICE = "multiple_choice";
	/**
	 * 对SelectPerson支持常用人员的Key,如果不配置则直接使用BzSysFrame.getOftenPerson()
	 */
	public static final String KEY_DATA = "defaultOftenData";
	/**
	 * 对SelectPerson附加多选的属性数据
	 */
	public static final String KEY_CHOICE_ITEMS = "defaultChoiceItems";
	private TextView mTvCommon;
	private TextView mTvAll;
	private NDButton btnCancel;
	private NDButton btnOk;
	private View titleView;
	private TextView txtEdit;
	private Button btnSelectPerson;
	private ListView selectList;
	private TabHost tabHost;
	/**
	 * listData is the list currently bound, written from pool threads; defaultData comes from the
	 * KEY_DATA extra and stays null when that extra is absent.
	 */
	private List<Map<String, String>> listData, defaultData;
	/**
	 * Starts empty, so getReorderingList leaves lists unsorted until the user types.
	 */
	private String inputString = "";
	private boolean mMultiChoice = false;
	/**
	 * Keyed by personCode, so a person checked twice is stored once.
	 */
	private Map<String, Map<String, String>> mChoiceItems = new HashMap<String, Map<String, String>>();

	private void findControls() {
		titleView = findViewById(R.id.selectperson_title);
		txtEdit = (TextView) findViewById(R.id.selectperson_edit);
		selectList = (ListView) findViewById(R.id.selectperson_list);
		btnCancel = (NDButton) findViewById(R.id.selectperson_btnCancel);
		btnOk = (NDButton) findViewById(R.id.btn_ok);

		tabHost = (TabHost) findViewById(R.id.selectperson_tabhost);
		btnSelectPerson = (Button) findViewById(R.id.selectperson_btn);
	}

	/**
	 * Sorts the given list in place and returns the same list. Only one rule applies: all digits
	 * sorts by personCode, all a-z by pinyin, and all CJK characters by name. Mixed input such as
	 * "a1" leaves the order unchanged, as do an empty list or a blank word.
	 */
	private List<Map<String, String>> getReorderingList(List<Map<String, String>> listData,
											  String strWord) {
		Pattern mPattern1 = Pattern.compile("^[0-9]*$");
		Pattern mPattern2 = Pattern.compile("^[a-z]*$");
		Pattern mPattern3 = Pattern.compile("^[\u4e00-\u9fa5]*$");
		Matcher mMatcherNumber = mPattern1.matcher(strWord);
		Matcher mMatcherEnglisth = mPattern2.matcher(strWord);
		Matcher mMatcherChinese = mPattern3.matcher(strWord);

		if (listData.size() > 0 && !strWord.trim().equals("")) {
			if (mMatcherNumber.find()) {
				Collections.sort(listData, new NumberComparator());
			} else if (mMatcherEnglisth.find()) {
				Collections.sort(listData, new FirstNameComparator());
			} else if (mMatcherChinese.find()) {
				Collections.sort(listData, new AllNameComparator());
			}
		}
		return listData;
	}

	private void initControls() {
		// TabHost.setup() must run before addTab when the host is not inside a TabActivity.
		tabHost.setup();
		// newTabSpecView assigns mTvCommon and mTvAll, so both calls must come before the
		// setTextSize calls below.
		ViewGroup tabCommon = newTabSpecView(getString(R.string.erp_library_common),
				R.drawable.erp_library_often_icon);
		ViewGroup tabAll = newTabSpecView(getString(R.string.erp_library_all),
				R.drawable.erp_library_all_icon);
		mTvCommon.setTextSize(20);
		mTvAll.setTextSize(15);

		// Both tabs point to the same content view; only the data placed in selectList changes.
		tabHost.addTab(tabHost.newTabSpec("often").setContent(R.id.selectperson_main).setIndicator(
						tabCommon));
		tabHost.addTab(tabHost.newTabSpec("all").setContent(R.id.selectperson_main).setIndicator(tabAll));

		// 先切换到其他页再切回来，使常用人员默认展开
		tabHost.setCurrentTab(1);
		tabHost.setCurrentTab(0);

		// The tab listener is attached only near the end of this method, so the tab switches above
		// do not load data; the first load is started here instead.
		findViewById(R.id.fullscreen_loading_indicator).setVisibility(View.VISIBLE);
		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {
				listData = oftenData();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setListAdapter(listData);
						// Row taps are enabled only once the first list is bound.
						selectList.setOnItemClickListener(selectList_onItemClick);
						findViewById(R.id.fullscreen_loading_indicator).setVisibility(View.GONE);
					}
				});
			}
		});
		btnCancel.setIconResID(R.drawable.erp_library_cancel);
		btnCancel.setTextColor(getResources().getColor(R.color.text_color_light));
		btnCancel.setGap(17);
		btnCancel.setTextSize(15);
		btnCancel.setText(getString(R.string.erp_library_back));
		// btnOk is styled and shown only in multi-choice mode, though its click listener is
		// attached in both modes.
		if (mMultiChoice) {
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setIconResID(R.drawable.erp_library_save);
			btnOk.setTextColor(getResources().getColor(R.color.text_color_light));
			btnOk.setGap(17);
			btnOk.setTextSize(15);
			btnOk.setText(getString(R.string.erp_library_confirm));
		}
		tabHost.setOnTabChangedListener(onTabChangeListener);
		txtEdit.addTextChangedListener(txtEdit_onChanged);
		btnCancel.setOnClickListener(btnCancel_onClick);
		btnSelectPerson.setOnClickListener(btnSelectPerson_onClick);

		btnOk.setOnClickListener(btnOk_onClick);
	}

	/**
	 * Inflates a tab indicator; the often icon routes the label into mTvCommon and any other icon
	 * into mTvAll, which the tab listener later resizes.
	 */
	private ViewGroup newTabSpecView(String label, int iconId) {
		ViewGroup mView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.erp_library_tab_select, null);
		TextView title = ((TextView) mView.findViewById(R.id.title));
		if(iconId == R.drawable.erp_library_often_icon) {
			mTvCommon = title;
		}else{
			mTvAll = title;
		}
		title.setText(label);
		title.setCompoundDrawablesWithIntrinsicBounds(iconId,0,0,0);
		return mView;
	}


	private void setListAdapter(List<Map<String, String>> listData) {
		List<Map<String, String>> reorderingList = getReorderingList(listData, inputString);
		// Each row shows the "text" and "depName" values; rows are bound from the reordered list.
		final SimpleAdapter adapter = new SimpleAdapter(SelectPerson.this, reorderingList,
				R.layout.erp_library_item_select_person, new String[]{"text", "depName"}, new int[]{
				R.id.selectperson_text, R.id.selectperson_peoDep}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				try {
					Map<String, Object> item = (Map<String, Object>) getItem(position);
					String personCode = (String) item.get("personCode");
					if (mMultiChoice) {
						CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_choice);
						// The listener is removed before setChecked so that rebinding a recycled
						// row does not fire onCheckedChanged and add or remove the wrong person;
						// the tag carries the row map that onCheckedChanged reads.
						checkBox.setOnCheckedChangeListener(null);
						checkBox.setVisibility(View.VISIBLE);
						checkBox.setTag(item);
						checkBox.setChecked(mChoiceItems.containsKey(personCode));
						checkBox.setOnCheckedChangeListener(SelectPerson.this);
					}
					ImageView imageView = (ImageView) view.findViewById(R.id.selectperson_headPic);
					// 异步加载头像
					HeadImageLoader.displayHead(personCode, R.drawable.erp_library_default_photo,
							imageView);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return view;
			}
		};
		selectList.setAdapter(adapter);
	}

	@Override
	public View createTabContent(String tag) {
		// Reuses the tab indicator layout with the often icon, so a call here would point
		// mTvCommon at the new label.
		return newTabSpecView(tag, R.drawable.erp_library_often_icon);
	}

	/**
	 * 优先采用外部配置的数据，如果没有外部的数据则直接使用BzSysFrame中的数据
	 *
	 * @return 使用常用人员时的数据
	 */
	List<Map<String, String>> oftenData() {
		return defaultData != null ? defaultData : BzSysFrame.getOftenPerson();
	}

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		// The layout must be set before findControls looks up its views.
		setContentView(R.layout.erp_library_activity_select_person);

		//判断是否采用多选操作的逻辑，如果是则配置Checkbox
		mMultiChoice = getIntent().getBooleanExtra(KEY_MULTI_CHOICE, false);
		//配置外部常用人员
		defaultData = (List<Map<String, String>>) getIntent().getSerializableExtra(KEY_DATA);
		// Preset choices are keyed by personCode; a later entry with the same code replaces an
		// earlier one.
		List<Map<String, String>> defaultDataItems = (List<Map<String, String>>) getIntent().getSerializableExtra(KEY_CHOICE_ITEMS);
		if (defaultDataItems != null) {
			for (Map<String, String> mapItem : defaultDataItems) {
				String key = mapItem.get("personCode");
				mChoiceItems.put(key, mapItem);
			}
		}

		// The extras are read first so initControls sees mMultiChoice and oftenData sees
		// defaultData.
		this.findControls();
		this.initControls();
	}

	@Override
	protected void onBeforeCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is the row map set in getView, so its personCode is the key in mChoiceItems.
		Map<String, String> mapItems = (Map<String, String>) buttonView.getTag();
		String key = mapItems.get("personCode");
		if (isChecked) {
			mChoiceItems.put(key, mapItems);
		} else {
			mChoiceItems.remove(key);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears focus from the search box each time the screen resumes.
		txtEdit.clearFocus();
	}

	/**
	 * Orders rows by where inputString occurs in personCode, earliest first, with no match treated
	 * as Integer.MAX_VALUE. At equal positions the shorter code comes first, and codes of equal
	 * length go in descending string order. Example with "12": "120" (position 0) comes before
	 * "0120" (position 1).
	 */
	public class NumberComparator implements Comparator<Map<String, String>> {
		@Override
		public int compare(Map<String, String> obj1, Map<String, String> obj2) {
			String str1 = obj1.get("personCode");
			String str2 = obj2.get("personCode");

			int par1 = str1.indexOf(inputString);
			int par2 = str2.indexOf(inputString);
			par1 = (par1 < 0) ? Integer.MAX_VALUE : par1;
			par2 = (par2 < 0) ? Integer.MAX_VALUE : par2;

			if (str1.equals(str2)) {
				return 0;// 相等
			} else {
				if ((par1 <= par2)) {
					if ((par1 == par2) && (str1.length() > str2.length())) {
						return 1;
					} else if ((par1 == par2) && (str1.length() == str2.length())
							&& (str1.compareTo(str2) < 0)) {
						return 1;
					}
					return -1;
				} else {
					return 1;
				}
			}
		}
	}

	/**
	 * Applies the same ordering rule as NumberComparator to the lowercased sPersonPY, with a
	 * missing value treated as an empty string.
	 */
	public class FirstNameComparator implements Comparator<Map<String, String>> {

		@Override
		public int compare(Map<String, String> obj1, Map<String, String> obj2) {
			String str1 = obj1.get("sPersonPY");
			str1 = (str1 == null) ? "" : str1;
			str1 = str1.toLowerCase();
			String str2 = obj2.get("sPersonPY");
			str2 = (str2 == null) ? "" : str2;
			str2 = str2.toLowerCase();

			int par1 = str1.indexOf(inputString);
			int par2 = str2.indexOf(inputString);
			par1 = (par1 < 0) ? Integer.MAX_VALUE : par1;
			par2 = (par2 < 0) ? Integer.MAX_VALUE : par2;

			if (str1.equals(str2)) {
				return 0;// 相等
			} else {
				if ((par1 <= par2)) {
					if ((par1 == par2) && (str1.length() > str2.length())) {
						return 1;
					} else if ((par1 == par2) && (str1.length() == str2.length())
							&& (str1.compareTo(str2) < 0)) {
						return 1;
					}
					return -1;
				} else {
					return 1;
				}
			}
		}
	}

	/**
	 * Applies the same ordering rule to the lowercased personName; unlike FirstNameComparator it
	 * does not check for null, so every row must have a name.
	 */
	public class AllNameComparator implements Comparator<Map<String, String>> {
		@Override
		public int compare(Map<String, String> obj1, Map<String, String> obj2) {
			String str1 = obj1.get("personName");
			str1 = str1.toLowerCase();
			String str2 = obj2.get("personName");
			str2 = str2.toLowerCase();

			int par1 = str1.indexOf(inputString);
			int par2 = str2.indexOf(inputString);
			par1 = (par1 < 0) ? Integer.MAX_VALUE : par1;
			par2 = (par2 < 0) ? Integer.MAX_VALUE : par2;

			if (str1.equals(str2)) {
				return 0;// 相等
			} else {
				if ((par1 <= par2)) {
					if ((par1 == par2) && (str1.length() > str2.length())) {
						return 1;
					} else if ((par1 == par2) && (str1.length() == str2.length())
							&& (str1.compareTo(str2) < 0)) {
						return 1;
					}
					return -1;
				} else {
					return 1;
				}
			}
		}
	}
}
