/*
 * Drives the business filter screen as a sticky-header grid in which each mData row is a [title,
 * option list] pair with its own header. Common filter, update time and untracked time are
 * single-select rows, kept as an index in tagSingleSelCache. Owner, tag and stage are multi-select
 * rows, kept as Boolean arrays in tagMultipleSelCache, where slot 0 means unlimited. The
 * sales-amount row edits minAmount and maxAmount instead. The constructor sets defaults and then
 * overlays a saved selection map, and picking a common filter loads stored options from the
 * database, broadcasts query parameters and closes the activity.
 */
package com.nd.cloudoffice.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.erp.common.util.PubFunction;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.BusinessFilterActivity;
import com.nd.cloudoffice.contractmanagement.common.FilterDateUtils;
import com.nd.cloudoffice.business.db.BizDatabaseHelper;
import com.nd.cloudoffice.business.utils.Utils;
import com.nd.cloudoffice.crm.widget.ContainsEmojiEditText;
import com.nd.cloudoffice.business.widget.Label.Label;
import com.nd.cloudoffice.business.widget.Label.LabelMultiSelAdapter;
import com.nd.cloudoffice.business.widget.Label.LabelSingleSelAdapter;
import com.nd.cloudoffice.business.widget.Tag.TagCloudLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商机筛选adapter
 */
