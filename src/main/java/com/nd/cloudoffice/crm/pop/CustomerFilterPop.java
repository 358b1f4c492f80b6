/*
 * Builds a full-screen drop-down panel of customer filter options, turns the user's picks into a
 * map of request parameters for a listener, and saves those picks as reusable common options.
 * Option groups are loaded once off the UI thread, wrapped as rows of {title, tag list} and handed
 * to the grid adapter, which owns the selection caches read back on confirm. Each group's list
 * starts with an "all" entry, so selection position i maps to source item i - 1. The adapter
 * exists only once loading finishes, so confirm, reset and show each check for loaded data first.
 */
package com.nd.cloudoffice.crm.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CusFilterStickyGridAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.contractmanagement.common.FilterDateUtils;
import com.nd.cloudoffice.crm.da.BizDatabaseHelper;
import com.nd.cloudoffice.crm.entity.CusFilterData;
import com.nd.cloudoffice.crm.entity.response.Tag;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerFilterPop extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private View rootView, targetView;
	private StickyGridHeadersGridView cusFilterGrid;
	private TextView tvReset;
	private ImageView ivClose, ivCancel, ivConfirm;
	private OnFilterSelListener onFilterSelListener;
	private CusFilterData cusFilterData;
	/**
	 * Rows handed to the adapter: element 0 is the group title and element 1 its tag list; stays
	 * null until loading completes.
	 */
	private List<Object[]> filterData;
	/**更新时间选项*/
	public String[] updateTimeOptions = new String[]{"今天", "上周", "本周", "上月", "本月", "近三个月"};
	/**筛选项适配器*/
	private CusFilterStickyGridAdapter cusFilterAdapter;

	/**
	 * Receives the parameter map built on confirm, before the picks are saved and the popup
	 * closes.
	 */
	public interface OnFilterSelListener {
		/**
		 * 筛选按钮回调方法
		 * @param filter 筛选条件
		 */
		public void onFilterBtnClicked(Map<String, Object> filter);
	}

	/**
	 * 构造方法
	 */
	public CustomerFilterPop(Context context, View targetView) {
		super(context);
		this.mContext = context;
		this.targetView = targetView;
		rootView = View.inflate(mContext, R.layout.layout_pop_cus_filter, null);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(rootView);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.popwindow_anim_style);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Views must be looked up before loading starts, because the UI-thread callback sets the
		// adapter on the grid and the header listener below is attached to it.
		initComponent();
		fillFilterData();
		//点击分组标题切换所有人、地区的展开收起
		cusFilterGrid.setOnHeaderClickListener(new StickyGridHeadersGridView.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(AdapterView<?> adapterView, View headerView, long headerId) {
				// Groups are told apart by their header text, so renaming a title in the row list
				// also means changing these checks.
				String title = ((TextView)headerView.findViewById(R.id.tv_title)).getText().toString();
				if ("所有人".equals(title)) {
					cusFilterAdapter.ownerHide = !cusFilterAdapter.ownerHide;
					cusFilterAdapter.notifyDataSetChanged();
				} else if ("地区".equals(title)) {
					cusFilterAdapter.areaHide = !cusFilterAdapter.areaHide;
					cusFilterAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 获取并绑定数据
	 */
	private void fillFilterData() {
		// The fetch runs on the shared pool; any exception is printed and the panel stays empty,
		// with no adapter.
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// The result is kept in a field because onClick reads the same lists to map
					// selected positions back to ids and names; posting back to the UI thread
					// needs mContext to be an Activity.
					cusFilterData = CustomerBz.getCusFilterData();
					((Activity)mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null result leaves the grid without an adapter.
							if (cusFilterData != null) {
								//1.初始化筛选数据
								filterData = new ArrayList<Object[]>();
								//2.填充常用条件
								List<String[]> commonOptions = BizDatabaseHelper.getInstance(mContext).queryFilterOptions();
								// Saved common options are stored as {type, name, id}; only the
								// name is shown, and this group is added first and only when at
								// least one exists.
								if (Utils.notEmpty(commonOptions)) {
									List<Tag> commonTagList = new ArrayList<Tag>();
									for (String[] option : commonOptions) {
										Tag filterOption = new Tag();
										filterOption.setTagName(option[1]);
										commonTagList.add(filterOption);
									}
									filterData.add(new Object[]{"常用筛选", commonTagList});
								}
								//3.填充筛选数据
								List<Tag> ownerTagList = getOptionList();
								// Time choices follow the "all" entry, so time selection n means
								// updateTimeOptions[n - 1]; for example, 2 is "上周".
								List<Tag> updateTimeTagList = getOptionList();
								for (String timeOption : updateTimeOptions) {
									Tag filterOption = new Tag();
									filterOption.setTagName(timeOption);
									updateTimeTagList.add(filterOption);
								}
								List<Tag> tagList = getOptionList();
								List<Tag> importantTagList = getOptionList();
								List<Tag> statusTagList = getOptionList();
								List<Tag> locationTagList = getOptionList();
								List<CusFilterData.Person> personList = cusFilterData.getPersons();
								List<CusFilterData.STag> stagList = cusFilterData.getSTag();
								List<CusFilterData.ImportantLevel> importantLevelList = cusFilterData.getImportantLevel();
								List<CusFilterData.State> stateList = cusFilterData.getState();
								List<CusFilterData.Province> provinceList = cusFilterData.getProvinces();
								// Each source list is copied in order, so tag position i + 1
								// matches source item i; a null or empty list leaves the group
								// with just "all".
								if (Utils.notEmpty(personList)) {
									for (CusFilterData.Person person : personList) {
										Tag filterOption = new Tag();
										filterOption.setTagId(person.getPersonId());
										filterOption.setTagName(person.getSPersonName());
										ownerTagList.add(filterOption);
									}
								}
								if (Utils.notEmpty(stagList)) {
									for (CusFilterData.STag stag : stagList) {
										Tag filterOption = new Tag();
										filterOption.setTagName(stag.getSDimName());
										tagList.add(filterOption);
									}
								}
								if (Utils.notEmpty(importantLevelList)) {
									for (CusFilterData.ImportantLevel importantLevel : importantLevelList) {
										Tag filterOption = new Tag();
										filterOption.setTagName(importantLevel.getSDimName());
										importantTagList.add(filterOption);
									}
								}
								if (Utils.notEmpty(stateList)) {
									for (CusFilterData.State state : stateList) {
										Tag filterOption = new Tag();
										filterOption.setTagName(state.getSDimName());
										statusTagList.add(filterOption);
									}
								}
								if (Utils.notEmpty(provinceList)) {
									for (CusFilterData.Province province : provinceList) {
										Tag filterOption = new Tag();
										filterOption.setTagName(province.getProvinceName());
										locationTagList.add(filterOption);
									}
								}
								// Owner and area rows carry an extra false element, unlike the
								// other groups, and are the two whose headers toggle ownerHide and
								// areaHide.
								filterData.add(new Object[]{"所有人", ownerTagList, false});
								filterData.add(new Object[]{"更新时间", updateTimeTagList});
								filterData.add(new Object[]{"标签", tagList});
								filterData.add(new Object[]{"重要度", importantTagList});
								filterData.add(new Object[]{"状态", statusTagList});
								filterData.add(new Object[]{"地区", locationTagList, false});
								// The adapter receives whatever listener is set at this moment, so
								// setOnFilterSelListener has to be called before loading finishes
								// for the adapter to see it.
								cusFilterAdapter = new CusFilterStickyGridAdapter(mContext, filterData, CustomerFilterPop.this, onFilterSelListener);
								cusFilterGrid.setAdapter(cusFilterAdapter);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取一个选项列表，并添加一条全部选项
	 * @return 选项列表
	 */
	private List<Tag> getOptionList() {
		// Every group list begins with a "全部" tag at index 0, which the confirm code treats as no
		// restriction.
		List<Tag> optionList = new ArrayList<Tag>();
		Tag filterOption = new Tag();
		filterOption.setTagName("全部");
		optionList.add(filterOption);
		return optionList;
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		cusFilterGrid = (StickyGridHeadersGridView) rootView.findViewById(R.id.cus_filter_grid);
		ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
		ivCancel = (ImageView) rootView.findViewById(R.id.iv_cancel);
		ivConfirm = (ImageView) rootView.findViewById(R.id.iv_ensure);
		tvReset = (TextView) rootView.findViewById(R.id.tv_reset);
		ivClose.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
		ivConfirm.setOnClickListener(this);
		tvReset.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Close and cancel discard the picks without calling the listener or saving anything.
		if (id == R.id.iv_close || id == R.id.iv_cancel) {
			this.dismiss();
		} else if (id == R.id.iv_ensure) {
			// Guards against confirm before loading finishes, when the rows and the adapter don't
			// exist yet.
			if (Utils.isEmpty(filterData)) {
				return;
			}
			List<String[]> options = new ArrayList<String[]>();
			Map<String, Object> filter = new HashMap<String, Object>();
			// The adapter keys both caches by group title: single picks map to an index, and
			// multiple picks are cast to Boolean[] and read by tag position.
			Map<String, Integer> singleCache = cusFilterAdapter.tagSingleSelCache;
			Map multipleCache = cusFilterAdapter.tagMultipleSelCache;
			//常用筛选
			if (singleCache.containsKey("常用筛选")) {
				Integer commonIndex = singleCache.get("常用筛选");
				List<String[]> commonOptions = BizDatabaseHelper.getInstance(mContext).queryFilterOptions();
				if (commonIndex != null && -1 != commonIndex && Utils.notEmpty(commonOptions)) {
					// The saved list is queried again, so the index assumes it still matches the
					// row that was built or refreshed by show(); type codes 1 to 6 are the ones
					// written to options below.
					String[] commonOption = commonOptions.get(commonIndex);
					if ("1".equals(commonOption[0])) {
						// Recovers the time choice number from the saved name by counting from 1
						// to skip "all": "本周" gives 3, the same number a direct pick would give.
						int index = 1;
						for (String timeOption : updateTimeOptions) {
							if (timeOption.equals(commonOption[1])) {
								break;
							}
							index++;
						}
						String[] updateTime = FilterDateUtils.getUpdateTime(index);
						filter.put("editst", updateTime[0]);
						filter.put("editet", updateTime[1]);
					} else if ("2".equals(commonOption[0])) {
						filter.put("lOwnerPesonIds", commonOption[2]);
					} else if ("3".equals(commonOption[0])) {
						filter.put("sTag", commonOption[1]);
					} else if ("4".equals(commonOption[0])) {
						filter.put("lImportantLevel", commonOption[2]);
					} else if ("5".equals(commonOption[0])) {
						filter.put("stateId", commonOption[2]);
					} else if ("6".equals(commonOption[0])) {
						filter.put("sProvince", commonOption[1]);
					}
				}
			}
			//更新时间
			Integer singleSel = singleCache.get("更新时间");
			// Index 0 is "all" and -1 means nothing is picked; neither adds a date range.
			if (singleSel != null && singleSel != 0 && -1 != singleSel) {
				String[] updateTime = FilterDateUtils.getUpdateTime(singleSel);
				filter.put("editst", updateTime[0]);
				filter.put("editet", updateTime[1]);
				// Each record is {type, display name, id}; the types that filter by name leave the
				// id blank.
				options.add(new String[]{"1", updateTimeOptions[singleSel - 1], ""});
			}
			//拥有者
			Boolean[] multipleSel = (Boolean[]) multipleCache.get("所有人");
			List<CusFilterData.Person> personList = cusFilterData.getPersons();
			if (multipleSel != null && personList != null) {
				String ownerCode = "";
				// Starts at 1 to skip the "all" flag; null slots are skipped.
				for (int i = 1; i < multipleSel.length; i++) {
					Boolean isChecked = multipleSel[i];
					if (isChecked == null) {
						continue;
					}
					if (isChecked) {
						// When "all" is checked the id string stays empty, so no owner key is put,
						// although each checked person is still recorded as a common option.
						ownerCode = multipleSel[0] ? ownerCode : ownerCode + "," + personList.get(i - 1).getPersonId();
						options.add(new String[]{"2", personList.get(i - 1).getSPersonName(), personList.get(i - 1).getPersonId() + ""});
					}
				}
				if (Utils.notEmpty(ownerCode)) {
					// Drops the leading comma; for example, ",12,40" becomes "12,40".
					filter.put("lOwnerPesonIds", ownerCode.substring(1));
				}
			}
			//标签
			multipleSel = (Boolean[]) multipleCache.get("标签");
			List<CusFilterData.STag> tagList = cusFilterData.getSTag();
			if (multipleSel != null && tagList != null) {
				String tagCode = "";
				for (int i = 1; i < multipleSel.length; i++) {
					Boolean isChecked = multipleSel[i];
					if (isChecked == null) {
						continue;
					}
					if (isChecked) {
						tagCode = multipleSel[0] ? tagCode : tagCode + "," + tagList.get(i - 1).getSDimName();
						options.add(new String[]{"3", tagList.get(i - 1).getSDimName(), ""});
					}
				}
				if (Utils.notEmpty(tagCode)) {
					filter.put("sTag", tagCode.substring(1));
				}
			}
			//重要度
			multipleSel = (Boolean[]) multipleCache.get("重要度");
			List<CusFilterData.ImportantLevel> importantLevelList = cusFilterData.getImportantLevel();
			if (multipleSel != null && importantLevelList != null) {
				String importantLevel = "";
				for (int i = 1; i < multipleSel.length; i++) {
					Boolean isChecked = multipleSel[i];
					if (isChecked == null) {
						continue;
					}
					if (isChecked) {
						importantLevel = multipleSel[0] ? importantLevel : importantLevel + "," + importantLevelList.get(i - 1).getDimid();
						options.add(new String[]{"4", importantLevelList.get(i - 1).getSDimName(), importantLevelList.get(i - 1).getDimid() + ""});
					}
				}
				if (Utils.notEmpty(importantLevel)) {
					filter.put("lImportantLevel", importantLevel.substring(1));
				}
			}
			//状态
			multipleSel = (Boolean[]) multipleCache.get("状态");
			List<CusFilterData.State> stateList = cusFilterData.getState();
			if (multipleSel != null && stateList != null) {
				String stateId = "";
				for (int i = 1; i < multipleSel.length; i++) {
					Boolean isChecked = multipleSel[i];
					if (isChecked == null) {
						continue;
					}
					if (isChecked) {
						stateId = multipleSel[0] ? stateId : stateId + "," + stateList.get(i - 1).getDimid();
						options.add(new String[]{"5", stateList.get(i - 1).getSDimName(), stateList.get(i - 1).getDimid() + ""});
					}
				}
				if (Utils.notEmpty(stateId)) {
					filter.put("stateId", stateId.substring(1));
				}
			}
			//地区
			multipleSel = (Boolean[]) multipleCache.get("地区");
			List<CusFilterData.Province> provinces = cusFilterData.getProvinces();
			if (multipleSel != null && provinces != null) {
				String province = "";
				for (int i = 1; i < multipleSel.length; i++) {
					Boolean isChecked = multipleSel[i];
					if (isChecked == null) {
						continue;
					}
					if (isChecked) {
						province = multipleSel[0] ? province : province + "," + provinces.get(i - 1).getProvinceName();
						options.add(new String[]{"6", provinces.get(i - 1).getProvinceName(), ""});
					}
				}
				if (Utils.notEmpty(province)) {
					filter.put("sProvince", province.substring(1));
				}
			}
			// The listener is called before the picks are saved, and the save runs on the UI
			// thread.
			onFilterSelListener.onFilterBtnClicked(filter);
			BizDatabaseHelper.getInstance(mContext).saveOrUpdateFilterOptions(options);
			this.dismiss();
		} else if (id == R.id.tv_reset) {
			if (cusFilterAdapter != null) {
				// Reset only clears the adapter's picks; the popup stays open and nothing is sent.
				cusFilterAdapter.initSelTags();
				cusFilterAdapter.notifyDataSetChanged();
			}
		}
	}


	/**
	 * 设置筛选点击回调代理
	 * @param onFilterSelListener
	 */
	public void setOnFilterSelListener(OnFilterSelListener onFilterSelListener) {
		this.onFilterSelListener = onFilterSelListener;
	}

	/**
	 * 显示筛选弹层
	 */
	public void show() {
		// Refreshes the common row on each show, since a confirm may have saved new options; it
		// replaces row 0 when that row is already the common group, and otherwise inserts it on
		// top.
		if (cusFilterAdapter != null) {
			List<String[]> commonOptions = BizDatabaseHelper.getInstance(mContext).queryFilterOptions();
			if (Utils.notEmpty(commonOptions)) {
				List<Tag> commonTagList = new ArrayList<Tag>();
				for (String[] option : commonOptions) {
					Tag filterOption = new Tag();
					filterOption.setTagName(option[1]);
					commonTagList.add(filterOption);
				}
				if (cusFilterAdapter.mData.get(0)[0].toString().equals("常用筛选")) {
					cusFilterAdapter.mData.set(0, new Object[]{"常用筛选", commonTagList});
				} else {
					cusFilterAdapter.mData.add(0, new Object[]{"常用筛选", commonTagList});
				}
				cusFilterAdapter.notifyDataSetChanged();
			}
		}
		// Anchors the panel below targetView.
		this.showAsDropDown(targetView);
	}
}
