/*
 * Backs a sticky-header grid of sales-funnel filters: each entry of mData is one filter row, and
 * each row gets its own title header. Selections live in tagSingleSelCache, keyed by row title,
 * with the "查看范围" row split into "部门" and "人员" keys. The constructor lays down defaults, then
 * overlays a saved cache. getView rebuilds every row from that cache, and click listeners write
 * back into it. addDeptment and addPerson insert a picked department or person as a label and
 * leave a pending index that the next getView applies. showCommon, set by person choices, decides
 * whether the "包含数据" row and its header are shown.
 */
package com.nd.cloudoffice.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.DateQuantumDialog;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloud.org.activity.CoOrgDepartmentChoiceActivity;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.utils.Utils;
import com.nd.cloudoffice.business.widget.Label.Label;
import com.nd.cloudoffice.business.widget.Label.LabelSingleSelAdapter;
import com.nd.cloudoffice.business.widget.Tag.TagAutoLineLayout;
import com.nd.cloudoffice.business.widget.Tag.TagCloudLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 销售漏斗筛选项适配器
 */
@SuppressWarnings("all")
public class BusinessSaleHopperFilterAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {

	private Context mContext;
	/**
	 * Each entry is {title, List<Label>, List<Label>}; the third slot is read only for the "查看范围"
	 * row, where [1] holds department labels and [2] holds person labels.
	 */
	public List<Object[]> mData;
	/**
	 * Maps a filter key to the position of the selected label in that row, with null meaning
	 * nothing selected; at most one of the "查看范围部门" and "查看范围人员" keys holds a position at a time.
	 */
	public Map<String, Integer> tagSingleSelCache = new HashMap<String, Integer>();
	/**
	 * True only while the first person label is selected; while false, the "包含数据" row and its
	 * header are hidden and its selection is cleared.
	 */
	private boolean showCommon = false;

	/**
	 * 初始化filterAdapter
	 * 
	 * @param mContext
	 * @param data
	 * @param cache
	 *            缓存中保存的选择项
	 */
	public BusinessSaleHopperFilterAdapter(Context mContext,
			List<Object[]> data, Map<String, Object> cache) {
		super();
		this.mContext = mContext;
		// mData must be assigned before initSelTags and fillSelectedOps run, because both read it;
		// defaults go in first so the saved cache overrides only the keys it actually holds.
		this.mData = data;
		// 初始化selectedOps
		initSelTags();
		// 填充选项内容
		fillSelectedOps(cache);
	}

	/**
	 * 初始化选择标签
	 */
	public void initSelTags() {
		for (Object[] objects : mData) {
			String key = objects[0].toString();
			if ("结单日期".equals(key)) {
				// With no saved value, "结单日期" starts with the fourth label (position 3) selected.
				tagSingleSelCache.put(key, 3);

			} else if ("查看范围".equals(key)) {

				// Departments win when both lists are non-empty: department position 0 is selected
				// and "包含数据" stays hidden. With only persons, person position 0 is selected and
				// showCommon becomes true. With both empty, neither key is written.
				if (objects[1] != null
						&& Utils.notEmpty((List<Label>) objects[1])) {
					// 部门
					tagSingleSelCache.put(key + "部门", 0);
					tagSingleSelCache.put(key + "人员", null);
					showCommon = false;
				} else if (objects[2] != null
						&& Utils.notEmpty((List<Label>) objects[2])) {
					// 人员
					tagSingleSelCache.put(key + "人员", 0);
					tagSingleSelCache.put(key + "部门", null);
					showCommon = true;
				}

			} else if ("包含数据".equals(key)) {
				// 默认不选
				tagSingleSelCache.put(key, null);
			}

			// These resets run once per row, not once per call; they clear any pending add and
			// custom date range.
			deptSelIndex = -1;
			personSelIndex = -1;

			beginTime = null;
			endTime = null;
			beginTimeStr = null;
			endTimeStr = null;
		}
	}

