/*
 * Shows a full-screen contract filter grid, collects the chosen criteria and sends them to the
 * contract list as a local broadcast. The grid sections are filled on a worker thread from
 * ContractBz data and from common filters saved in BizDatabaseHelper, then handed to
 * ContractFilterStickyGridAdapter. On confirm, onClick reads the adapter's selection caches and
 * public fields and builds three things: request parameters serialized as JSON, a per-tab snapshot
 * that is passed back to the adapter on the next open to restore selections, and a list of
 * common-filter rows that is saved to the database. The loaded filter data and the per-tab
 * snapshots live in static fields, so they outlast this activity.
 */
package com.nd.cloudoffice.contractmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.erp.common.util.PubFunction;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.adapter.ContractFilterStickyGridAdapter;
import com.nd.cloudoffice.contractmanagement.bz.ContractBz;
import com.nd.cloudoffice.contractmanagement.common.FilterDateUtils;
import com.nd.cloudoffice.contractmanagement.db.BizDatabaseHelper;
import com.nd.cloudoffice.contractmanagement.entity.ContractFilterData;
import com.nd.cloudoffice.contractmanagement.entity.ContractFilterData.ContrStatusDims;
import com.nd.cloudoffice.contractmanagement.entity.ContractFilterData.ContrTypeDims;
import com.nd.cloudoffice.contractmanagement.entity.ContractFilterData.Persons;
import com.nd.cloudoffice.contractmanagement.utils.DateHelper;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.cloudoffice.contractmanagement.widget.Label.Label;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 合同筛选
 */

public class ContractFilterActivity extends FragmentActivity implements View.OnClickListener
{
    /**
     * Sticky-header grid that shows each filter section as a header with its option labels beneath
     * it.
     */
    private StickyGridHeadersGridView busFilterGrid;
    private ImageView ivClose;
    private ImageView ivCancel;
    private ImageView ivConfirm;
    private TextView tvReset;

    /**
     * Stays null until the background load finishes, so anything that uses it must wait until
     * filterData has been built.
     */
    private ContractFilterStickyGridAdapter contractFilterAdapter;
    
    /**
     * One Object[] per section: element 0 is the header title and element 1 is its List of Label,
     * or null for sections that have no label list. It stays null until the load succeeds, and the
     * confirm button checks it for that reason.
     */
    private List<Object[]> filterData;
    /**
     * Static, so once ContractBz has returned data, later openings of this screen reuse it instead
     * of fetching again.
     */
    public static ContractFilterData contractFilterData;

    /**
     * Order matters: the update-time section lists these after "全部", so grid index i maps to
     * updateTimeOptions[i - 1], and the same 1-based position is passed to
     * FilterDateUtils.getUpdateTime.
     */
    public static String[] updateTimeOptions = {"今天", "上周", "本周", "上月", "本月", "近三个月"};
    /**
     * Keyed by currentTab. Each value is the section-title-to-selection snapshot that the last
     * confirm built for that tab, and it is given to the adapter so earlier choices reappear.
     */
    public static Map<Integer, Map<String, Object>> filterOptionsCache = new HashMap<>();

    /**
     * Set from the "currentTab" extra, or -1 when the extra is missing. It picks the cache entry
     * and is echoed back in the broadcast.
     */
    private int currentTab;

