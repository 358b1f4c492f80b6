/*
 * Backs a sticky-header filter grid for contracts. Each entry of mData becomes one row with its
 * own header, and the row's title string picks what the row shows: an amount range, a date range,
 * a single-select tag cloud or a multi-select tag cloud. Current choices live in this adapter's
 * public fields and in two caches keyed by title. The constructor seeds them with defaults through
 * initSelTags and then overlays saved values through fillSelectedOps, in that order. getView reads
 * this state on every render; click, text and date callbacks write back into it, and date picks
 * call notifyDataSetChanged to redraw.
 */
package com.nd.cloudoffice.contractmanagement.adapter;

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
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.DateQuantumDialog;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.activity.ContractFilterActivity;
import com.nd.cloudoffice.contractmanagement.common.FilterDateUtils;
import com.nd.cloudoffice.contractmanagement.db.BizDatabaseHelper;
import com.nd.cloudoffice.contractmanagement.utils.TagItemClickListener;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.android.cloudoffice.widget.ContainsEmojiEditText;
import com.nd.cloudoffice.contractmanagement.widget.Label.Label;
import com.nd.cloudoffice.contractmanagement.widget.Label.LabelMultiSelAdapter;
import com.nd.cloudoffice.contractmanagement.widget.Label.LabelSingleSelAdapter;
import com.nd.cloudoffice.contractmanagement.widget.Tag.TagAutoLineLayout;
import com.nd.cloudoffice.contractmanagement.widget.Tag.TagCloudLayout;
import com.nd.sdp.imapp.fix.Hack;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选项GridView(带StickyHeader)适配器
 */
