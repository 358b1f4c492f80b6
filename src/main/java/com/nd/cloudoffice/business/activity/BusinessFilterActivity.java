/*
 * Shows a filter screen for a business list, builds its option sections from
 * BzBusiness.getBusFilterData and from stored filter history, and turns the user's picks into
 * query parameters. Loading runs on NDApp's thread pool and keeps the fetched data in the static
 * busFilterData. It then builds filterData and the grid adapter on the UI thread, restoring
 * earlier picks for the current tab from filterOptionsCache. On confirm, the adapter's
 * single-selection and multiple-selection caches and its amount fields are read into three things:
 * filterParams, a list of type-coded history rows and a per-tab selection map. The parameters go
 * out as JSON in a local broadcast, the history rows are saved through BizDatabaseHelper, and the
 * screen closes.
 */
package com.nd.cloudoffice.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.BusFilterStickyGridAdapter;
import com.nd.cloudoffice.business.bz.BzBusiness;
import com.nd.cloudoffice.contractmanagement.common.FilterDateUtils;
import com.nd.cloudoffice.business.db.BizDatabaseHelper;
import com.nd.cloudoffice.business.entity.BusFilterData;
import com.nd.cloudoffice.business.utils.Utils;
import com.nd.cloudoffice.business.widget.Label.Label;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every option list except the common one begins with a "全部" entry, so adapter positions are one
 * higher than positions in the source arrays and lists. onClick relies on this offset throughout.
 */
public class BusinessFilterActivity extends FragmentActivity implements View.OnClickListener
{
    /**
     * 筛选过滤器选项
     */
    public static String[] updateTimeOptions = {"今天", "上周", "本周", "上月", "本月", "近三个月"};
    /**
     * Both arrays are read with a 1-based pick number: pick n from the adapter names entry n - 1
     * here and is passed as n to FilterDateUtils. For example, "本周" is pick 3.
     */
    public static String[] unFollowTimeOptions = {"7天", "15天", "1个月", "3个月", "半年", "1年"};

    /**
     * key tabIndex v 选项,单选为int值，多选为boolean数组
     */
    public static Map<Integer, Map<String, Object>> filterOptionsCache = new HashMap<>();

    /**
     * Static, so it outlives this activity: once loaded, later openings reuse it and skip the
     * fetch.
     */
    public static BusFilterData busFilterData;

    /**
     * Tab index from the launching intent, or -1 if absent. It keys filterOptionsCache and is
     * echoed back in the broadcast.
     */
    private int currentTab;
    private StickyGridHeadersGridView busFilterGrid;
    private ImageView ivClose;
    private ImageView ivCancel;
    private ImageView ivConfirm;
    private TextView tvReset;
    private BusFilterStickyGridAdapter busFilterAdapter;

