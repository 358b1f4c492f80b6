/*
 * Lets the user filter business records in a full-screen popup. Construction starts an
 * asynchronous load of people, tags and sales stages on NDApp.threadPool; the UI thread then turns
 * them into titled sections of Label options and installs a BusFilterStickyGridAdapter. On
 * confirm, the adapter's selection caches, keyed by section title, become a query map for
 * OnFilterSelListener, and the chosen options are stored through BizDatabaseHelper; show reloads
 * those stored rows into the "常用筛选" section. The Context must be an Activity, and
 * setOnFilterSelListener must be called before confirm, since the listener is used without a null
 * check.
 */
package com.nd.cloudoffice.business.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.BusFilterStickyGridAdapter;
import com.nd.cloudoffice.business.bz.BzBusiness;
import com.nd.cloudoffice.contractmanagement.common.FilterDateUtils;
import com.nd.cloudoffice.business.db.BizDatabaseHelper;
import com.nd.cloudoffice.business.entity.BusFilterData;
import com.nd.cloudoffice.business.entity.BusFilterData.Person;
import com.nd.cloudoffice.business.entity.BusFilterData.SalesStage;
import com.nd.cloudoffice.business.entity.BusFilterData.Tag;
import com.nd.cloudoffice.business.utils.Utils;
import com.nd.cloudoffice.business.widget.Label.Label;
import com.nd.sdp.imapp.fix.Hack;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView.OnHeaderClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商机筛选器
 */
public class BusinessFilterPop extends PopupWindow implements OnClickListener{

	private Context mContext;
	private View rootView;
	/**
	 * Anchor used by showAsDropDown in show.
	 */
	private View targetView;
	private OnFilterSelListener onFilterSelListener;
	
	private StickyGridHeadersGridView busFilterGrid;
	private ImageView ivClose;
	private ImageView ivCancel;
	private ImageView ivConfirm;
	private TextView tvReset;
	
	/**
	 * Null until the background load finishes; show and reset check for this.
	 */
	private BusFilterStickyGridAdapter busFilterAdapter;
	
	private BusFilterData busFilterData;
	/**
	 * Each entry is {section title, option list or null, and for the owner section a third
	 * Boolean}; list order is the order of sections in the grid.
	 */
	private List<Object[]> filterData;
	
	/**
	 * Order is meaningful: an option's adapter position is its index plus one, because each
	 * section starts with "全部", so position 2 means updateTimeOptions[1], "上周".
	 */
	private String[] updateTimeOptions = new String[]{"今天", "上周", "本周", "上月", "本月", "近三个月"};
	private String[] unFollowTimeOptions = new String[]{"7天", "15天", "1个月", "3个月", "半年", "1年"};
	
	public BusinessFilterPop(Context context, View target) {
		super(context);
		this.mContext = context;
		this.targetView = target;
		
		rootView=View.inflate(mContext, R.layout.layout_pop_bus_filter, null);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(rootView);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.popwindow_anim_style); // 设置动画
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		initComponent();
		// Returns at once; the load finishes later, so filterData and the adapter can still be
		// null when the user acts.
		fillFilterData();
		