public class ContractFilterStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * Cast to Activity in the tag click handlers, so it must be an Activity context.
     */
    private Context mContext;
    /**
     * Sent with the "常用筛选" broadcast and used as the key cleared in
     * ContractFilterActivity.filterOptionsCache.
     */
    private int currentTab;
    /**
     * Each entry is {title, labels}: op[0] is the group title and, for tag groups, op[1] is a
     * List<Label>. Rows, headers and both caches are keyed by op[0].
     */
    public List<Object[]> mData;
    //存放单选标签的选择状态
    public Map<String, Integer> tagSingleSelCache = new HashMap<>();
    /**
     * Per multi-select title, one flag per label, where index 0 is the "all" tag and null entries
     * count as unselected. Click listeners change these arrays in place.
     */
    public Map<String, Boolean[]> tagMultipleSelCache = new HashMap<>();
    //所有人元素是否隐藏
    public boolean ownerHide = true;
    //是否有更多
    public boolean hasMore = false;
    //销售金额
    public String minAmount;
    /**
     * Both amounts start as empty strings in initSelTags and are rewritten on every keystroke by
     * the watcher from fillSalesAmount.
     */
    public String maxAmount;
    //登记时间
    public Date registerBeginTime;
    public Date registerEndTime;
    //格式化后的时间
    public String registerBeginTimeStr;
    public String registerEndTimeStr;
    //结束时间
    public Date finishBeginTime;
    public Date finishEndTime;
    //格式化后的日期
    public String finishBeginTimeStr;
    public String finishEndTimeStr;

    /**
     * Order matters: initSelTags gives every group a default first, so fillSelectedOps only
     * overrides groups present in filterOptions; a null filterOptions leaves pure defaults.
     */
    public ContractFilterStickyGridAdapter(Context context, List<Object[]> data, Map<String, Object> filterOptions, int currentTab) {
        this.mContext = context;
        this.mData = data;
        this.currentTab = currentTab;
        initSelTags();
        fillSelectedOps(filterOptions);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Resets all state to defaults. "更新时间" selects index 0, "常用筛选" holds null (nothing selected),
     * and amount and date groups get no cache entry. Every other group gets a flag array sized to
     * its labels with only index 0 set, which assumes each such group has at least one label.
     */
    public void initSelTags() {
        for (Object[] op : mData) {
            String title = op[0].toString();
            if ("合同金额".equals(title)) {
                continue;
            }
            if ("合同登记时间".equals(title) || "合同结束时间".equals(title)) {
                continue;
            }
            if ("常用筛选".equals(title) || "更新时间".equals(title)) {
                if (!"常用筛选".equals(title)) {
                    tagSingleSelCache.put(title, 0);
                } else {
                    tagSingleSelCache.put(title, null);
                }
            } else {
                List<Label> labels = (List<Label>) op[1];
                Boolean[] tagSels = new Boolean[labels.size()];
                // Index 0 is the "all" tag, so a fresh group starts with only it selected; the
                // other slots stay null, which the click logic reads as false.
                tagSels[0] = true;
                tagMultipleSelCache.put(title, tagSels);
            }
        }
        // Dates and their text are nulled so the date rows fall back to the placeholder and
        // selectOtherTime opens on today.
        registerBeginTimeStr = null;
        registerEndTimeStr = null;
        finishBeginTimeStr = null;
        finishEndTimeStr = null;
        registerBeginTime = null;
        registerEndTime = null;
        finishBeginTime = null;
        finishEndTime = null;
        minAmount = "";
        maxAmount = "";
    }

    /**
     * Overlays saved choices by group title; keys that are absent or map to null keep the
     * initSelTags defaults. The casts fix the value types: Boolean[] for the three multi groups,
     * String[]{min, max} for the amount, Object[]{beginDate, endDate, beginText, endText} for each
     * date range, and a value for "更新时间" that is parsed with Integer.parseInt.
     */
    public void fillSelectedOps(Map<String, Object> filterOptions) {
        if (filterOptions != null) {
            Object commonFilterLabel = filterOptions.get("常用筛选");
            Object updateTimeIndex = filterOptions.get("更新时间");
            Object ownerTagSels = filterOptions.get("所有人");
            Object contractTypeTagSels = filterOptions.get("合同类型");
            Object contractStageTagSels = filterOptions.get("合同状态");
            Object amountStel = filterOptions.get("合同金额");
            Object registerParams = filterOptions.get("合同登记时间");
            Object finishParams = filterOptions.get("合同结束时间");

            // The saved common filter is a tag name, and its index comes from a linear scan. For
            // example, labels [A, B, C] with "B" give 1, and a name that matches none gives the
            // list size.
            if (commonFilterLabel != null) {
                if (Utils.notEmpty(mData)) {
                    for (Object[] op : mData) {
                        if ("常用筛选".equals(op[0].toString())) {
                            List<Label> commonFilter = (List<Label>) op[1];
                            if (Utils.notEmpty(commonFilter)) {
                                int selIndex = 0;
                                for (Label label : commonFilter) {
                                    if (commonFilterLabel.toString().equals(label.getTagName())) {
                                        break;
                                    }
                                    selIndex++;
                                }
                                tagSingleSelCache.put("常用筛选", selIndex);
                            }
                            break;
                        }
                    }
                }
            }

            if (updateTimeIndex != null) {
                tagSingleSelCache.put("更新时间", Integer.parseInt(updateTimeIndex.toString()));
            }

            if (ownerTagSels != null) {
                // The saved array is stored by reference, so later clicks on this group change the
                // caller's array too.
                tagMultipleSelCache.put("所有人", (Boolean[]) ownerTagSels);
            }

            if (contractTypeTagSels != null) {
                tagMultipleSelCache.put("合同类型", (Boolean[]) contractTypeTagSels);
            }

            if (contractStageTagSels != null) {
                tagMultipleSelCache.put("合同状态", (Boolean[]) contractStageTagSels);
            }

            if (amountStel != null) {
                String[] params = (String[]) amountStel;
                minAmount = params[0];
                maxAmount = params[1];
            }

            if (registerParams != null) {
                Object[] params = (Object[]) registerParams;
                // Missing dates stay null, while missing text becomes an empty string rather than
                // null.
                registerBeginTime = params[0] != null ? (Date) params[0] : null;
                registerEndTime = params[1] != null ? (Date) params[1] : null;
                registerBeginTimeStr = params[2] != null ? params[2].toString() : "";
                registerEndTimeStr = params[3] != null ? params[3].toString() : "";
            }

            if (finishParams != null) {
                Object[] params = (Object[]) finishParams;
                finishBeginTime = params[0] != null ? (Date) params[0] : null;
                finishEndTime = params[1] != null ? (Date) params[1] : null;
                finishBeginTimeStr = params[2] != null ? params[2].toString() : "";
                finishEndTimeStr = params[3] != null ? params[3].toString() : "";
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

    @Override
    public long getHeaderId(int position) {
        // Every position gets its own header id, so each filter group appears under its own sticky
        // header.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder = new ViewHolder();
        convertView = View.inflate(mContext, R.layout.item_contract_filter_grid_option, null);
        mViewHolder.tagOwnerLayout = (TagAutoLineLayout) convertView.findViewById(R.id.tal_owner);
        mViewHolder.tagCloudLayout = (TagCloudLayout) convertView.findViewById(R.id.filter_option);
        mViewHolder.llytSalesAmount = (LinearLayout) convertView.findViewById(R.id.llyt_sales_amount);
        mViewHolder.llytContractTime = (LinearLayout) convertView.findViewById(R.id.llyt_contract_time);
        mViewHolder.llytBeginTime = (LinearLayout) convertView.findViewById(R.id.llyt_begin_time);
        mViewHolder.llytEndTime = (LinearLayout) convertView.findViewById(R.id.llyt_end_time);
        mViewHolder.tvBeginTime = (TextView) convertView.findViewById(R.id.tv_begin_time);
        mViewHolder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
        mViewHolder.etMinAmount = (ContainsEmojiEditText) convertView.findViewById(R.id.et_min_amount);
        mViewHolder.etMaxAmount = (ContainsEmojiEditText) convertView.findViewById(R.id.et_max_amount);
        convertView.setTag(mViewHolder);

        final String filterTitle = mData.get(position)[0].toString();

        if ("合同金额".equals(filterTitle)) {
            mViewHolder.llytSalesAmount.setVisibility(View.VISIBLE);
            // Watchers are attached before the cached amounts are set, so setText feeds the same
            // value back into minAmount and maxAmount.
            fillSalesAmount(mViewHolder.etMinAmount, "min");
            fillSalesAmount(mViewHolder.etMaxAmount, "max");
            if (Utils.notEmpty(minAmount)) {
                mViewHolder.etMinAmount.setText(minAmount);
            }
            if (Utils.notEmpty(maxAmount)) {
                mViewHolder.etMaxAmount.setText(maxAmount);
            }
        } else if ("合同登记时间".equals(filterTitle)) {
            // Shows the stored text for the register range, or "请选择" when there is none.
            mViewHolder.tvBeginTime.setText(Utils.notEmpty(registerBeginTimeStr) ? registerBeginTimeStr : "请选择");
            mViewHolder.tvEndTime.setText(Utils.notEmpty(registerEndTimeStr) ? registerEndTimeStr : "请选择");
            mViewHolder.llytBeginTime.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Type 1 tells selectOtherTime to edit the register-date range.
                    selectOtherTime(1);
                }
            });
            mViewHolder.llytEndTime.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    selectOtherTime(1);
                }
            });
            mViewHolder.llytContractTime.setVisibility(View.VISIBLE);
        } else if ("合同结束时间".equals(filterTitle)) {
            mViewHolder.tvBeginTime.setText(Utils.notEmpty(finishBeginTimeStr) ? finishBeginTimeStr : "请选择");
            mViewHolder.tvEndTime.setText(Utils.notEmpty(finishEndTimeStr) ? finishEndTimeStr : "请选择");
            mViewHolder.llytBeginTime.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Type 2 edits the finish-date range instead.
                    selectOtherTime(2);
                }
            });
            mViewHolder.llytEndTime.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    selectOtherTime(2);
                }
            });
            mViewHolder.llytContractTime.setVisibility(View.VISIBLE);
        } else {
            //常用筛选、 更新时间、所有人标签加载
            mViewHolder.tagCloudLayout.setVisibility(View.VISIBLE);
            List<Label> labels = (List<Label>) mData.get(position)[1];
            if ("常用筛选".equals(filterTitle) || "更新时间".equals(filterTitle)) {
                final LabelSingleSelAdapter tagAdapter = new LabelSingleSelAdapter(mContext, labels);
                mViewHolder.tagCloudLayout.setAdapter(tagAdapter);
                // "常用筛选" always renders with nothing selected (-1), whatever is cached. "更新时间"
                // shows its cached index, and a null cache entry shows no selection.
                final Integer selContent = tagSingleSelCache.get(filterTitle);
                int selIndex = selContent == null ? -1 : "常用筛选".equals(filterTitle) ? -1 : selContent;
                tagAdapter.setSelectIndex(selIndex);
                if ("常用筛选".equals(filterTitle)) {
                    // Setting the cache to -1 means the next click on any common-filter tag counts
                    // as a new selection in itemClick rather than a toggle-off.
                    tagSingleSelCache.put("常用筛选", -1);
                }
                mViewHolder.tagCloudLayout.setItemClickListener(new TagItemClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void itemClick(int position) {
                        // Clears focus and hides the keyboard so an amount field being edited
                        // stops taking input before the selection changes.
                        View focusView = ((Activity) mContext).getCurrentFocus();
                        if (focusView != null) {
                            focusView.clearFocus();
                        }
                        PubFunction.hideKeyboard(mContext, mViewHolder.etMinAmount);

                        Integer selContent = tagSingleSelCache.get(filterTitle);
                        // For "更新时间", index 0 is a default that cannot be turned off. Clicking it
                        // while it is selected does nothing, and clicking the selected non-zero
                        // tag falls back to 0 (cached 2, click 2, result 0).
                        if ("更新时间".equals(filterTitle)) {
                            if (position == 0 && selContent != null && selContent == 0) {
                                return;
                            }
                            if (position != 0 && selContent != null && position == selContent) {
                                position = 0;
                            }
                        }
                        // For other titles, clicking the tag that is already selected clears the
                        // selection to -1.
                        if (selContent != null && position == selContent) {
                            position = -1;
                        }
                        tagAdapter.setSelectIndex(position);
                        tagSingleSelCache.put(filterTitle, position);

                        if ("常用筛选".equals(filterTitle)) {
                            //收藏标签筛选（常用筛选）
                            Integer selIndex = tagSingleSelCache.get("常用筛选");
                            BizDatabaseHelper databaseHelper = BizDatabaseHelper.getInstance(mContext);
                            // The selected tag index is used directly as a row index into the
                            // saved filter options, so the label list and the query result must be
                            // in the same order. option[0] is a type code, option[1] an
                            // update-time text and option[2] an id list.
                            List<String[]> options = databaseHelper.queryFilterOptions();
                            Map<String, String> filterParamsMap = new HashMap<String, String>();
                            // With no selection or no saved options the map stays empty, and the
                            // broadcast carries "{}".
                            if (selIndex != null && -1 != selIndex && Utils.notEmpty(options)) {
                                String[] option = options.get(selIndex);
                                if ("1".equals(option[0])) {
                                    String[] updateTime = ContractFilterActivity.updateTimeOptions;
                                    // selTimeIndex is 1-based: with updateTimeOptions {X, Y, Z}
                                    // and option[1] equal to Y, the loop stops at 2. A text that
                                    // matches none gives length + 1.
                                    int selTimeIndex = 1;
                                    for (String time : updateTime) {
                                        if (time.equals(option[1])) {
                                            break;
                                        }
                                        selTimeIndex++;
                                    }
                                    // params[0] and params[1] become the begin and end bounds of
                                    // the edit-time range.
                                    String[] params = FilterDateUtils.getUpdateTime(selTimeIndex);
                                    filterParamsMap.put("editBegin", params[0]);
                                    filterParamsMap.put("editEnd", params[1]);
                                } else if ("2".equals(option[0])) {
                                    filterParamsMap.put("ownerIds", option[2]);
                                } else if ("3".equals(option[0])) {
                                    filterParamsMap.put("contrTypeIds", option[2]);
                                } else if ("4".equals(option[0])) {
                                    filterParamsMap.put("contrStatusIds", option[2]);
                                }
                            }
                            // The list screen is told through a local broadcast carrying type code
                            // 10006, the JSON filter and the tab. The filter screen then closes,
                            // and both this adapter's state and this tab's cached options are
                            // reset.
                            Intent intent = new Intent("com.contract.contractListChangeAction");
                            intent.putExtra("type", 10006);
                            intent.putExtra("filterParams", JSON.toJSONString(filterParamsMap));
                            intent.putExtra("currentTab", currentTab);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            ((Activity) mContext).finish();
                            initSelTags();
                            //清空缓存
                            ContractFilterActivity.filterOptionsCache.put(currentTab, null);
                        }
                    }
                });
            } else {
                final LabelMultiSelAdapter tagAdapter = new LabelMultiSelAdapter(mContext, labels);
                final Boolean[] tagSels = tagMultipleSelCache.get(filterTitle);
                tagAdapter.setSelectIndexs(tagSels);
                // The "所有人" group uses the auto-line layout instead of the tag cloud, and
                // ownerHide decides whether its extra lines are collapsed.
                if ("所有人".equals(filterTitle)) {
                    mViewHolder.tagCloudLayout.setVisibility(View.GONE);
                    mViewHolder.tagOwnerLayout.setVisibility(View.VISIBLE);
                    mViewHolder.tagOwnerLayout.setAdapter(tagAdapter, null);
                    mViewHolder.tagOwnerLayout.setLinesOpenOrHide(ownerHide);
                    // The listener captures the cached array itself, so a selection survives the
                    // next render of the row.
                    mViewHolder.tagOwnerLayout.setItemClickListener(getMultiTagItemClickListener(tagSels, tagAdapter, filterTitle, mViewHolder.etMinAmount));
                } else {
                    mViewHolder.tagCloudLayout.setAdapter(tagAdapter);
                    mViewHolder.tagCloudLayout.setItemClickListener(getMultiTagItemClickListener(tagSels, tagAdapter, filterTitle, mViewHolder.etMinAmount));
                }
            }
        }

        return convertView;
    }

    /**
     * Mirrors every edit of one amount field into minAmount when type is "min", or into maxAmount
     * for any other type. Only afterTextChanged does any work.
     */
    private void fillSalesAmount(final ContainsEmojiEditText editText, final String type) {
        editText.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
     * Keeps index 0 as an "all" tag that is exclusive with the rest. Selecting it clears the
     * others, selecting another tag clears it, and turning off the last other tag turns it back
     * on.
     */
    private TagItemClickListener getMultiTagItemClickListener(final Boolean[] tagSels, final LabelMultiSelAdapter tagAdapter,
                                                              final String filterTitle, final ContainsEmojiEditText amountEditText) {
        return new TagItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void itemClick(int position) {
                View focusView = ((Activity) mContext).getCurrentFocus();
                if (focusView != null) {
                    focusView.clearFocus();
                }
                PubFunction.hideKeyboard(mContext, amountEditText);

                // Clicking "all" while it is already on is ignored, so it cannot be turned off
                // directly.
                if (position == 0) {
                    if (tagSels[0]) {
                        return;
                    }
                    for (int i = 1; i < tagSels.length; i++) {
                        tagAdapter.setSelectIndex(i, false);
                        tagSels[i] = false;
                    }
                } else {
                    // Trace with [true, null, null]: clicking 2 turns index 0 off here, and the
                    // toggle below gives [false, null, true].
                    if (tagSels[0] && (tagSels[position] == null || !tagSels[position])) {
                        tagAdapter.setSelectIndex(0, false);
                        tagSels[0] = false;
                    }

                    // Turning a tag off: if no other non-zero tag stays on, "all" is turned back
                    // on. For example, [false, null, true] with a click on 2 ends as [true, null,
                    // false].
                    if (tagSels[position] != null && tagSels[position] == true) {
                        boolean otherIsOff = true;
                        for (int i = 1; i < tagSels.length; i++) {
                            if (position != i && tagSels[i] != null && tagSels[i]) {
                                otherIsOff = false;
                                break;
                            }
                        }
                        if (otherIsOff) {
                            tagSels[0] = true;
                            tagAdapter.setSelectIndex(0, true);
                        } else {
                            tagSels[0] = false;
                            tagAdapter.setSelectIndex(0, false);
                        }
                    }
                }

                tagAdapter.setSelectIndex(position);
                // Toggles the clicked flag, treating null as false. For position 0 this always
                // sets true, because the already-on case returned early.
                tagSels[position] = tagSels[position] != null && tagSels[position] ? false : true;
                tagMultipleSelCache.put(filterTitle, tagSels);
            }
        };
    }

    /**
     * Lays the owner labels out in a throwaway TagAutoLineLayout that is never attached to the
     * screen, and returns its lineIndex for the header's more-than-two check.
     */
    private int getOwnerLines(List<Label> labels) {
        TagAutoLineLayout tagAutoLineLayout = new TagAutoLineLayout(mContext);
        LabelMultiSelAdapter labelMultiSelAdapter = new LabelMultiSelAdapter(mContext, labels);
        tagAutoLineLayout.setAdapter(labelMultiSelAdapter, null);
        return tagAutoLineLayout.lineIndex;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeaderViewHolder = new HeaderViewHolder();
        convertView = View.inflate(mContext, R.layout.item_contract_filter_grid_title, null);
        mHeaderViewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_title);
        mHeaderViewHolder.ivOper = (ImageView) convertView.findViewById(R.id.iv_oper);
        convertView.setTag(mHeaderViewHolder);

        List<Label> labels = (List<Label>) mData.get(position)[1];
        String title = mData.get(position)[0].toString();
        mHeaderViewHolder.mTextView.setText(title);
        if ("所有人".equals(title) && getOwnerLines(labels) > 2) {
            mHeaderViewHolder.ivOper.setVisibility(View.VISIBLE);
            mHeaderViewHolder.ivOper.setImageResource(ownerHide ? R.drawable.contract_filter_open_options : R.drawable.contract_filter_close_options);
        } else {
            mHeaderViewHolder.ivOper.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Opens a two-date dialog for the register range (type 1) or the finish range (any other
     * type), starting from the stored dates or today when unset. The first listener sets the begin
     * date and its text, the second sets the end date and its text. Each calls
     * notifyDataSetChanged so getView redraws the row with the new text.
     */
    private void selectOtherTime(final int type) {
        Date minDate = null;
        Date maxDate = null;
        if (1 == type) {
            minDate = registerBeginTime == null ? new Date() : registerBeginTime;
            maxDate = registerEndTime == null ? new Date() : registerEndTime;
        } else {
            minDate = finishBeginTime == null ? new Date() : finishBeginTime;
            maxDate = finishEndTime == null ? new Date() : finishEndTime;
        }

        // Captured when the dialog opens; picked dates in this year leave the year out of their
        // text.
        final int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));

        new DateQuantumDialog(mContext, "", minDate, maxDate,
                new DateView.OnDateSelectListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // Only year, month and day are set, so the time of day stays at the moment
                        // of the pick.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        int dayForWeek = DateUtil.dayForWeek(DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD));
                        if (1 == type) {
                            registerBeginTime = calendar.getTime();
                            // The text is the weekday plus month-day, with "year-" inserted only
                            // for other years. dayForWeek is used 1-based, so 1 maps to weeks[0].
                            registerBeginTimeStr = weeks[dayForWeek - 1] + " " + (currentYear == year ? "" : year + "-") + DateUtil.date2Str(calendar, DateUtil.FORMAT_MD);
                        } else {
                            finishBeginTime = calendar.getTime();
                            finishBeginTimeStr = weeks[dayForWeek - 1] + " " + (currentYear == year ? "" : year + "-") + DateUtil.date2Str(calendar, DateUtil.FORMAT_MD);
                        }
                        notifyDataSetChanged();
                    }
                },
                new DateView.OnDateSelectListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        int dayForWeek = DateUtil.dayForWeek(DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD));
                        if (1 == type) {
                            registerEndTime = calendar.getTime();
                            registerEndTimeStr = weeks[dayForWeek - 1] + " " + (currentYear == year ? "" : year + "-") + DateUtil.date2Str(calendar, DateUtil.FORMAT_MD);
                        } else {
                            finishEndTime = calendar.getTime();
                            finishEndTimeStr = weeks[dayForWeek - 1] + " " + (currentYear == year ? "" : year + "-") + DateUtil.date2Str(calendar, DateUtil.FORMAT_MD);
                        }
                        notifyDataSetChanged();
                    }
                }).show();
    }

    /**
     * Holds the title view and the open/close icon of one header; getHeaderView stores it as the
     * view's tag.
     */
    public static class HeaderViewHolder {
        public TextView mTextView;
        public ImageView ivOper;

        public HeaderViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Holds every section of a filter row. getView fills it on each call, and the tag listeners
     * capture it to reach an amount field when hiding the keyboard.
     */
    public static class ViewHolder {
        public LinearLayout llytSalesAmount;
        public LinearLayout llytContractTime;
        public LinearLayout llytBeginTime;
        public LinearLayout llytEndTime;
        public TextView tvBeginTime;
        public TextView tvEndTime;
        public TagCloudLayout tagCloudLayout;
        public TagAutoLineLayout tagOwnerLayout;
        public ContainsEmojiEditText etMinAmount;
        public ContainsEmojiEditText etMaxAmount;

        public ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Weekday labels starting on Monday, indexed by dayForWeek - 1 in selectOtherTime.
     */
    String[] weeks = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
}