    /**
     * Sections in display order, each an Object[] of header title and its Label list (null for the
     * amount section); the owner section also carries a third element, false. Set only on the UI
     * thread after loading.
     */
    private List<Object[]> filterData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pop_bus_filter);
        currentTab = getIntent().getIntExtra("currentTab", -1);
        initComponent();
        fillFilterData();
        // Only the owner header does anything: tapping it flips the adapter's ownerHide flag and
        // redraws the grid, while other headers are ignored.
        busFilterGrid.setOnHeaderClickListener(new StickyGridHeadersGridView.OnHeaderClickListener()
        {
            @Override
            public void onHeaderClick(AdapterView<?> adapterView, View view, long l)
            {
                String title = ((TextView) view.findViewById(R.id.tv_title)).getText().toString();
                if ("所有人".equals(title))
                {
                    busFilterAdapter.ownerHide = !busFilterAdapter.ownerHide;
                    busFilterAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The fetch runs off the UI thread, and grid construction is posted back with runOnUiThread
     * because it touches views. An exception while fetching is only printed, leaving the grid
     * without an adapter.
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
                    // Reuses the static copy when present, so a second opening makes no new fetch.
                    busFilterData = busFilterData != null ? busFilterData : BzBusiness.getBusFilterData();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A null result leaves filterData and busFilterAdapter unset.
                            if (busFilterData != null)
                            {
                                filterData = new ArrayList<>();
                                // Each stored history row is shown by option[1]. The common
                                // section is added first and only when history exists, so whether
                                // it appears changes the position of every later section.
                                List<String[]> filterOptions = BizDatabaseHelper.getInstance(BusinessFilterActivity.this).queryFilterOptions();
                                if (Utils.notEmpty(filterOptions))
                                {
                                    List<Label> commonFilterOptions = new ArrayList<>();
                                    Label label;
                                    for (String[] option : filterOptions)
                                    {
                                        label = new Label();
                                        label.setTagName(option[1]);
                                        commonFilterOptions.add(label);
                                    }
                                    filterData.add(new Object[]{"常用筛选", commonFilterOptions});
                                }
                                Label label;
                                // Unlike the common section, these lists start with the "全部" entry
                                // from getOptionList.
                                List<Label> updTimeOptions = getOptionList();
                                for (String updTime : updateTimeOptions)
                                {
                                    label = new Label();
                                    label.setTagName(updTime);
                                    updTimeOptions.add(label);
                                }
                                List<Label> unFollowOptions = getOptionList();
                                for (String unFollowTime : unFollowTimeOptions)
                                {
                                    label = new Label();
                                    label.setTagName(unFollowTime);
                                    unFollowOptions.add(label);
                                }


                                List<Label> personOptions = getOptionList();
                                List<Label> tagOptions = getOptionList();
                                List<Label> salesStageOptions = getOptionList();
                                List<BusFilterData.Person> persons = busFilterData.getPersons();
                                List<BusFilterData.Tag> tags = busFilterData.getTagList();
                                List<BusFilterData.SalesStage> salesStageList = busFilterData.getSalesStageList();
                                if (Utils.notEmpty(persons))
                                {
                                    for (BusFilterData.Person p : persons)
                                    {
                                        label = new Label();
                                        label.setTagId(p.getPersonId());
                                        String name = p.getSpersonName();
                                        // Names longer than four characters are cut, e.g. a
                                        // six-character name shows as its first four characters
                                        // followed by "...". Only the label text changes; the tag
                                        // id keeps the person id.
                                        if (Utils.notEmpty(name) && name.length() > 4)
                                        {
                                            name = name.substring(0, 4) + "...";
                                        }
                                        label.setTagName(name);

                                        personOptions.add(label);
                                    }
                                }
                                if (Utils.notEmpty(tags))
                                {
                                    for (BusFilterData.Tag t : tags)
                                    {
                                        label = new Label();
                                        label.setTagName(t.getSdimName());
                                        tagOptions.add(label);
                                    }
                                }

                                if (Utils.notEmpty(salesStageList))
                                {
                                    for (BusFilterData.SalesStage ss : salesStageList)
                                    {
                                        label = new Label();
                                        label.setTagName(ss.getSdimName());
                                        salesStageOptions.add(label);
                                    }
                                }
                                // The order of these adds fixes the display order of the sections.
                                filterData.add(new Object[]{"所有人", personOptions, false});
                                filterData.add(new Object[]{"标签", tagOptions});
                                filterData.add(new Object[]{"阶段", salesStageOptions});
                                filterData.add(new Object[]{"销售金额", null});
                                filterData.add(new Object[]{"更新时间", updTimeOptions});
                                filterData.add(new Object[]{"未跟进时间", unFollowOptions});

                                // May be null the first time this tab is filtered; otherwise the
                                // adapter is given the picks saved on the last confirm.
                                Map<String, Object> selOptions = filterOptionsCache.get(currentTab);
                                busFilterAdapter = new BusFilterStickyGridAdapter(BusinessFilterActivity.this, filterData, selOptions, currentTab);

                                busFilterGrid.setAdapter(busFilterAdapter);
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a fresh list per call, seeded with "全部" at index 0. Selection index 0 therefore
     * means no restriction, and source item k sits at index k + 1.
     */
    private List<Label> getOptionList()
    {
        List<Label> options = new ArrayList<>();
        Label label = new Label();
        label.setTagName("全部");
        options.add(label);
        return options;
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
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.iv_close || id == R.id.iv_cancel)
        {
            finish();
        }
        else if (id == R.id.tv_reset)
        {
            // the adapter only exists once the filter data has been loaded
            if (busFilterAdapter != null)
            {
                busFilterAdapter.initSelTags();
                busFilterAdapter.notifyDataSetChanged();
            }
        }
        else if (id == R.id.iv_ensure)
        {
            // filterData and busFilterAdapter are created in the same UI step, so the adapter is
            // used below without its own check.
            if (!Utils.isEmpty(filterData))
            {
                Map<String, Object> selOptions = new HashMap<>();
                List<String[]> filterOptions = new ArrayList<>();
                Map<String, Object> filterParams = new HashMap<>();
                Map<String, Integer> singleSelTags = busFilterAdapter.tagSingleSelCache;
                Map<String, ?> multipleSelTags = busFilterAdapter.tagMultipleSelCache;
                //常用筛选
                if (singleSelTags.containsKey("常用筛选"))
                {
                    Integer sel = singleSelTags.get("常用筛选");
                    List<String[]> commonFilterOptions = BizDatabaseHelper.getInstance(this).queryFilterOptions();
                    // sel indexes the same history rows that fillFilterData listed, queried again
                    // here; null and -1 are skipped.
                    if (sel != null && -1 != sel && Utils.notEmpty(commonFilterOptions))
                    {
                        String[] option = commonFilterOptions.get(sel);
                        // option[0] is the type code written into history further down: 1 update
                        // time, 2 owner, 3 tag, 4 stage, 5 unfollowed time. Codes 2 to 4 carry
                        // their ids in option[2].
                        if ("1".equals(option[0]))
                        {
                            // Recovers the 1-based pick number from the stored label, e.g. "上月"
                            // matches at i = 4, the same value FilterDateUtils gets when that
                            // option is picked directly.
                            int i = 1;
                            for (String updTime : updateTimeOptions)
                            {
                                if (updTime.equals(option[1])) break;
                                i++;
                            }
                            String[] updateTime = FilterDateUtils.getUpdateTime(i);
                            filterParams.put("editst", updateTime[0]);
                            filterParams.put("editet", updateTime[1]);
                        }
                        else if ("2".equals(option[0]))
                        {
                            filterParams.put("lownerPesonIds", option[2]);
                        }
                        else if ("3".equals(option[0]))
                        {
                            filterParams.put("stags", option[2]);
                        }
                        else if ("4".equals(option[0]))
                        {
                            filterParams.put("salesStage", option[2]);
                        }
                        else if ("5".equals(option[0]))
                        {
                            int i = 1;
                            for (String utime : unFollowTimeOptions)
                            {
                                if (utime.equals(option[1])) break;
                                i++;
                            }
                            filterParams.put("dtrackTime", FilterDateUtils.getUnFollowTimeByIndex(i));
                        }
                        // The common filter pick is remembered by its label text, not its index.
                        selOptions.put("常用筛选", option[1]);
                    }
                }
                // Runs after the common filter, so a direct update-time pick overwrites the editst
                // and editet set above. Later sections likewise replace any key the common filter
                // set.
                Integer updateTimeSel = singleSelTags.get("更新时间");
                if (updateTimeSel != null && 0 != updateTimeSel && -1 != updateTimeSel)
                {
                    String[] updateTime = FilterDateUtils.getUpdateTime(updateTimeSel);
                    filterParams.put("editst", updateTime[0]);
                    filterParams.put("editet", updateTime[1]);

                    // The history row holds the label and an empty id field; updateTimeSel - 1
                    // undoes the "全部" offset.
                    filterOptions.add(new String[]{"1", updateTimeOptions[updateTimeSel - 1], ""});//save history
                    selOptions.put("更新时间", updateTimeSel);
                }

                //所有人
                Boolean[] ownersSel = (Boolean[]) multipleSelTags.get("所有人");
                // Index 0 of ownersSel is the "全部" entry, and index i maps to persons.get(i - 1).
                List<BusFilterData.Person> persons = busFilterData.getPersons();
                if (ownersSel != null && persons != null)
                {
                    String pIds = "";
                    for (int i = 1; i < ownersSel.length; i++)
                    {
                        if (ownersSel[i] != null && ownersSel[i])
                        {
                            // When "全部" is also checked, ids are not collected and no owner
                            // restriction is sent, yet each checked person still becomes a history
                            // row. Ids gather with a leading comma: ids 5 and 9 give ",5,9", and
                            // substring(1) sends "5,9".
                            pIds = ownersSel[0] ? pIds : (pIds + "," + persons.get(i - 1).getPersonId());
                            filterOptions.add(new String[]{"2", persons.get(i - 1).getSpersonName(), persons.get(i - 1).getPersonId() + ""});
                        }
                    }
                    if (Utils.notEmpty(pIds))
                    {
                        filterParams.put("lownerPesonIds", pIds.substring(1));
                    }
                    // Stored even when nothing is checked, so the adapter can restore the exact
                    // array.
                    selOptions.put("所有人", ownersSel);
                }
                //标签
                Boolean[] tagsSel = (Boolean[]) multipleSelTags.get("标签");
                // Tags follow the same scheme as owners, using dim ids instead of person ids and
                // history type 3.
                List<BusFilterData.Tag> tags = busFilterData.getTagList();
                if (tagsSel != null && tags != null)
                {
                    String tagIds = "";
                    for (int i = 1; i < tagsSel.length; i++)
                    {
                        if (tagsSel[i] != null && tagsSel[i])
                        {
                            tagIds = tagsSel[0] ? tagIds : (tagIds + "," + tags.get(i - 1).getDimId());
                            filterOptions.add(new String[]{"3", tags.get(i - 1).getSdimName(), tags.get(i - 1).getDimId() + ""});
                        }
                    }
                    if (Utils.notEmpty(tagIds))
                    {
                        filterParams.put("stags", tagIds.substring(1));
                    }
                    selOptions.put("标签", tagsSel);
                }

                //阶段
                Boolean[] stageSel = (Boolean[]) multipleSelTags.get("阶段");
                // Stages repeat the owner and tag scheme with history type 4 and the salesStage
                // key.
                List<BusFilterData.SalesStage> salesStageList = busFilterData.getSalesStageList();
                if (stageSel != null && salesStageList != null)
                {
                    String sdimIds = "";
                    for (int i = 1; i < stageSel.length; i++)
                    {
                        if (stageSel[i] != null && stageSel[i])
                        {
                            sdimIds = stageSel[0] ? sdimIds : (sdimIds + "," + salesStageList.get(i - 1).getDimId());
                            filterOptions.add(new String[]{"4", salesStageList.get(i - 1).getSdimName(), salesStageList.get(i - 1).getDimId() + ""});
                        }
                    }
                    if (Utils.notEmpty(sdimIds))
                    {
                        filterParams.put("salesStage", sdimIds.substring(1));
                    }
                    selOptions.put("阶段", stageSel);
                }


                //未跟进时间
                Integer unFollowSel = singleSelTags.get("未跟进时间");
                // 0 is "全部", so only a real pick adds dtrackTime and a type 5 history row.
                if (unFollowSel != null && 0 != unFollowSel && -1 != unFollowSel)
                {
                    filterParams.put("dtrackTime", FilterDateUtils.getUnFollowTimeByIndex(unFollowSel));

                    filterOptions.add(new String[]{"5", unFollowTimeOptions[unFollowSel - 1], ""});//save history
                    selOptions.put("未跟进时间", unFollowSel);
                }


                //销售金额
                String minAmount = busFilterAdapter.minAmount;
                String maxAmount = busFilterAdapter.maxAmount;
                // An unparsable amount shows a toast and returns before anything is cached,
                // broadcast or saved, so the screen stays open for correction.
                if (Utils.notEmpty(minAmount))
                {
                    try
                    {
                        filterParams.put("lsalesAmountBt", Double.parseDouble(minAmount));
                    }
                    catch (Exception e)
                    {
                        ToastHelper.displayToastShort(BusinessFilterActivity.this, "最低销售金额输入格式有误");
                        return;
                    }
                }
                if (Utils.notEmpty(maxAmount))
                {
                    try
                    {
                        filterParams.put("lsalesAmountEd", Double.parseDouble(maxAmount));
                    }
                    catch (Exception e)
                    {
                        ToastHelper.displayToastShort(BusinessFilterActivity.this, "最高销售金额输入格式有误");
                        return;
                    }
                }
                // Both values were already parsed above, so parsing them again here cannot throw.
                // For example, min 500 with max 100 is rejected, while equal values pass.
                if (Utils.notEmpty(minAmount) && Utils.notEmpty(maxAmount) && Double.parseDouble(minAmount) > Double.parseDouble(maxAmount))
                {
                    ToastHelper.displayToastShort(BusinessFilterActivity.this, "最低销售金额必须<=最高销售金额");
                    return;
                }
                // Saved as entered, whether filled or not, so the amount fields can be restored
                // next time.
                selOptions.put("销售金额", new String[]{minAmount, maxAmount});


                // Per-tab cache keyed by section title. Values are an Integer for single choice, a
                // Boolean[] for multiple choice, the label for the common filter and a min/max
                // pair for amount. It is written only after the amount checks pass.
                filterOptionsCache.put(currentTab, selOptions);
                // Receivers of this local action get type 10006, the parameters as JSON and the
                // tab they apply to.
                Intent intent = new Intent("com.business.busListChangeAction");
                intent.putExtra("type", 10006);
                intent.putExtra("filterParams", JSON.toJSONString(filterParams));
                intent.putExtra("currentTab", currentTab);
                LocalBroadcastManager.getInstance(BusinessFilterActivity.this).sendBroadcast(intent);

                // History is saved after the broadcast. Its rows use the type, label and id layout
                // that fillFilterData and the common filter branch read back.
                BizDatabaseHelper.getInstance(this).saveOrUpdateFilterOptions(filterOptions);
                finish();
            }
        }
    }
}