    /**
     * The views must be bound in initComponent before fillFilterData runs, because the load's UI
     * callback sets the adapter on busFilterGrid.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pop_contract_filter);
        currentTab = getIntent().getIntExtra("currentTab", -1);
        initComponent();
        fillFilterData();
        
        // Tapping the "所有人" header flips the adapter's ownerHide flag and redraws the grid. Other
        // headers are ignored.
        busFilterGrid.setOnHeaderClickListener(new StickyGridHeadersGridView.OnHeaderClickListener()
        {
            @Override
            public void onHeaderClick(AdapterView<?> parent, View view, long headerId)
            {
                String titile =
                        ((android.widget.TextView) view.findViewById(R.id.tv_title)).getText().toString();
                
                if ("所有人".equals(titile))
                {
                    contractFilterAdapter.ownerHide = !contractFilterAdapter.ownerHide;
                    contractFilterAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    
    /**
     * The fetch runs on NDApp.threadPool, and the sections are built inside runOnUiThread. If the
     * fetch throws or returns null, no adapter is set and the grid stays empty.
     */
    private void fillFilterData()
    {
        NDApp.threadPool.submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // A non-null static value from an earlier opening is kept, so the network or
                    // business call happens at most until it first succeeds.
                    contractFilterData = contractFilterData != null ? contractFilterData :
                            ContractBz.getContractFilterData();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The section order below fixes the display order: the optional common
                            // filters come first, then owner, the two date ranges, type, status,
                            // amount and update time.
                            if (contractFilterData != null)
                            {
                                filterData = new ArrayList<>();
                                
                                //---------------------常用筛选数据---------------------
                                List<String[]> options = BizDatabaseHelper.getInstance(ContractFilterActivity.this).queryFilterOptions();
                                
                                // The common-filter section appears only when saved rows exist.
                                // Each row is String[]{kind, display name, ids}, and only the name
                                // becomes a label here, in the order the database returns, which
                                // onClick later relies on.
                                if (Utils.notEmpty(options))
                                {
                                    List<Label> queryLabels = new ArrayList<>();
                                    
                                    for (String[] strings : options)
                                    {
                                        Label label = new Label();
                                        label.setTagName(strings[1]);
                                        queryLabels.add(label);
                                    }
                                    
                                    filterData.add(new Object[] { "常用筛选", queryLabels });
                                }

                                //---------------------更新时间数据---------------------
                                List<Label> updateTimes = getOptionList();
                                
                                // getOptionList has already put "全部" at index 0, so these six
                                // options take indices 1 to 6.
                                for (String time : updateTimeOptions)
                                {
                                    Label label = new Label();
                                    label.setTagName(time);
                                    updateTimes.add(label);
                                }
                                
                                //---------------------构造筛选数据---------------------
                                List<Label> allPerson = getOptionList();
                                // Every label list starts with a "全部" entry, so label i in these
                                // sections matches data item i - 1. This is the offset onClick
                                // undoes with get(i - 1).
                                List<Label> contracTypes = getOptionList();
                                List<Label> contracStatuss = getOptionList();

                                List<Persons> persons = contractFilterData.getPersons();
                                List<ContrTypeDims> contrTypeDims = contractFilterData.getContrTypeDims();
                                List<ContrStatusDims> contrStatusDims = contractFilterData.getContrStatusDims();

                                if (Utils.notEmpty(persons))
                                {
                                    for (Persons person : persons)
                                    {
                                        Label label = new Label();
                                        label.setTagId(person.getPersonId());
                                        String tagName = person.getPersonName();
                                        // Names longer than four characters are shown as their
                                        // first four characters followed by "...". A six-character
                                        // name becomes four characters plus "...", and the person
                                        // id is kept on the label.
                                        if (Utils.notEmpty(tagName) && tagName.length() > 4)
                                        {
                                            // 截取前四位
                                            tagName = tagName.substring(0, 4);
                                            tagName += "...";
                                        }
                                        label.setTagName(tagName);
                                        allPerson.add(label);
                                    }
                                }

                                if (Utils.notEmpty(contrTypeDims))
                                {
                                    for (ContrTypeDims contrTypeDim : contrTypeDims)
                                    {
                                        Label label = new Label();
                                        label.setTagName(contrTypeDim.getSdimName());
                                        contracTypes.add(label);
                                    }
                                }

                                if (Utils.notEmpty(contrStatusDims))
                                {
                                    for (ContrStatusDims contrStatusDim : contrStatusDims)
                                    {
                                        Label label = new Label();
                                        label.setTagName(contrStatusDim.getSdimName());
                                        contracStatuss.add(label);
                                    }
                                }

                                // The extra third element, false, is passed only for the owner
                                // section. The date and amount sections carry a null label list.
                                filterData.add(new Object[] { "所有人", allPerson, false });
                                filterData.add(new Object[] { "合同登记时间", null });
                                filterData.add(new Object[] { "合同结束时间", null });
                                filterData.add(new Object[] { "合同类型", contracTypes });
                                filterData.add(new Object[] { "合同状态", contracStatuss });
                                filterData.add(new Object[] { "合同金额", null });
                                filterData.add(new Object[]{"更新时间", updateTimes});
                                // The value is null the first time a tab is filtered, since only a
                                // successful confirm fills the cache.
                                Map<String,Object> filterOption = filterOptionsCache.get(currentTab);
                                contractFilterAdapter =
                                        new ContractFilterStickyGridAdapter(ContractFilterActivity.this, filterData, filterOption
                                                , currentTab);
                                busFilterGrid.setAdapter(contractFilterAdapter);
                            }
                        }
                    });
                }catch (Exception e)
                {
                    // A failure is only logged, and filterData stays null, so confirm then does
                    // nothing.
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Builds a fresh list whose first label is "全部". Index 0 in every section built from it means
     * "no restriction".
     */
    private List<Label> getOptionList()
    {
        List<Label> filterOptionList = new ArrayList<>();

        Label tag = new Label();
        tag.setTagName("全部");
        filterOptionList.add(tag);

        return filterOptionList;
    }
    
    private void initComponent()
    {
        busFilterGrid = (StickyGridHeadersGridView) findViewById(R.id.cus_filter_grid);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivConfirm = (ImageView) findViewById(R.id.iv_ensure);
        tvReset = (TextView) findViewById(R.id.tv_reset);

        ivClose.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        
        // Returns false so the grid still gets the touch for scrolling and tapping after focus is
        // cleared and the keyboard is hidden.
        busFilterGrid.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // 触摸列表时, 清除焦点并隐藏软键盘
                if (getCurrentFocus() != null)
                {
                    getCurrentFocus().clearFocus();
                }
                PubFunction.hideKeyboard(ContractFilterActivity.this, busFilterGrid);
                return false;
            }
        });
    }
    
    /**
     * Close and cancel both finish without touching the cache, so unconfirmed changes are dropped.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_close || id == R.id.iv_cancel)
        {
            finish();
        }
        else if (id == R.id.iv_ensure)
        {
            // filterData is only non-null after the adapter has been created, so the adapter reads
            // below cannot meet a null adapter.
            if (!Utils.isEmpty(filterData))
            {
                //筛选需要记录的数据
                Map<String, Object> filterOptions = new HashMap<>();
                //常用筛选
                List<String[]> queryOptions = new ArrayList<>();
                //接口参数
                Map<String, Object> filterParams = new HashMap<>();
                
                // A 1-based position in updateTimeOptions. It is used only when a saved common
                // filter of kind "1" is chosen.
                int position = 1;
                
                // Single-choice sections store the chosen index, where -1 means none. Multi-choice
                // sections store one Boolean per label, where element 0 is "全部".
                Map<String, Integer> singleTabSelCache = contractFilterAdapter.tagSingleSelCache;
                Map<String, Boolean[]> multipleTabSelCache = contractFilterAdapter.tagMultipleSelCache;
                
                //常用筛选参数
                if (singleTabSelCache.containsKey("常用筛选"))
                {
                    Integer integer = singleTabSelCache.get("常用筛选");
                    List<String[]> strings = BizDatabaseHelper.getInstance(this).queryFilterOptions();
                    
                    // The stored index is the label position in the common-filter section. It is
                    // only valid while the database returns the rows in the same order they had
                    // when the grid was built.
                    if (integer != null && -1 != integer && Utils.notEmpty(strings))
                    {
                        String[] strings1 = strings.get(integer);
                        if ("1".equals(strings1[0]))
                        {
                            // Counts up until the saved name matches an option. For "上周" the loop
                            // breaks with position 2, which is the same value the update-time
                            // section passes for that option.
                            for (String updateTimeOption : updateTimeOptions)
                            {
                                if (updateTimeOption.equals(strings1[1]))
                                {
                                    break;
                                }
                                position++;
                            }
                            // The returned array holds the begin value at [0] and the end value at
                            // [1].
                            String[] fieldValues = FilterDateUtils.getUpdateTime(position);
                            filterParams.put("editBegin", fieldValues[0]);
                            filterParams.put("editEnd", fieldValues[1]);
                        }
                        else if ("2".equals(strings1[0]))
                        {
                            // Kinds 2 to 4 store the comma-separated ids at [2], and they are sent
                            // as they are. A later section's own selection can replace the key
                            // with a new put.
                            filterParams.put("ownerIds", strings1[2]);
                        }
                        else if ("3".equals(strings1[0]))
                        {
                            filterParams.put("contrTypeIds", strings1[2]);
                        }
                        else if ("4".equals(strings1[0]))
                        {
                            filterParams.put("contrStatusIds", strings1[2]);
                        }
                        // Only the name is cached, and a chosen common filter is never added to
                        // queryOptions, so it is not saved again.
                        filterOptions.put("常用筛选", strings1[1]);
                    }
                }

                // This is read after the common filter, so its editBegin and editEnd overwrite any
                // that the common filter set.
                Integer integer = singleTabSelCache.get("更新时间");

                // Index 0 is "全部" and -1 is no choice. Neither one adds a time range or a saved
                // row.
                if (integer != null && integer != 0 && -1 != integer)
                {
                    // Index 3 sends getUpdateTime(3) and saves a kind "1" row named
                    // updateTimeOptions[2], which is "本周".
                    String[] fieldValues = FilterDateUtils.getUpdateTime(integer);
                    filterParams.put("editBegin", fieldValues[0]);
                    filterParams.put("editEnd", fieldValues[1]);
                    // 常用筛选
                    String key = updateTimeOptions[integer - 1];
                    queryOptions.add(new String[] {"1", key, ""});
                    filterOptions.put("更新时间", integer);
                }

                // 所有人
                Boolean[] personSel = multipleTabSelCache.get("所有人");
                List<Persons> persons = contractFilterData.getPersons();
                
                // personSel element i corresponds to persons.get(i - 1), so the array may have at
                // most persons.size() + 1 elements.
                if (personSel != null && persons != null)
                {
                    String pids = "";
                    
                    // Starts at 1 to skip "全部". When "全部" is ticked, no owner ids are sent, but
                    // each ticked person is still saved as a common filter.
                    for (int i = 1; i < personSel.length; i++)
                    {
                        // 接口相关参数
                        if (personSel[i] != null && personSel[i])
                        {
                            // 1.提交参数
                            if (!personSel[0])
                            {
                                // Each id is added with a leading comma. Selections [false, true,
                                // false, true] with ids 11, 12 and 13 give ",11,13", which is
                                // trimmed below to "11,13".
                                pids += "," + persons.get(i - 1).getPersonId();
                            }
                            
                            // 常用筛选
                            queryOptions.add(new String[] {"2", persons.get(i - 1).getPersonName(), persons.get(i - 1).getPersonId() + ""});
                        }
                    }
                    if (Utils.notEmpty(pids))
                    {
                        // If nothing was added, no ownerIds key is put here, so an id list from a
                        // chosen common filter of kind "2" stays in place.
                        filterParams.put("ownerIds", pids.substring(1));
                    }
                    // 筛选缓存
                    filterOptions.put("所有人", personSel);
                }
                
                // 合同类型
                Boolean[] typeSel = multipleTabSelCache.get("合同类型");
                // Works like the owner section, with kind "3", dimension ids and the
                // "contrTypeIds" key.
                List<ContrTypeDims> contrTypeDims = contractFilterData.getContrTypeDims();
                if (typeSel != null && contrTypeDims != null)
                {
                    String types = "";
                    for (int i = 1; i < typeSel.length; i++)
                    {
                        // 接口相关参数
                        if (typeSel[i] != null && typeSel[i])
                        {
                            // 1.提交参数
                            if (!typeSel[0])
                            {
                                // The dimId values are joined with commas only when "全部" is not
                                // ticked.
                                types += "," + contrTypeDims.get(i - 1).getDimId();
                            }
                            // 常用筛选
                            queryOptions.add(new String[] { "3", contrTypeDims.get(i - 1).getSdimName(), contrTypeDims.get(i - 1).getDimId() + "" });
                        }
                    }
                    if (Utils.notEmpty(types))
                    {
                        filterParams.put("contrTypeIds", types.substring(1));
                    }
                    // 筛选缓存
                    filterOptions.put("合同类型", typeSel);
                }
                
                // 合同状态
                Boolean[] statusSel = multipleTabSelCache.get("合同状态");
                // Works like the type section, with kind "4" and the "contrStatusIds" key.
                List<ContrStatusDims> contrStatusDims = contractFilterData.getContrStatusDims();
                if (statusSel != null && contrStatusDims != null)
                {
                    String status = "";
                    for (int i = 1; i < statusSel.length; i++)
                    {
                        // 接口相关参数
                        if (statusSel[i] != null && statusSel[i])
                        {
                            // 1.提交参数
                            if (!statusSel[0])
                            {
                                status += "," + contrStatusDims.get(i - 1).getDimId();
                            }
                            
                            // 常用筛选
                            queryOptions.add(new String[] { "4", contrStatusDims.get(i - 1).getSdimName(), contrStatusDims.get(i - 1).getDimId() + "" });
                        }
                    }
                    if (Utils.notEmpty(status))
                    {

                        filterParams.put("contrStatusIds", status.substring(1));
                    }
                    // 筛选缓存
                    filterOptions.put("合同状态", statusSel);
                }
                
                // 合同金额
                String minAmount = contractFilterAdapter.minAmount;
                // The raw text from the adapter's amount inputs may be empty. Empty bounds are
                // left out of the request.
                String maxAmount = contractFilterAdapter.maxAmount;

                if(Utils.notEmpty(minAmount))
                {
                    try
                    {
                        // A value that cannot be parsed shows a toast and returns before anything
                        // is cached, broadcast or saved, so the screen stays open for correction.
                        double dMinAmount = Double.parseDouble(minAmount);
                        filterParams.put("contrSumBegin", dMinAmount);
                    }catch (Exception e)
                    {
                        ToastHelper.displayToastShort(ContractFilterActivity.this, "最低合同金额输入格式有误");
                        return;
                    }
                }

                if(Utils.notEmpty(maxAmount))
                {
                    try
                    {
                        double dMaxAmount = Double.parseDouble(maxAmount);
                        filterParams.put("contrSumEnd", dMaxAmount);
                    }catch (Exception e)
                    {
                        ToastHelper.displayToastShort(ContractFilterActivity.this, "最高合同金额输入格式有误");
                        return;
                    }
                }

                // Both bounds parsed above, so parsing them again cannot throw. When min is
                // greater than max, confirm is blocked. The cache then stores the raw strings,
                // which may be empty.
                if(Utils.notEmpty(minAmount) && Utils.notEmpty(maxAmount))
                {
                    if (Double.parseDouble(minAmount) > Double.parseDouble(maxAmount))
                    {
                        ToastHelper.displayToastShort(ContractFilterActivity.this, "最低合同金额必须<=最高合同金额");
                        return;
                    }
                }
                // 筛选缓存
                filterOptions.put("合同金额", new String[] {minAmount, maxAmount});

                // 合同登记时间（开始时间-结束时间）
                Date registerBeginTime = contractFilterAdapter.registerBeginTime;
                // Each range keeps both the Date and its display string. Only the Dates feed the
                // request, and all four values are cached for restoring the inputs.
                Date registerEndTime = contractFilterAdapter.registerEndTime;
                String beginTime = contractFilterAdapter.registerBeginTimeStr;
                String endTime = contractFilterAdapter.registerEndTimeStr;
                
                // The start is widened to 00:00:00 and the end to 23:59:59, so a range that begins
                // and ends on the same day still covers that whole day.
                if (registerBeginTime != null)
                {
                    filterParams.put("addBegin", DateHelper.date2String(registerBeginTime, "yyyy-MM-dd") + " 00:00:00");
                }
                
                if (registerEndTime != null)
                {
                    filterParams.put("addEnd", DateHelper.date2String(registerEndTime, "yyyy-MM-dd") + " 23:59:59");
                }
                
                // 筛选缓存
                filterOptions.put("合同登记时间", new Object[] { registerBeginTime, registerEndTime, beginTime, endTime });
                
                // 合同结束时间（开始时间-结束时间）
                Date finishBeginTime = contractFilterAdapter.finishBeginTime;
                // Handled like the registration range, under the "endDateBegin" and "endDateEnd"
                // keys.
                Date finishEndTime = contractFilterAdapter.finishEndTime;
                String finishBeginTimeStr = contractFilterAdapter.finishBeginTimeStr;
                String finishEndTimeStr = contractFilterAdapter.finishEndTimeStr;
                
                if (finishBeginTime != null)
                {
                    filterParams.put("endDateBegin", DateHelper.date2String(finishBeginTime, "yyyy-MM-dd") + " 00:00:00");
                }
                
                if (finishEndTime != null)
                {
                    filterParams.put("endDateEnd", DateHelper.date2String(finishEndTime, "yyyy-MM-dd") + " 23:59:59");
                }
                
                // 筛选缓存
                filterOptions.put("合同结束时间", new Object[] { finishBeginTime, finishEndTime, finishBeginTimeStr, finishEndTimeStr });

                // The snapshot is stored only after every check has passed, and it replaces the
                // tab's earlier snapshot as a whole.
                filterOptionsCache.put(currentTab, filterOptions);
                //发送筛选广播
                Intent intent = new Intent("com.contract.contractListChangeAction");
                // Receivers of the "com.contract.contractListChangeAction" action read the type
                // value 10006, the JSON parameters and currentTab to know which list to refresh.
                intent.putExtra("type", 10006);
                intent.putExtra("filterParams", JSON.toJSONString(filterParams));
                intent.putExtra("currentTab", currentTab);
                LocalBroadcastManager.getInstance(ContractFilterActivity.this).sendBroadcast(intent);
                //保存常用筛选
                BizDatabaseHelper.getInstance(this).saveOrUpdateFilterOptions(queryOptions);
                // The common-filter rows are saved before the screen closes, so the next opening
                // lists them in the common-filter section.
                finish();
            }
        }
        else if (id == R.id.tv_reset)
        {
            // Reset only clears the adapter's selections on screen. The cached snapshot stays
            // until the next confirm replaces it.
            if (contractFilterAdapter != null)
            {
                contractFilterAdapter.initSelTags();
                contractFilterAdapter.notifyDataSetChanged();
            }
        }
    }
}