		// Only the header whose shown text is "所有人" reacts, flipping the adapter's ownerHide flag
		// and redrawing.
		busFilterGrid.setOnHeaderClickListener(new OnHeaderClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onHeaderClick(AdapterView<?> parent, View view, long id) {
				TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
				if ("所有人".equals(tvTitle.getText().toString())) {
					busFilterAdapter.ownerHide = !busFilterAdapter.ownerHide;
					busFilterAdapter.notifyDataSetChanged();
				}
			}
		});
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void fillFilterData() {
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				try {
					// Runs on the worker thread; mContext is cast to Activity next, and a failure
					// in either step is caught below, while exceptions thrown inside the UI
					// runnable are not.
					busFilterData = BzBusiness.getBusFilterData();
					
					((Activity)mContext).runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						public void run() {
							// A null result builds nothing and shows no toast, so the grid stays
							// empty.
							if (busFilterData != null) {
								filterData = new ArrayList<Object[]>();
								
								// Each saved row is {type code, display name, id or ""}, as
								// written by the confirm path; the section appears only when rows
								// exist.
								List<String[]> savedOptionList = BizDatabaseHelper.getInstance(mContext).queryFilterOptions();
								if (Utils.notEmpty(savedOptionList)) {
									List<Label> savedOptionLabelList = new ArrayList<Label>();
									for (String[] savedOption : savedOptionList) {
										Label label = new Label();
										label.setTagName(savedOption[1]);
										savedOptionLabelList.add(label);
									}
									filterData.add(new Object[] { "常用筛选", savedOptionLabelList });
								}
								
								// Every option list starts with a "全部" label, so source item i
								// ends up at position i + 1.
								List<Label> updateTimeOptionList = getOptionList();
								for (String updateTimeOption : updateTimeOptions) {
									Label label = new Label();
									label.setTagName(updateTimeOption);
									updateTimeOptionList.add(label);
								}
								
								List<Label> unFollowTimeOptionList = getOptionList();
								for (String unFollowTimeOption : unFollowTimeOptions) {
									Label label = new Label();
									label.setTagName(unFollowTimeOption);
									unFollowTimeOptionList.add(label);
								}
								
								List<Label> ownerOptionList = getOptionList();
								List<Label> busTagOptionList = getOptionList();
								List<Label> busSalesStageOptionList = getOptionList();
								
								List<Person> personList = busFilterData.getPersons();
								List<Tag> tagList = busFilterData.getTagList();
								List<SalesStage> salesStageList = busFilterData.getSalesStageList();
								// A null or empty source list leaves that section with only "全部".
								if (Utils.notEmpty(personList)) {
									for (Person person : personList) {
										Label label = new Label();
										label.setTagId(person.getPersonId());
										label.setTagName(person.getSpersonName());
										ownerOptionList.add(label);
									}
								}
								if (Utils.notEmpty(tagList)) {
									for (Tag tag : tagList) {
										Label label = new Label();
										label.setTagName(tag.getSdimName());
										busTagOptionList.add(label);
									}
								}
								if (Utils.notEmpty(salesStageList)) {
									for (SalesStage salesStage : salesStageList) {
										Label label = new Label();
										label.setTagName(salesStage.getSdimName());
										busSalesStageOptionList.add(label);
									}
								}
								
								filterData.add(new Object[] { "所有人", ownerOptionList, false });
								filterData.add(new Object[] { "标签", busTagOptionList });
								filterData.add(new Object[] { "阶段", busSalesStageOptionList });
								filterData.add(new Object[] { "销售金额", null });
								filterData.add(new Object[] { "更新时间", updateTimeOptionList });
								filterData.add(new Object[] { "未跟进时间", unFollowTimeOptionList });
								
								busFilterAdapter = new BusFilterStickyGridAdapter(mContext, filterData, null, 1);
								busFilterGrid.setAdapter(busFilterAdapter);
							}
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
					// Toasts need the main thread, so the message is posted to the main Looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "筛选数据加载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
				
			}
		});
	}
	/**
	 * Builds a fresh list whose first element is the "全部" option.
	 */
	private List<Label> getOptionList() {
		List<Label> optionList = new ArrayList<Label>();
		Label label = new Label();
		label.setTagName("全部");
		optionList.add(label);
		return optionList;
	}
	private void initComponent() {
		busFilterGrid = (StickyGridHeadersGridView)rootView.findViewById(R.id.cus_filter_grid);
		
		ivClose = (ImageView)rootView.findViewById(R.id.iv_close);
		ivCancel = (ImageView)rootView.findViewById(R.id.iv_cancel);
		ivConfirm = (ImageView)rootView.findViewById(R.id.iv_ensure);
		tvReset = (TextView)rootView.findViewById(R.id.tv_reset);
		
		ivClose.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
		ivConfirm.setOnClickListener(this);
		tvReset.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Closes without applying or saving any choice.
		if (id == R.id.iv_close || id == R.id.iv_cancel) {
			dismiss();
		} else if (id == R.id.iv_ensure) {
			// Before loading finishes there is nothing to read, so confirm does nothing and the
			// popup stays open.
			if (Utils.isEmpty(filterData)) {
				return;
			}
			
			List<String[]> saveOptionList = new ArrayList<String[]>();
			Map<String, Object> filterQueryData = new HashMap<String, Object>(); // 筛选参数
			// Single-choice sections store the chosen position, where 0 is "全部" and -1 means
			// nothing chosen; multi-choice sections store one flag per option, with "全部" at index
			// 0.
			Map<String, Integer> singleTagSelPosCache = busFilterAdapter.tagSingleSelCache;
			Map<String, Boolean[]> multipleTagSelStateCache = busFilterAdapter.tagMultipleSelCache;
			// 处理常用筛选条件
			if (singleTagSelPosCache.containsKey("常用筛选")) {
				Integer savedSelPos = singleTagSelPosCache.get("常用筛选");
				// The stored position indexes this fresh query, so it relies on the rows being
				// unchanged since show built the section from the same query.
				List<String[]> savedOptionList = BizDatabaseHelper.getInstance(mContext).queryFilterOptions();
				if (savedSelPos != null && -1 != savedSelPos && Utils.notEmpty(savedOptionList)) {
					String[] savedOption = savedOptionList.get(savedSelPos);
					if ("1".equals(savedOption[0])) { // 常用筛选 && 更新时间
						// 处理时间段，形如：updateTimeOption=今天
						int updateTimeOptionPos = 1;
						for (String updateTimeOption : updateTimeOptions) {
							if (updateTimeOption.equals(savedOption[1])) {
								break;
							}
							updateTimeOptionPos ++;
						}
						String[] timeFormat = FilterDateUtils.getUpdateTime(updateTimeOptionPos);
						filterQueryData.put("editst", timeFormat[0]);
						filterQueryData.put("editet", timeFormat[1]);
					} else if ("2".equals(savedOption[0])) { // 常用筛选 &&
																// 所有人
						filterQueryData.put("lOwnerPesonIds", savedOption[2]);
					} else if ("3".equals(savedOption[0])) { // 常用筛选 &&
																// 标签
						filterQueryData.put("sTag", savedOption[1]);
					} else if ("4".equals(savedOption[0])) { // 常用筛选 &&
																// 重要程度
						filterQueryData.put("lImportantLevel", savedOption[2]);
					} else if ("5".equals(savedOption[0])) { // 常用筛选 &&
																// 阶段
						filterQueryData.put("stateId", savedOption[2]);
					} else if ("6".equals(savedOption[0])) { // 常用筛选 && 地区
						filterQueryData.put("sProvince", savedOption[1]);
					}
				}
			}
			
			// 处理更新时间
			Integer updateTimePos = singleTagSelPosCache.get("更新时间");
			// Keys put here and below overwrite the same keys set from a saved filter, so a fresh
			// choice wins.
			if (updateTimePos != null && updateTimePos != 0
					&& -1 != updateTimePos) {
				String[] timeFormat = FilterDateUtils.getUpdateTime(updateTimePos);
				filterQueryData.put("editst", timeFormat[0]);
				filterQueryData.put("editet", timeFormat[1]);
				// Saved as type "1" with the option text; position 3 gives updateTimeOptions[2],
				// "本周".
				saveOptionList.add(new String[] { "1", updateTimeOptions[updateTimePos-1], "" });
			}

			// 处理所有人
			Boolean[] tagItemSelStateArray = multipleTagSelStateCache.get("所有人");
			List<Person> personList = busFilterData.getPersons();
			// Example: flags [false, true, false, true] with person ids 11, 22, 33 build ",11,33",
			// sent as "11,33". When "全部" is set no ids are collected and the key is left out, yet
			// the chosen people are still saved.
			if (tagItemSelStateArray != null && personList != null) {
				String personIds = "";
				// Assumes the flags array is at most one longer than the person list, since option
				// i maps to personList.get(i - 1).
				for (int i = 1; i < tagItemSelStateArray.length; i++) {
					if (tagItemSelStateArray[i] != null && tagItemSelStateArray[i]) {
						personIds = (!tagItemSelStateArray[0]) ? (personIds + "," + personList.get(i - 1).getPersonId()) : personIds;
						saveOptionList.add(new String[] { "2", personList.get(i - 1).getSpersonName(), personList.get(i - 1).getPersonId() + "" });
					}
				}
				if (Utils.notEmpty(personIds)) {
					filterQueryData.put("lOwnerPesonIds", personIds.substring(1));
				}
			}
			
			// 标签
			tagItemSelStateArray = multipleTagSelStateCache.get("标签");
			List<Tag> tagList = busFilterData.getTagList();
			if (tagItemSelStateArray != null && tagList != null) {
				String tagName = "";
				for (int i = 1; i < tagItemSelStateArray.length; i++) {
					if (tagItemSelStateArray[i] != null && tagItemSelStateArray[i]) {
						// Same pattern as the owner step, but tag names are joined instead of ids
						// and sent as sTag.
						tagName = (!tagItemSelStateArray[0]) ? (tagName + "," + tagList.get(i - 1).getSdimName()) : tagName;
						saveOptionList.add(new String[] { "3", tagList.get(i - 1).getSdimName(), "" });
					}
				}
				if (Utils.notEmpty(tagName)) {
					filterQueryData.put("sTag", tagName.substring(1));
				}
			}

			// 阶段
			tagItemSelStateArray = multipleTagSelStateCache.get("阶段");
			// Works like the owner step, with stage ids sent as stateId, as a saved stage is.
			List<SalesStage> salesStageList = busFilterData.getSalesStageList();
			if (tagItemSelStateArray != null && salesStageList != null) {
				String stageIds = "";
				// Stage choices are not added to saveOptionList, so they never become saved
				// filters.
				for (int i = 1; i < tagItemSelStateArray.length; i++) {
					if (tagItemSelStateArray[i] != null && tagItemSelStateArray[i]) {
						stageIds = (!tagItemSelStateArray[0]) ? (stageIds + "," + salesStageList.get(i - 1).getDimId()) : stageIds;
					}
				}
				if (Utils.notEmpty(stageIds)) {
					filterQueryData.put("stateId", stageIds.substring(1));
				}
			}

			// 未跟进时间
			Integer unFollowTimePos = singleTagSelPosCache.get("未跟进时间");
			// The raw position is passed, where 1 is the "7天" option in the list.
			if (unFollowTimePos != null && unFollowTimePos != 0 && -1 != unFollowTimePos) {
				filterQueryData.put("dtrackTime", FilterDateUtils.getUnFollowTimeByIndex(unFollowTimePos));
			}

			
			// Called before the options are saved and the popup is dismissed.
			onFilterSelListener.onFilterBtnClicked(filterQueryData);
				
			
			// 保存常用筛选选项
			BizDatabaseHelper.getInstance(mContext).saveOrUpdateFilterOptions(saveOptionList);
			
			dismiss();
		} else if (id == R.id.tv_reset) {
			// 数据未加载完成时没有适配器
			if (busFilterAdapter != null) {
				// Reset only touches the adapter's selection state; filters stored in the database
				// stay as they are.
				busFilterAdapter.initSelTags();
				busFilterAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void setOnFilterSelListener(OnFilterSelListener onFilterSelListener) {
		this.onFilterSelListener = onFilterSelListener;
	}
	
	/**
	 * Refreshes the saved section: it replaces section 0 when that is already "常用筛选", otherwise
	 * inserts it at the front; an empty query leaves the sections as they were.
	 */
	public void show() {
		if (busFilterAdapter != null) {
			List<String[]> savedOptionList = BizDatabaseHelper.getInstance(mContext).queryFilterOptions();
			if (Utils.notEmpty(savedOptionList)) {
				List<Label> savedOptionLabelList = new ArrayList<Label>();
				for (String[] savedOption : savedOptionList) {
					Label label = new Label();
					label.setTagName(savedOption[1]);
					savedOptionLabelList.add(label);
				}
				if (busFilterAdapter.mData.get(0)[0].toString().equals("常用筛选")) {
					busFilterAdapter.mData.set(0, new Object[] { "常用筛选", savedOptionLabelList });
				} else {
					busFilterAdapter.mData.add(0, new Object[] { "常用筛选", savedOptionLabelList });
				}
				busFilterAdapter.notifyDataSetChanged();
			}
		}
		// Anchored under targetView, though the window is sized to match its parent.
		showAsDropDown(targetView);
	}

	/**
	 * Called on the UI thread from the confirm click with a new map, which is empty when nothing
	 * was chosen.
	 */
	public interface OnFilterSelListener {

		/**
		 * Keys are editst, editet, lOwnerPesonIds, sTag, dtrackTime, lImportantLevel, stateId and
		 * sProvince, and each key is present only when its condition was chosen.
		 */
		public void onFilterBtnClicked(Map<String, Object> filterData);

	}

}