	/**
	 * 填充选项内容
	 * 
	 * @param cache
	 */
	public void fillSelectedOps(Map<String, Object> cache) {
		// A null cache leaves the defaults from initSelTags untouched.
		if (cache != null) {

			Object obj1 = cache.get("结单日期");
			Object obj2 = cache.get("查看范围部门");
			Object obj3 = cache.get("查看范围人员");
			Object obj4 = cache.get("包含数据");

			Object obj5 = cache.get("beginTime");
			Object obj6 = cache.get("endTime");
			Object obj7 = cache.get("beginTimeStr");
			Object obj8 = cache.get("endTimeStr");

			if (obj1 != null) {
				tagSingleSelCache.put("结单日期", Integer.parseInt(obj1.toString()));
			}
			if (obj2 != null) {
				int deptIndex = Integer.parseInt(obj2.toString());

				// Saved values 0 and -1 are kept as positions; any other value is treated as a tag
				// id and converted to its position. For example, labels with ids 0, 12, 30 and a
				// saved 30 give position 2. If no id matches, the default remains.
				if (deptIndex != 0 && deptIndex != -1) {
					int i = 0;
					for (Label label : getDeptOptions()) {
						if (label.getTagId() == deptIndex) {
							// 查询选项匹配成功
							tagSingleSelCache.put("查看范围部门", i);
							break;
						}
						i++;
					}
				} else {
					tagSingleSelCache.put("查看范围部门", deptIndex);
				}
			}
			if (obj3 != null) {
				int personIndex = Integer.parseInt(obj3.toString());
				if (personIndex != 0 && personIndex != -1) {
					int i = 0;
					for (Label label : getPersonOptions()) {
						if (label.getTagId() == personIndex) {
							// 查询选项匹配成功
							tagSingleSelCache.put("查看范围人员", i);
							break;
						}
						i++;
					}
				} else {
					tagSingleSelCache.put("查看范围人员", personIndex);
				}

				// The raw saved value decides this, so "包含数据" shows only when the saved person
				// value is exactly 0.
				showCommon = personIndex == 0 ? true : false;

				// A restored person selection with no saved department clears the default department.
				Integer personSel = tagSingleSelCache.get("查看范围人员");
				// personSel is the value after id conversion; the department default from
				// initSelTags is dropped so that both sides are not selected at once.
				if (obj2 == null && personSel != null && personSel != -1) {
					tagSingleSelCache.put("查看范围部门", null);
				}
			}
			if (obj4 != null) {
				tagSingleSelCache.put("包含数据", Integer.parseInt(obj4.toString()));
			}
			if (obj5 != null) {
				// The cache must hold a java.util.Date here, or the cast throws
				// ClassCastException.
				beginTime = (Date) obj5;
			} else {
				beginTime = null;
			}
			if (obj6 != null) {
				endTime = (Date) obj6;
			} else {
				endTime = null;
			}
			if (obj7 != null) {
				beginTimeStr = obj7.toString();
			} else {
				beginTimeStr = null;
			}
			if (obj8 != null) {
				endTimeStr = obj8.toString();
			} else {
				endTimeStr = null;
			}
		}
	}

	/**
	 * 部门选择项
	 * 
	 * @return
	 */
	private List<Label> getDeptOptions() {

		List<Label> labels = null;
		if (Utils.notEmpty(mData)) {
			// Returns the department list of the first "查看范围" row, or null when mData is empty or
			// has no such row; getPersonOptions does the same for slot [2].
			for (Object[] objects : mData) {
				if ("查看范围".equals(objects[0])) {
					labels = (List<Label>) objects[1];
					break;
				}
			}
		}
		return labels;
	}

	/**
	 * 人员选择项
	 * 
	 * @return
	 */
	private List<Label> getPersonOptions() {

		List<Label> labels = null;
		if (Utils.notEmpty(mData)) {
			for (Object[] objects : mData) {
				if ("查看范围".equals(objects[0])) {
					labels = (List<Label>) objects[2];
					break;
				}
			}
		}
		return labels;
	}