public class BusFilterStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	/**
	 * Rows in display order: item[0] is the section title and item[1] its List<Label> of options,
	 * which getView reads for every title except the sales-amount one.
	 */
	public List<Object[]> mData;

	/**
	 * Single-select state keyed by title: the selected option index, -1 after a deselect, or null
	 * when nothing is chosen.
	 */
	public Map<String, Integer> tagSingleSelCache = new HashMap<>();

	/**
	 * Multi-select state keyed by title, with one slot per option that is true when selected and
	 * null or false otherwise; click handlers change these arrays in place.
	 */
	public Map<String, Boolean[]> tagMultipleSelCache = new HashMap<>();

	private Context mContext;

	/**
	 * Tab index sent in the broadcast and used as the key when clearing
	 * BusinessFilterActivity.filterOptionsCache.
	 */
	private int currentTab;

	/**
	 * Typed amount bounds, kept in sync by text watchers so they outlive each inflated row;
	 * initSelTags resets them to empty.
	 */
	public String minAmount;

	public String maxAmount;
	/**
	 * Whether the owner row is collapsed; it picks the header toggle icon and is passed to the
	 * owner tag layout.
	 */
	public boolean ownerHide = true;

	public BusFilterStickyGridAdapter(Context ctx, List<Object[]> gridData, Map<String, Object> filterOptionsCache, int currentTab) {
		this.mContext = ctx;
		this.mData = gridData;
		this.currentTab = currentTab;
		// Defaults must be set before fillSelectedOps so that saved values overwrite them, not the
		// other way round.
		initSelTags();
		fillSelectedOps(filterOptionsCache);
	}

	public static class HeaderViewHolder {
		public TextView mTextView;
		public ImageView ivOper;
	}

	public static class ViewHolder {
		public TagCloudLayout tagCloudLayout;
		public LinearLayout llytSalesAmount;

		public ContainsEmojiEditText etMinAmount;
		public ContainsEmojiEditText etMaxAmount;
	}

	/**
	 * Attaches a watcher that copies every edit into minAmount for type "min" and into maxAmount
	 * for any other type.
	 */
	private void fillSalesAmount(final ContainsEmojiEditText amountEditText, final String type) {

		amountEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ("min".equals(type)) {
					minAmount = s.toString();
				} else {
					maxAmount = s.toString();
				}
			}
		});
	}

	/**
	 * Restores selections from a saved map keyed by section title. The common filter is saved by
	 * label name and turned into an index by a linear search, e.g. labels [A, B, C] with saved "B"
	 * give 1. Update and untracked times are saved as integer strings, so a non-numeric value
	 * makes parseInt throw. The amount entry is a String array of min then max.
	 */
	public void fillSelectedOps(Map<String, Object> filterOptionsCache) {
		if (filterOptionsCache != null) {
			Object quickSelObj = filterOptionsCache.get("常用筛选");
			Object updateTimeObj = filterOptionsCache.get("更新时间");
			Object ownerPesonIdsObj = filterOptionsCache.get("所有人");
			Object stagsObj = filterOptionsCache.get("标签");
			Object stageObj = filterOptionsCache.get("阶段");
			Object unTrackTimeObj = filterOptionsCache.get("未跟进时间");
			Object salesAmountObj = filterOptionsCache.get("销售金额");

			if (quickSelObj != null && Utils.notEmpty(mData)) {
				for (Object[] item : mData) {
					if ("常用筛选".equals(item[0].toString())) {
						@SuppressWarnings("unchecked")
						List<Label> arrays = (List<Label>) item[1];
						if (Utils.notEmpty(arrays)) {
							int cnt = 0;
							for (Label label : arrays) {
								if (quickSelObj.toString().equals(label.getTagName())) {
									break;
								}
								cnt++;
							}
							tagSingleSelCache.put("常用筛选", cnt);
						}
						break;
					}
				}
			}

			if (updateTimeObj != null) {
				tagSingleSelCache.put("更新时间", Integer.parseInt(updateTimeObj.toString()));
			}

			if (ownerPesonIdsObj != null) {
				// The saved array object itself goes into the cache, so later clicks also change
				// the array held in the saved map.
				tagMultipleSelCache.put("所有人", (Boolean[]) ownerPesonIdsObj);
			}

			if (stagsObj != null) {
				tagMultipleSelCache.put("标签", (Boolean[]) stagsObj);
			}

			if (stageObj != null) {
				tagMultipleSelCache.put("阶段", (Boolean[]) stageObj);
			}

			if (unTrackTimeObj != null) {
				tagSingleSelCache.put("未跟进时间", Integer.parseInt(unTrackTimeObj.toString()));
			}

			if (salesAmountObj != null) {
				String[] salesAmount = (String[]) salesAmountObj;
				minAmount = salesAmount[0];
				maxAmount = salesAmount[1];
			}
		}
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

	/**
	 * Returning the position gives every row a distinct header id, so each row forms its own
	 * section under its own header.
	 */
	@Override
	public long getHeaderId(int position) {
		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		holder = new HeaderViewHolder();
		View view = View.inflate(mContext, R.layout.item_bus_filter_grid_title, null);
		holder.mTextView = (TextView) view.findViewById(R.id.tv_title);
		holder.ivOper = (ImageView) view.findViewById(R.id.iv_oper);
		view.setTag(holder);

		@SuppressWarnings("unchecked")
		List<Label> data = (List<Label>) mData.get(position)[1];
		String filterTitle = mData.get(position)[0].toString();
		holder.mTextView.setText(filterTitle);

		// The toggle icon appears only on the owner header and only with more than eight options;
		// ownerHide selects the open icon while the row is collapsed.
		if ("所有人".equals(filterTitle) && Utils.notEmpty(data)) {
			if (data.size() > 8) {
				holder.ivOper.setVisibility(View.VISIBLE);
				holder.ivOper.setImageResource(ownerHide ? R.drawable.bus_filter_open_options : R.drawable.bus_filter_close_options);
			} else {
				holder.ivOper.setVisibility(View.GONE);
			}
		} else {
			holder.ivOper.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		mViewHolder = new ViewHolder();
		View view = View.inflate(mContext, R.layout.item_bus_filter_grid_option, null);
		mViewHolder.tagCloudLayout = (TagCloudLayout) view.findViewById(R.id.filter_option);
		mViewHolder.llytSalesAmount = (LinearLayout) view.findViewById(R.id.llyt_sales_amount);
		mViewHolder.etMinAmount = (ContainsEmojiEditText) view.findViewById(R.id.et_min_amount);
		mViewHolder.etMaxAmount = (ContainsEmojiEditText) view.findViewById(R.id.et_max_amount);
		view.setTag(mViewHolder);
		final String filterTitle = mData.get(position)[0].toString();

		// This row shows two amount fields instead of tags; setText runs after the watchers are
		// attached, so it writes the same value back through them.
		if ("销售金额".equals(filterTitle)) {
			mViewHolder.tagCloudLayout.setVisibility(View.GONE);
			fillSalesAmount(mViewHolder.etMinAmount, "min");
			fillSalesAmount(mViewHolder.etMaxAmount, "max");

			if (Utils.notEmpty(minAmount)) {
				mViewHolder.etMinAmount.setText(minAmount);
			}

			if (Utils.notEmpty(maxAmount)) {
				mViewHolder.etMaxAmount.setText(maxAmount);
			}
		} else {
			mViewHolder.llytSalesAmount.setVisibility(View.GONE);
			final List<Label> data = (List<Label>) mData.get(position)[1];

			if ("常用筛选".equals(filterTitle) || "更新时间".equals(filterTitle) || "未跟进时间".equals(filterTitle)) {
				final LabelSingleSelAdapter adapter = new LabelSingleSelAdapter(mContext, data);

				mViewHolder.tagCloudLayout.setAdapter(adapter);
				Integer selIndex = tagSingleSelCache.get(filterTitle);
				// A missing entry, as for the common filter before any pick, shows no selection.
				adapter.setSelectIndex(selIndex == null ? -1 : selIndex);
				mViewHolder.tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

					@Override
					public void itemClick(int position) {
						// Every tag click first takes focus from the amount fields and hides the
						// keyboard, then changes the selection.
						mViewHolder.etMinAmount.clearFocus();
						mViewHolder.etMaxAmount.clearFocus();
						mViewHolder.etMinAmount.setFocusable(false);
						mViewHolder.etMaxAmount.setFocusable(false);

						// 收起键盘
						View curView = ((Activity) mContext).getCurrentFocus();
						if (curView != null) {
							curView.clearFocus();
						}
						PubFunction.hideKeyboard(mContext, mViewHolder.etMinAmount);
						notifyDataSetChanged();
						Integer selIndex = tagSingleSelCache.get(filterTitle);
						// A click on the first update-time option while it is already selected is
						// ignored, so that option cannot be deselected.
						if ("更新时间".equals(filterTitle) && position == 0 && selIndex != null && selIndex == 0) {// 不处理更新时间的不限
						} else {
							// Clicking the selected option again deselects it: with 2 selected, a
							// click on 2 stores -1, while a click on 3 stores 3.
							if (selIndex != null && position == selIndex) {
								position = -1;
							}
							adapter.setSelectIndex(position);

							tagSingleSelCache.put(filterTitle, position);

							// -----------------------处理常用筛选---------------------------
							if ("常用筛选".equals(filterTitle)) {
								Integer selSingleIndex = tagSingleSelCache.get("常用筛选");
								List<String[]> queryFilterOptions = BizDatabaseHelper.getInstance(mContext).queryFilterOptions();
								Map<String, Object> paramsMap = new HashMap<String, Object>();
								// Only an actual pick applies a common filter; a deselect (-1) or
								// an empty database result sends nothing. The click index is used
								// directly as an index into queryFilterOptions.
								if (selSingleIndex != null && -1 != selSingleIndex && Utils.notEmpty(queryFilterOptions)) {
									String[] data = queryFilterOptions.get(selSingleIndex);

									// Each stored row has a type code in data[0], a label in
									// data[1] and, for owner, tag and stage, the values to filter
									// by in data[2].
									if ("1".equals(data[0])) {// 更新时间
										// cnt becomes the 1-based position of the stored label in
										// updateTimeOptions, e.g. a match on the third label gives
										// 3; FilterDateUtils maps that to a start and an end time.
										int cnt = 1;
										for (String label : BusinessFilterActivity.updateTimeOptions) {
											if (label.equals(data[1])) {
												break;
											}
											cnt++;
										}

										String[] updateTime = FilterDateUtils.getUpdateTime(cnt);
										paramsMap.put("editst", updateTime[0]);
										paramsMap.put("editet", updateTime[1]);
									} else if ("2".equals(data[0])) {// 所有人
										paramsMap.put("lownerPesonIds", data[2]);
									} else if ("3".equals(data[0])) {// 标签
										paramsMap.put("stags", data[2]);
									} else if ("4".equals(data[0])) {// 阶段
										paramsMap.put("salesStage", data[2]);
									} else if ("5".equals(data[0])) {// 未跟进时间
										// Same 1-based lookup, here against unFollowTimeOptions,
										// turned into one tracking-time value.
										int cnt = 1;
										for (String label : BusinessFilterActivity.unFollowTimeOptions) {
											if (label.equals(data[1])) {
												break;
											}
											cnt++;
										}

										paramsMap.put("dtrackTime", FilterDateUtils.getUnFollowTimeByIndex(cnt));
									}

									// The list screen gets the parameters as JSON with type 10006
									// and the current tab. The activity then closes, and this
									// tab's selections and saved cache entry are reset, so the
									// quick filter is not kept.
									Intent intent = new Intent("com.business.busListChangeAction");
									intent.putExtra("type", 10006);
									intent.putExtra("filterParams", JSON.toJSONString(paramsMap));
									intent.putExtra("currentTab", currentTab);
									LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

									((Activity) mContext).finish();

									initSelTags();
									BusinessFilterActivity.filterOptionsCache.put(currentTab, null);
								}
							}

						}

					}
				});
			} else {
				if ("所有人".equals(filterTitle)) {
					// Passes ownerHide to the layout, in step with the header's toggle icon.
					mViewHolder.tagCloudLayout.setHide(ownerHide);
				}

				final LabelMultiSelAdapter adapter = new LabelMultiSelAdapter(mContext, data);
				mViewHolder.tagCloudLayout.setAdapter(adapter);
				final Boolean[] tagSels = tagMultipleSelCache.get(filterTitle);
				adapter.setSelectIndexs(tagSels);

				mViewHolder.tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

					@Override
					public void itemClick(int position) {
						mViewHolder.etMinAmount.clearFocus();
						mViewHolder.etMaxAmount.clearFocus();
						mViewHolder.etMinAmount.setFocusable(false);
						mViewHolder.etMaxAmount.setFocusable(false);

						// 收起键盘
						View curView = ((Activity) mContext).getCurrentFocus();
						if (curView != null) {
							curView.clearFocus();
						}
						PubFunction.hideKeyboard(mContext, mViewHolder.etMinAmount);

						notifyDataSetChanged();

						// Slot 0 is the unlimited option: a click on it does nothing when it is
						// already on, and otherwise clears every other slot before it is turned on
						// below.
						if (position == 0) {
							if (tagSels[0]) {
								return;
							}

							for (int i = 1; i < tagSels.length; i++) {
								adapter.setSelectIndex(i, false);
								tagSels[i] = false;
							}
						} else {
							// Picking an unselected option while unlimited is on turns unlimited
							// off, e.g. [true, null, null] with a click on 2 becomes [false, null,
							// true].
							if (tagSels[0]) {// 同时设置"不限"为false
								if (tagSels[position] == null || !tagSels[position]) {
									adapter.setSelectIndex(0, false);
									tagSels[0] = false;
								}
							}
						}
						adapter.setSelectIndex(position);
						// Toggles the clicked slot and treats null as unselected.
						tagSels[position] = tagSels[position] == null ? true : !tagSels[position];

						tagMultipleSelCache.put(filterTitle, tagSels);
					}
				});
			}
		}
		return view;
	}

	/**
	 * Resets every row to its default: update and untracked times to index 0, the common filter to
	 * no selection, and each multi-select row to a new array with only slot 0 set, which needs at
	 * least one option. The amount bounds become empty.
	 */
	public void initSelTags() {
		for (Object[] item : mData) {
			String key = item[0].toString();
			if ("销售金额".equals(key)) {
				continue;
			}

			if ("常用筛选".equals(key) || "更新时间".equals(key) || "未跟进时间".equals(key)) {
				if (!"常用筛选".equals(key)) {
					tagSingleSelCache.put(key, 0);
				} else {
					tagSingleSelCache.put(key, null);
				}
			} else {
				@SuppressWarnings("unchecked")
				List<Label> data = (List<Label>) item[1];
				Boolean[] sels = new Boolean[data.size()];
				sels[0] = true;
				tagMultipleSelCache.put(key, sels);
			}
		}

		minAmount = "";
		maxAmount = "";
	}
}
