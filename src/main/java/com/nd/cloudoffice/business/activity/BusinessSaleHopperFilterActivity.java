/*
 * Builds and submits the filter screen for the sales funnel. On create the views are bound, then
 * three sections are assembled into filterData: closing-date options, view scope (departments and
 * people) and an include-my-participation toggle. On the first load the department and person
 * lists come from BzBusiness on NDApp's thread pool and are merged with PushCacheUtils caches on
 * the UI thread. The adapter holds the selections, and pickers return a department or people
 * through onActivityResult. Confirm copies the selections into result extras and into the static
 * filterOps map, which is handed to the adapter whenever the grid is built.
 */
package com.nd.cloudoffice.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.BusinessSaleHopperFilterAdapter;
import com.nd.cloudoffice.business.bz.BzBusiness;
import com.nd.cloudoffice.business.common.PushCacheUtils;
import com.nd.cloudoffice.business.entity.BusHopperFilterData;
import com.nd.cloudoffice.business.utils.DateHelper;
import com.nd.cloudoffice.business.utils.Utils;
import com.nd.cloudoffice.business.widget.Label.Label;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessSaleHopperFilterActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView ivClose;
	private ImageView ivCancel;
	private ImageView ivConfirm;

	private StickyGridHeadersGridView busFilterGrid;
	private BusinessSaleHopperFilterAdapter busFilterAdapter;

	public BusHopperFilterData busFilterData;
	/**
	 * Rows of the grid: each array holds a section title followed by one label list, or two for
	 * the view-scope row. It stays null until the server data arrives, so confirm does nothing
	 * before then.
	 */
	private List<Object[]> filterData;

	/**
	 * Order matters: the selected index is sent as dFinishDateRange plus one, and index 5 is
	 * handled as the custom start-to-end range.
	 */
	public String[] finishDateOptions = {
			"今年", "去年", "本季度", "本月", "上月", "起始时间-截止时间"
	};

	/**
	 * Static, so it is shared by every instance and outlives the activity; it is created empty on
	 * the first load and rewritten on each confirm.
	 */
	public static Map<String, Object> filterOps;

	private TextView tvReset;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pop_bus_filter);
		initComponent();
		fillFilterData();
	}

	//加载数据
	private void fillFilterData() {
		// filterData is an instance field, so for a new activity it is null and the fetch path
		// runs; the first branch only rebinds rows already built.
		if (null != filterData) {
			busFilterAdapter = new BusinessSaleHopperFilterAdapter(this, filterData, filterOps);
			busFilterGrid.setAdapter(busFilterAdapter);
		} else {
			if (null == filterOps) {
				filterOps = new HashMap<String, Object>();
			}
			//请求前台数据
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					try {
						// Network call off the main thread; any exception is printed and the grid
						// stays empty.
						busFilterData = BzBusiness.getBusHopperFilterData();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A null response leaves filterData null, which keeps the confirm
								// button inert.
								if (null != busFilterData) {
									filterData = new ArrayList<>();
									//结单日期
									boolean finsihNoMore = false;
									List<Label> finishDateLabel = new ArrayList<>();
									for (String str : finishDateOptions) {
										Label finishLabel = new Label();
										finishLabel.setTagName(str);
										finishDateLabel.add(finishLabel);
									}

									//查看范围
									String thTitle = "";
									boolean tagTemp = false;
									List<Label> viewRangeLabel = BusinessSaleHopperFilterActivity.this.getOptionList(); // 添加全部
									List<Label> deptCache = PushCacheUtils.getDeptCache(BusinessSaleHopperFilterActivity.this);
									// A non-empty department cache replaces the server list
									// entirely; tagTemp records which source was used, for the
									// trimming below.
									if (Utils.notEmpty(deptCache)) {
										viewRangeLabel.addAll(deptCache);
										tagTemp = true;
									} else {
										List<BusHopperFilterData.Departments> thisTimeFacets = busFilterData.getDepartments();
										if (Utils.notEmpty(thisTimeFacets)) {
											for (BusHopperFilterData.Departments pnData : thisTimeFacets) {
												Label viewRangeLabelOne = new Label();
												viewRangeLabelOne.setTagId(pnData.getDeptId());
												viewRangeLabelOne.setTagName(pnData.getSdepartmentName());
												viewRangeLabel.add(viewRangeLabelOne);
											}
										}
									}

									// Cached lists are capped. For example 全部 plus 7 cached
									// departments gives 8, index 7 is removed, and 更多 is appended
									// for 8 labels again; 9 labels lose indexes 8 and 7. Any other
									// cached size gets 选择部门 appended.
									int viewRangeSize = viewRangeLabel.size();
									if (tagTemp) {
										if (viewRangeSize == 8) {
											viewRangeLabel.remove(7);
											thTitle = "更多";
											finsihNoMore = true;
										} else if (viewRangeSize == 9) {
											thTitle = "更多";
											finsihNoMore = true;
											viewRangeLabel.remove(8);
											viewRangeLabel.remove(7);
										} else {
											thTitle = "选择部门";
											finsihNoMore = true;
										}
									} else {
										// 获取查看范围Tag
										thTitle = busFilterData.getDeptOutstrip() == 1 ? "更多" : "选择部门";
										finsihNoMore = !(busFilterData.getDeptOutstrip() == 0 && viewRangeSize == 8);
									}
									if (finsihNoMore) {
										Label viewRangeMore = new Label();
										viewRangeMore.setTagName(thTitle);
										viewRangeLabel.add(viewRangeMore);
									}

									// 查看人员 ************************************************************************************************
									List<Label> commonLabel = new ArrayList<>();
									List<BusHopperFilterData.Persons> commonPerson = busFilterData.getPersons();
									List<Label> personCache = PushCacheUtils.getPersonCache(BusinessSaleHopperFilterActivity.this);
									// With a person cache, the first server person is kept at the
									// head, followed by the cached people; unlike the department
									// list there is no 全部 entry. tagTemp is reassigned so the
									// trimming below follows the person source.
									if (Utils.notEmpty(personCache)) {
										if (Utils.notEmpty(commonPerson)) {
											BusHopperFilterData.Persons firstData = commonPerson.get(0);
											Label common = new Label();
											common.setTagId(firstData.getPersonId());
											common.setTagName(firstData.getSpersonName());
											commonLabel.add(common);
										}
										commonLabel.addAll(personCache);
										tagTemp = true;
									} else {
										if (Utils.notEmpty(commonPerson)) {
											for (BusHopperFilterData.Persons pnData : commonPerson) {
												Label commonOne = new Label();
												commonOne.setTagId(pnData.getPersonId());
												commonOne.setTagName(pnData.getSpersonName());
												commonLabel.add(commonOne);
											}
										}
										tagTemp = false;
									}

									// Same rule as for departments: 8 or 9 cached labels are cut
									// to 7 before 更多 is appended, otherwise 选择人员 is appended.
									int personSize = commonLabel.size();
									if (tagTemp) {
										if (personSize == 8) {
											commonLabel.remove(7);
											thTitle = "更多";
											finsihNoMore = true;
										} else if (personSize == 9) {
											thTitle = "更多";
											finsihNoMore = true;
											commonLabel.remove(8);
											commonLabel.remove(7);
										} else {
											thTitle = "选择人员";
											finsihNoMore = true;
										}
									} else {
										// 获取查看人员Tag
										thTitle = busFilterData.getPersonOutstrip() == 1 ? "更多" : "选择人员";
										finsihNoMore = !(busFilterData.getPersonOutstrip() == 0 && personSize == 8);
									}
									if (finsihNoMore) {
										Label commonMore = new Label();
										commonMore.setTagName(thTitle);
										commonLabel.add(commonMore);
									}

									//包含数据
									List<Label> includeLabel = new ArrayList<>();
									Label le = new Label();
									le.setTagName("包含我参与的");
									includeLabel.add(le);

									// For userRole 1 the department list is dropped, so the
									// view-scope row carries null in its first list slot while the
									// people list stays.
									if (busFilterData.getUserRole() == 1) {
										viewRangeLabel = null;
									}

									// onClick finds the view-scope row by comparing titles, so the
									// text "查看范围" must match there.
									filterData.add(new Object[]{"结单日期", finishDateLabel});
									filterData.add(new Object[]{"查看范围", viewRangeLabel, commonLabel});
									filterData.add(new Object[]{"包含数据", includeLabel});

									busFilterAdapter = new BusinessSaleHopperFilterAdapter(BusinessSaleHopperFilterActivity.this, filterData, filterOps);
									busFilterGrid.setAdapter(busFilterAdapter);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	//查看分类
	private List<Label> getOptionList() {
		List<Label> label = new ArrayList<Label>();
		Label le = new Label();
		le.setTagName("全部");
		label.add(le);
		return label;
	}

	//初始化控件
	private void initComponent() {
		busFilterGrid = (StickyGridHeadersGridView) findViewById(R.id.cus_filter_grid);
		ivClose = (ImageView) findViewById(R.id.iv_close);
		ivCancel = (ImageView) findViewById(R.id.iv_cancel);
		ivConfirm = (ImageView) findViewById(R.id.iv_ensure);
		tvReset = (TextView) findViewById(R.id.tv_reset);

		ivClose.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
		ivConfirm.setOnClickListener(this);
		tvReset.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 returns one OrgDepartment; request code 2 returns a list of OrgPeople, of
		// which only the first is added. A cancelled picker changes nothing.
		if (Activity.RESULT_OK == resultCode) {
			if (1 == requestCode) {
				//选择部门
				Serializable selDept = data.getSerializableExtra("result");
				if (null != selDept) {
					busFilterAdapter.addDeptment((OrgDepartment)selDept);
				}
			} else if (2 == requestCode) {
				//选择人员
				Serializable selStaffs = data.getSerializableExtra("result");
				if (null != selStaffs) {
					List<OrgPeople> staffList = (ArrayList<OrgPeople>)selStaffs;
					busFilterAdapter.addPerson(staffList.get(0));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_close || id == R.id.iv_cancel) {
			//返回前一页
			finish();
		} else if (id == R.id.iv_ensure) { // 选中过滤项，返回前一页
			// Confirm is ignored until the rows have been loaded.
			if (Utils.isEmpty(filterData)) {
				return;
			}
			//需要返回筛选条件
			Intent intent = new Intent(BusinessSaleHopperFilterActivity.this, BusinessSaleHopperActivity.class);
			// Maps each section title to the selected label index; -1 or absence means nothing is
			// selected.
			Map<String, Integer> tagOps = busFilterAdapter.tagSingleSelCache; // 选择条件
			// The scope keys start at -1, so a section left unselected clears its earlier stored
			// value.
			filterOps.put("结单日期", -1);
			filterOps.put("查看范围部门", -1);
			filterOps.put("查看范围人员", -1);
			Integer thTagFinish = tagOps.get("结单日期");
			if (null != thTagFinish && -1 != thTagFinish) {
				// Index 5 is the custom range. The begin day is sent with 00:00:00 and the end day
				// with 23:59:59 so the whole last day is included, and dFinishDateRange becomes 6.
				if (5 == thTagFinish) {
					intent.putExtra("dFinishDateSt", DateHelper.date2String(busFilterAdapter.beginTime, "yyyy-MM-dd") + " 00:00:00");
					intent.putExtra("dFinishDateEt", DateHelper.date2String(busFilterAdapter.endTime, "yyyy-MM-dd") + " 23:59:59");
					filterOps.put("beginTime", busFilterAdapter.beginTime);
					filterOps.put("endTime", busFilterAdapter.endTime);
					filterOps.put("beginTimeStr", busFilterAdapter.beginTimeStr);
					filterOps.put("endTimeStr", busFilterAdapter.endTimeStr);
					intent.putExtra("dFinishDateRange", thTagFinish + 1);
				} else {
					// Preset periods send index plus one, so 今年 at index 0 becomes 1, and any
					// stored custom range is cleared.
					intent.putExtra("dFinishDateRange", thTagFinish + 1);
					filterOps.put("beginTime", null);
					filterOps.put("endTime", null);
					filterOps.put("beginTimeStr", null);
					filterOps.put("endTimeStr", null);
				}
				filterOps.put("结单日期", thTagFinish);
			}

			Integer thTagVif = tagOps.get("查看范围部门");
			if (null != thTagVif && -1 != thTagVif) {
				// Index 0 is the 全部 label added by getOptionList.
				if (0 == thTagVif) { // 全部
					intent.putExtra("deptIds", "0"); // 0 表示全部
					filterOps.put("查看范围部门", 0);
				} else {
					// The index points into the department list of the view-scope row; the chosen
					// label's id is sent and stored, and the label is saved through
					// saveOrUpdateHopperCache with type 1.
					for (Object[] item : busFilterAdapter.mData) {
						if (!item[0].toString().equals("查看范围")) {
							continue;
						}
						List<Label> viewRange = (List<Label>)item[1];
						intent.putExtra("deptIds", "" + viewRange.get(thTagVif).getTagId());
						filterOps.put("查看范围部门", viewRange.get(thTagVif).getTagId());
						PushCacheUtils.saveOrUpdateHopperCache(this, viewRange.get(thTagVif), 1);
						break;
					}
				}
				// Choosing a department clears the stored person and include choices; include is
				// set again further down.
				filterOps.put("查看范围人员", -1);
				filterOps.put("包含数据", -1);
			}

			Integer thTageInlu = tagOps.get("查看范围人员");
			if (null != thTageInlu && -1 != thTageInlu) {
				// personIds always carries the selected label's id, index 0 included. Only
				// non-zero picks are stored in filterOps by id and saved to the cache with type 2.
				for (Object[] item : busFilterAdapter.mData) {
					if (!item[0].toString().equals("查看范围")) {
						continue;
					}
					List<Label> viewRange = (List<Label>)item[2];
					intent.putExtra("personIds", "" + viewRange.get(thTageInlu).getTagId());
					if (thTageInlu == 0) { // 全部
						filterOps.put("查看范围人员", 0);
					} else {
						filterOps.put("查看范围人员", viewRange.get(thTageInlu).getTagId());
						PushCacheUtils.saveOrUpdateHopperCache(this, viewRange.get(thTageInlu), 2);
					}
					break;
				}
				// A person selection wins in filterOps: the department entry is reset, though a
				// deptIds extra already put on the intent stays.
				filterOps.put("查看范围部门", -1);
			}

			Integer includeOne = tagOps.get("包含数据");
			// The include row has one label, so only index 0 sends containData 1.
			if (null != includeOne && 0 == includeOne) {
				intent.putExtra("containData", 1);
				filterOps.put("包含数据", includeOne);
			} else {
				filterOps.put("包含数据", -1);
			}

			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (id == R.id.tv_reset) {
			// Reset before the grid is built does nothing.
			if (null == busFilterAdapter) {
				return;
			}
			busFilterAdapter.initSelTags();
			busFilterAdapter.notifyDataSetChanged();
		}
	}
}