	/**
	 * 获取当前选项所占行数
	 * 
	 * @param listData
	 * @return
	 */
	private int getLines(List<Label> listData) {
		TagAutoLineLayout textCloud = new TagAutoLineLayout(mContext);
		textCloud.setAdapter(new LabelSingleSelAdapter(mContext, listData),
				null);
		int lines = textCloud.lineIndex;
		return lines;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public long getHeaderId(int position) {
		// Using the position as the header id gives every filter row its own header, drawn by
		// getHeaderView.
		return position;
	}

	/**
	 * Pending selections left by addDeptment and addPerson. While one is not -1, getView applies
	 * it over the cache on each render, until a label click resets it.
	 */
	private int deptSelIndex = -1;
	private int personSelIndex = -1;

	/**
	 * Filled fresh for every row; the tag set on the view is never read back in this class.
	 */
	public static class ViewHolder {
		// 筛选项
		public TagCloudLayout tagCloudLayout;
		// 查看范围
		public LinearLayout llytLookRange;
		public TagCloudLayout tagDeptment;
		public TagCloudLayout tagPerson;

		private TextView tvDeptTitle;
		private TextView tvPersonTitle;

		private View vLine;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		// A new row is inflated on every call and convertView is ignored, so views set to GONE
		// below never carry over to another position.
		convertView = View.inflate(mContext,
				R.layout.item_bus_hopper_filter_grid_option, null);
		holder.tagCloudLayout = (TagCloudLayout) convertView
				.findViewById(R.id.filter_option);

		holder.llytLookRange = (LinearLayout) convertView
				.findViewById(R.id.llyt_look_range);

		holder.tagDeptment = (TagCloudLayout) convertView
				.findViewById(R.id.deptment_option);
		holder.tagPerson = (TagCloudLayout) convertView
				.findViewById(R.id.person_option);

		holder.tvDeptTitle = (TextView) convertView
				.findViewById(R.id.tv_dept_title);
		holder.tvPersonTitle = (TextView) convertView
				.findViewById(R.id.tv_person_title);
		holder.vLine = (View) convertView.findViewById(R.id.v_line);

		convertView.setTag(holder);

		final String filterTitle = mData.get(position)[0].toString();
		final List<Label> mList = (List<Label>) mData.get(position)[1];

		// Position of the row's last label, which acts as the "更多"/chooser entry or the custom
		// date range; with 5 labels it is 4, and with an empty list it is 0.
		final int lastIndex = Utils.isEmpty(mList) ? 0 : mList.size() - 1;

		// "结单日期" and "包含数据" use the single tag cloud; "查看范围" uses the department and person pair;
		// any other title leaves the row empty.
		if (!"结单日期".equals(filterTitle) && !"包含数据".equals(filterTitle)) {

			if ("查看范围".equals(filterTitle)) {

				holder.llytLookRange.setVisibility(View.VISIBLE);

				List<Label> deptLabels = (List<Label>) mData.get(position)[1];
				List<Label> personlabels = (List<Label>) mData.get(position)[2];

				// 没有部门
				if (Utils.isEmpty(deptLabels)) {
					holder.tvDeptTitle.setVisibility(View.GONE);
					holder.tagDeptment.setVisibility(View.GONE);
					// The divider between the two sections is hidden as soon as either side has no
					// labels.
					holder.vLine.setVisibility(View.GONE);
				}
				// 没有人员
				if (Utils.isEmpty(personlabels)) {
					holder.tvPersonTitle.setVisibility(View.GONE);
					holder.tagPerson.setVisibility(View.GONE);
					holder.vLine.setVisibility(View.GONE);
				}

				final LabelSingleSelAdapter deptAdapter = new LabelSingleSelAdapter(
						mContext, (List<Label>) mData.get(position)[1]);
				final LabelSingleSelAdapter personAdapter = new LabelSingleSelAdapter(
						mContext, (List<Label>) mData.get(position)[2]);

				holder.tagDeptment.setAdapter(deptAdapter);
				holder.tagPerson.setAdapter(personAdapter);

				// 为部门、人员选项设置选中
				if (deptSelIndex != -1) {
					// A pending department from addDeptment overrides the cache and clears the
					// person side, so the person branch below reads null and shows nothing
					// selected.
					deptAdapter.setSelectIndex(deptSelIndex);
					tagSingleSelCache.put(filterTitle + "部门", deptSelIndex);

					personAdapter.setSelectIndex(-1);
					tagSingleSelCache.put(filterTitle + "人员", null);
				} else {
					Integer selCacheIndex = tagSingleSelCache.get(filterTitle
							+ "部门");
					deptAdapter
							.setSelectIndex(selCacheIndex == null ? -1
									: selCacheIndex);
				}

				if (personSelIndex != -1) {
					personAdapter.setSelectIndex(personSelIndex);
					tagSingleSelCache.put(filterTitle + "人员", personSelIndex);

					deptAdapter.setSelectIndex(-1);
					tagSingleSelCache.put(filterTitle + "部门", null);
				} else {
					Integer selCacheIndex = tagSingleSelCache.get(filterTitle
							+ "人员");

					personAdapter
							.setSelectIndex(selCacheIndex == null ? -1
									: selCacheIndex);
				}

				holder.tagDeptment
						.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

							@Override
							public void itemClick(int index) {
								// mList and lastIndex are captured when the row is built; they are
								// the department list and its last position.
								String lastLabel = mList.get(lastIndex)
										.getTagName();
								if (index == lastIndex
										&& ("更多".equals(lastLabel) || "选择部门"
												.equals(lastLabel))) {
									// Opens the department chooser for a result with request code
									// 1; the cast requires mContext to be an Activity.
									Intent intent = new Intent(mContext,
											CoOrgDepartmentChoiceActivity.class);
									((Activity) mContext).startActivityForResult(
											intent, 1);
								} else {
									Integer selCacheIndex = tagSingleSelCache
											.get(filterTitle + "部门");
									// 点击部门选项
									if (selCacheIndex != null
											&& selCacheIndex == index) {
										// 点击当前已选择项，不做处理
										return;
									}

									// The pending indexes must be cleared here, or the re-render
									// triggered by notifyDataSetChanged would reapply an earlier
									// addDeptment/addPerson choice over this click.
									deptSelIndex = -1;
									personSelIndex = -1;
									showCommon = false;
									notifyDataSetChanged();

									deptAdapter.setSelectIndex(index);
									tagSingleSelCache.put(filterTitle + "部门",
											index);
									// 将当前人员选项的选中状态去除
									personAdapter.setSelectIndex(-1);
									tagSingleSelCache.put(filterTitle + "人员", null);
								}
							}
						});
				holder.tagPerson
						.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

							@Override
							public void itemClick(int index) {

								// Unlike the department listener, this re-reads the person list
								// when clicked rather than using the captured mList and lastIndex.
								List<Label> lables = ((List<Label>) mData
										.get(position)[2]);
								int number = lables.size();
								int mLastIndex = number - 1;
								String lastLabel = lables.get(mLastIndex)
										.getTagName();

								if (index == mLastIndex
										&& ("更多".equals(lastLabel) || "选择人员"
												.equals(lastLabel))) {
									Intent intent = new Intent(mContext,
											CoOrgPeopleChoiceActivity.class);
									// The chooser is asked for a fixed set of person columns and
									// returns its result with request code 2.
									intent.putExtra("state", "1");
									intent.putExtra("org_people_columns",
											new String[] { "SPersonName",
													"LUcPeocode", "PersonId",
													"SFirstSpell", "LState",
													"LUserRight", "LDepCode" });
									((Activity) mContext).startActivityForResult(
											intent, 2);
								} else {
									Integer selCacheIndex = tagSingleSelCache
											.get(filterTitle + "人员");
									// 点击人员选项
									if (selCacheIndex != null
											&& selCacheIndex == index) {
										// 点击当前已选择项，不做处理
										return;
									}

									deptSelIndex = -1;
									personSelIndex = -1;
									// Only the first person label turns on the "包含数据" row; any
									// other person hides it on the re-render.
									showCommon = index == 0 ? true : false;
									notifyDataSetChanged();

									personAdapter.setSelectIndex(index);
									tagSingleSelCache.put(filterTitle + "人员",
											index);
									// 将当前部门选项的选中状态去除
									deptAdapter.setSelectIndex(-1);
									tagSingleSelCache.put(filterTitle + "部门", null);
								}
							}
						});
			}

		} else {

			// For "结单日期", the last label was rewritten just above to show the stored range as "
			// begin - end " in yyyy/MM/dd form when both strings are set, or to the placeholder
			// otherwise.
			holder.tagCloudLayout.setVisibility(View.VISIBLE);

			// 选择时间
			if ("结单日期".equals(filterTitle)) {
				// 设置选择时间范围
				((Label) mList.get(lastIndex)).setTagName(Utils
						.notEmpty(beginTimeStr)
						&& Utils.notEmpty(endTimeStr) ? (" " + beginTimeStr
						+ " - " + endTimeStr + " ") : " 起始时间-截止时间 ");
			}

			final LabelSingleSelAdapter adapter = new LabelSingleSelAdapter(
					mContext, mList);
			adapter.setTypeStr(filterTitle);
			holder.tagCloudLayout.setAdapter(adapter);

			// While hidden, "包含数据" is forced to no selection, so the cache never keeps a choice
			// the user cannot see.
			if (!showCommon && "包含数据".equals(filterTitle)) {
				holder.tagCloudLayout.setVisibility(View.GONE);
				adapter.setSelectIndex(-1);
				tagSingleSelCache.put(filterTitle, null);
			} else {

				Integer selCacheIndex = tagSingleSelCache.get(filterTitle);

				// 设置默认所选项
				if ("结单日期".equals(filterTitle)
						&& Utils.notEmpty(beginTimeStr)
						&& Utils.notEmpty(endTimeStr)) {
					// A complete custom range always selects the last label, whatever the cache
					// held.
					adapter.setSelectIndex(lastIndex);
					tagSingleSelCache.put(filterTitle, lastIndex);
				} else {
					adapter.setSelectIndex(selCacheIndex == null ? -1
							: selCacheIndex);
				}

				holder.tagCloudLayout
						.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

							@Override
							public void itemClick(int index) {

								// Opening the dialog does not change the selection here; the last
								// label becomes selected on the re-render once both dates are set.
								if ("结单日期".equals(filterTitle)
										&& index == lastIndex) {
									// 点击“结单日期”选择时间范围
									selectTimeRange();
								} else {
									Integer selCacheIndex = tagSingleSelCache
											.get(filterTitle);
									// 点击已经选中的项
									if (selCacheIndex != null
											&& index == selCacheIndex) {
										// For "结单日期", clicking the preset that is already selected
										// does nothing; for "包含数据", clicking the selected label
										// toggles it off to -1.
										if ("结单日期".equals(filterTitle)) {
											if (index != lastIndex) {
												// “结单日期”已选中项不做处理
												return;
											}
										} else {
											// 其他选项取消选中
											index = -1;
										}
									}
									// Picking a preset date clears any custom range and restores
									// the placeholder text on the last label.
									if ("结单日期".equals(filterTitle)) {
										// 清空时间缓存
										setSelectedTimeEmpty();
										adapter.setLastLabelText(" 起始时间-截止时间 ");
									}
									adapter.setSelectIndex(index); // 设置选中的位置
									tagSingleSelCache
											.put(filterTitle, index); // 将选择状态缓存
								}
							}
						});
			}
		}

		return convertView;
	}

	public Date beginTime;
	public Date endTime;

	public String beginTimeStr;
	public String endTimeStr;

	private void setSelectedTimeEmpty() {

		beginTime = null;
		endTime = null;
		beginTimeStr = null;
		endTimeStr = null;
	}

	/**
	 * The dialog opens on the stored dates, or on the current date for an end that is not set.
	 */
	private void selectTimeRange() {

		Date currentTime = beginTime;
		if (currentTime == null) {
			currentTime = new Date();
		}
		Date currentTime2 = endTime;
		if (currentTime2 == null) {
			currentTime2 = new Date();
		}
		DateQuantumDialog dialog = new DateQuantumDialog(mContext, "",
				currentTime, currentTime2, new DateView.OnDateSelectListener() {

					@Override
					public void onDateSelected(int startYear, int startMonth,
							int startDay) {
						// Only year, month and day are set, so the Date keeps the current time of
						// day from Calendar.getInstance.
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.YEAR, startYear);
						cal.set(Calendar.MONTH, startMonth);
						cal.set(Calendar.DAY_OF_MONTH, startDay);

						beginTime = cal.getTime();
						beginTimeStr = DateUtil.date2Str(beginTime,
								"yyyy/MM/dd");

						// Each end triggers its own re-render; the range label and its selection
						// appear only after both strings are set.
						notifyDataSetChanged();
					}
				}, new DateView.OnDateSelectListener() {

					@Override
					public void onDateSelected(int endYear, int endMonth,
							int endDay) {
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.YEAR, endYear);
						cal.set(Calendar.MONTH, endMonth);
						cal.set(Calendar.DAY_OF_MONTH, endDay);

						endTime = cal.getTime();
						endTimeStr = DateUtil.date2Str(endTime, "yyyy/MM/dd");

						notifyDataSetChanged();
					}
				});
		dialog.show();
	}

	/**
	 * 添加部门
	 * 
	 * @param dept
	 */
	public void addDeptment(OrgDepartment dept) {

		// Adds the chosen department to the first "查看范围" row whose department slot is non-null,
		// then marks it as the pending selection.
		if (Utils.notEmpty(mData)) {

			List<Label> labels = null;
			for (Object[] objects : mData) {
				if ("查看范围".equals(objects[0].toString())) {
					if (objects[1] != null) {
						labels = (List<Label>) objects[1];
						break;
					}
				}
			}

			// 存在部门，允许筛选
			if (labels != null) {
				// Matching is by tag id, so choosing a department that is already listed adds
				// nothing and only selects it.
				boolean isExist = false;
				if (Utils.notEmpty(labels)) {
					for (Label label : labels) {
						// 检测取到的部门在已知的部门列表中是否存在，不存在的时候添加
						if (label.getTagId() == dept.getDepId()) {
							// 已经存在
							isExist = true;
						}
					}
				}
				if (!isExist) {

					// 新添加的部门选项
					Label label = new Label();
					label.setTagId(dept.getDepId());
					label.setTagName(dept.getDepName());

					// 添加到集合中(位置为1)
					labels.add(1, label);

					// 选项达到9个时移除第8项
					if (labels.size() == 9) {
						// This keeps the list at eight labels with the trailing entry last: 8
						// labels plus one inserted at position 1 makes 9, and removing position 7
						// drops the label just before the last. The trim applies only when the
						// size reaches exactly 9.
						labels.remove(7);
					}
				}

				// 添加的部门在现有的选项中设置该选项被选中
				int index = 0;
				// Finds the department's position, whether newly inserted or already present, so
				// the next getView selects it over the cache.
				for (Label label : labels) {
					if (dept.getDepId() == label.getTagId()) {
						// 记录部门选择项的index
						deptSelIndex = index;
						// 去掉人员选择项
						personSelIndex = -1;
						showCommon = false;
						break;
					}
					index++;
				}
				// 刷新UI
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 添加人员
	 * 
	 * @param person
	 */
	public void addPerson(OrgPeople person) {

		if (Utils.notEmpty(mData)) {

			List<Label> labels = null;
			for (Object[] objects : mData) {
				if ("查看范围".equals(objects[0].toString())) {
					if (objects[2] != null) {
						labels = (List<Label>) objects[2];
						break;
					}
				}
			}

			// 如果存在人员可选，允许筛选
			if (labels != null) {

				boolean isExist = false;
				if (Utils.notEmpty(labels)) {
					for (Label label : labels) {
						// 检测取到的人员在已知的人员列表中是否存在，不存在的时候添加
						if (label.getTagId() == person.getPersonId()) {
							// 已经存在
							isExist = true;
						}
					}
				}
				if (!isExist) {
					// 新添加的人员选项
					Label label = new Label();
					label.setTagId(person.getPersonId());
					label.setTagName(person.getSPersonName());

					// 添加到集合中(位置为1)
					labels.add(1, label);

					// 选项达到9个时移除第8项
					if (labels.size() == 9) {
						// Same trim as for departments: the list reaches 9 labels only from 8, and
						// the label just before the last is removed.
						labels.remove(7);
					}
				}

				// 添加的人员在现有的选项中设置该选项被选中
				int index = 0;
				// As for departments, the person's position becomes pending; finding it at
				// position 0 also shows the "包含数据" row.
				for (Label label : labels) {
					if (person.getPersonId() == label.getTagId()) {
						// 记录人员选择项的index
						personSelIndex = index;
						// 去掉部门选择项
						deptSelIndex = -1;
						// 选中第一项时显示“包含数据”
						showCommon = index == 0 ? true : false;
						break;
					}
					index++;
				}
				// 刷新UI
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder = new HeaderViewHolder();
		convertView = View.inflate(mContext,
				R.layout.item_bus_filter_grid_title, null);

		holder.mTextView = (TextView) convertView.findViewById(R.id.tv_title);
		convertView.setTag(holder);

		String title = mData.get(position)[0].toString();
		// The header follows the same showCommon rule as the "包含数据" row, so the title is hidden
		// together with its row.
		if (!showCommon && "包含数据".equals(title)) {
			holder.mTextView.setVisibility(View.GONE);
		} else {
			holder.mTextView.setText(title);
		}

		return convertView;
	}

	/**
	 * Filled fresh for every header; the tag set on the view is never read back in this class.
	 */
	public static class HeaderViewHolder {
		public TextView mTextView;
	}
}
