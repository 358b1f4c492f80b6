/*
 * Shows a product filter screen as a grid with sticky section headers, then sends the chosen
 * filters out as a local broadcast. onCreate builds the views and starts fillFilterData. That
 * method fetches the filter options on the shared thread pool and builds the section rows and the
 * adapter on the UI thread. On confirm, cusFilterEnsure reads the adapter's selection caches and
 * checks each price or discount range. It then writes the query parameters into a JSON broadcast
 * and records the raw choices in the static filterOps map. Because filterOps is static, it
 * outlives the activity and is passed to the adapter each time the grid is rebuilt.
 */
package com.nd.cloudoffice.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.erp.common.util.BaseHelper;
import com.erp.common.util.PubFunction;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.adapter.ProductFilterAdapter;
import com.nd.cloudoffice.product.bz.ProductListBz;
import com.nd.cloudoffice.product.entity.ProTypeBean;
import com.nd.cloudoffice.product.entity.ProductFilterData;
import com.nd.cloudoffice.product.utils.Utils;
import com.nd.cloudoffice.product.widget.Label.ProLabel;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFilterActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView ivClose;
    private TextView tvCancel;
    private TextView tvEnsure;
    private StickyGridHeadersGridView productFilterGrid;
    private ProductFilterAdapter productFilterAdapter;
    /**
     * Each row is {section title, list of labels or null, boolean, boolean}. The tag sections use
     * true/false and the three input sections (list price, cost, discount) use false/true. It
     * stays unset until the background load succeeds.
     */
    private List<Object[]> filterData;
    /**
     * Replaced by a new map on every confirm. It holds the selected index for each section title,
     * plus the raw range strings and status dates.
     */
    public static Map<String, Object> filterOps;
    /**
     * Written on the pool thread and then read inside the runnable posted to the UI thread.
     */
    public ProductFilterData productFilterData;
    private TextView tvReset;

    //维保期限
    public static String[] keepTimeOptions = {"3个月", "6个月", "9个月", "1年", "2年", "3年", "其他月份"};
    //更新时间
    public static String[] updateTimeOptions = {"今天", "上周", "本周", "上月", "本月", "近三个月"};
    //分类
    public static String[] proCategorys = {"选择分类", "未分配"};
    //客户类型
    public static String[] customerTypes = {"新客户", "普通客户", "VIP客户"};

    /**
     * Wires all four buttons to onClick. The grid's touch listener returns false, so the grid
     * still gets the event for scrolling and taps, while any focused input loses focus and the
     * keyboard is hidden first.
     */
    private void initComponent() {
        productFilterGrid = (StickyGridHeadersGridView) findViewById(R.id.cus_filter_grid);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        ivClose.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvEnsure.setOnClickListener(this);
        tvReset.setOnClickListener(this);

        productFilterGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = ProductFilterActivity.this.getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                }
                PubFunction.hideKeyboard(ProductFilterActivity.this, productFilterGrid);
                return false;
            }
        });
    }

    /**
     * The network fetch runs off the main thread, but all list building and adapter setup is
     * posted back to the UI thread because it touches views. If the fetch throws, the stack trace
     * is printed and nothing is posted. If it returns null, the posted runnable exits early. In
     * either case filterData and productFilterAdapter stay unset, so reset does nothing.
     */
    private void fillFilterData() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    productFilterData = ProductListBz.getProductFilterData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (productFilterData == null) {
                                return;
                            }
                            filterData = new ArrayList<>();
                            List<ProLabel> updateTimeList = getOptionList();
                            for (String updateTimeOption : updateTimeOptions) {
                                ProLabel updateTimeLabel = new ProLabel();
                                updateTimeLabel.setTagName(updateTimeOption);
                                updateTimeList.add(updateTimeLabel);
                            }

                            List<ProLabel> categorytList = getOptionList();
                            for (String categoryOption : proCategorys) {
                                ProLabel categoryLabel = new ProLabel();
                                categoryLabel.setTagName(categoryOption);
                                categorytList.add(categoryLabel);
                            }

                            List<ProLabel> keepTimeList = getOptionList();
                            for (String keepTimeOption : keepTimeOptions) {
                                ProLabel keepTimeLabel = new ProLabel();
                                keepTimeLabel.setTagName(keepTimeOption);
                                keepTimeList.add(keepTimeLabel);
                            }

                            List<ProLabel> customerTypeList = new ArrayList<>();
                            for (String customerType : customerTypes) {
                                ProLabel customerTypeLabel = new ProLabel();
                                customerTypeLabel.setTagName(customerType);
                                customerTypeList.add(customerTypeLabel);
                            }

                            // The common-filter section is added first and only when the server
                            // sent entries. Every other section is always present, even when its
                            // server list is empty and it holds only "全部".
                            List<ProductFilterData.CommUseListBean> commUseList = productFilterData.getCommUseList();
                            List<ProductFilterData.ProStatusListBean> proStatusList = productFilterData.getProStatusList();
                            List<ProductFilterData.ProTagListBean> proTagList = productFilterData.getProTagList();
                            if (Utils.notEmpty(commUseList)) {
                                List<ProLabel> commUseLabels = new ArrayList<>();
                                for (ProductFilterData.CommUseListBean commUseListBean : commUseList) {
                                    ProLabel proLabel = new ProLabel();
                                    proLabel.setTagName(commUseListBean.getShowText());
                                    // Each common filter carries its ready-made parameter JSON as
                                    // tag content rather than an id.
                                    proLabel.setTagContent(commUseListBean.getSparamJson());
                                    commUseLabels.add(proLabel);
                                }
                                filterData.add(new Object[]{"常用筛选", commUseLabels, true, false});
                            }

                            List<ProLabel> statusList = getOptionList();
                            if (Utils.notEmpty(proStatusList)) {
                                for (ProductFilterData.ProStatusListBean proStatusListBean : proStatusList) {
                                    ProLabel proLabel = new ProLabel();
                                    proLabel.setTagId(proStatusListBean.getDimId());
                                    proLabel.setTagName(proStatusListBean.getSdimName());
                                    statusList.add(proLabel);
                                }
                            }

                            List<ProLabel> tagList = getOptionList();

                            if (Utils.notEmpty(proTagList)) {
                                for (ProductFilterData.ProTagListBean proTagListBean : proTagList) {
                                    ProLabel proLabel = new ProLabel();
                                    proLabel.setTagId(proTagListBean.getDimId());
                                    proLabel.setTagName(proTagListBean.getSdimName());
                                    tagList.add(proLabel);
                                }
                            }

                            // The order here is the display order. cusFilterEnsure looks up
                            // selections by these exact title strings, so renaming a title means
                            // changing both places.
                            filterData.add(new Object[]{"分类", categorytList, true, false});
                            filterData.add(new Object[]{"状态", statusList, true, false});
                            filterData.add(new Object[]{"标签", tagList, true, false});
                            filterData.add(new Object[]{"维保期限", keepTimeList, true, false});
                            filterData.add(new Object[]{"更新时间", updateTimeList, true, false});
                            // The three input sections have no label list. Their values arrive
                            // through the adapter's inputValueCache instead.
                            filterData.add(new Object[]{"标价", null, false, true});
                            filterData.add(new Object[]{"成本价", null, false, true});
                            filterData.add(new Object[]{"折扣范围", null, false, true});
                            productFilterAdapter = new ProductFilterAdapter(ProductFilterActivity.this, filterData, filterOps);
                            productFilterGrid.setAdapter(productFilterAdapter);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Close and cancel finish without touching filterOps, so the previously confirmed selection
     * stays in effect. Reset is ignored until the adapter exists.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close || id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_ensure) {
            cusFilterEnsure();
        } else if (id == R.id.tv_reset) {
            if (productFilterAdapter != null) {
                productFilterAdapter.initSelTags();
                productFilterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs once per confirm tap, and the checks run in order: category, status, tag, keep time,
     * update time, then the ranges. Any failed range check shows a toast and returns before the
     * broadcast. The activity then stays open, and filterOps holds only the entries recorded so
     * far. cacheMap holds the request parameters and filterOps holds what the adapter needs to
     * restore the selection.
     */
    private void cusFilterEnsure() {
        if (Utils.isEmpty(filterData)) {
            return;
        }
        filterOps = new HashMap<>();
        Map<String, Object> cacheMap = new HashMap<>();

        Map<String, Integer> tagSingleSelCache = productFilterAdapter.tagSingleSelCache;
        Map<String, String> inputValueCache = productFilterAdapter.inputValueCache;

        // Category list indices are 0 "全部", 1 "选择分类" and 2 "未分配". Index 1 uses the label set by
        // onActivityResult. Index 0 sends "0" and index 2 sends "-1". The index is stored in
        // filterOps even when it is null.
        Integer categoryOptIndex = tagSingleSelCache.get("分类");
        if (noEmptyTagIndex(categoryOptIndex)) {
            if (1 == categoryOptIndex) {
                ProLabel proLabel = productFilterAdapter.getProLabel("分类", 1);
                if (proLabel != null) {
                    cacheMap.put("proTypeId", proLabel.getTagId());
                    filterOps.put("proTypeLal", proLabel);
                }
            } else if (categoryOptIndex == 0) {
                cacheMap.put("proTypeId", "0");
            } else if (2 == categoryOptIndex) {
                cacheMap.put("proTypeId", "-1");
            }
        }
        filterOps.put("分类", categoryOptIndex);

        // Index 0 is "全部" and adds no parameter. The status date range is sent only when both
        // dates are set. Each date is formatted to cover the whole first and last day, from
        // 00:00:00 to 23:59:59.
        Integer statusOptIndex = tagSingleSelCache.get("状态");
        if (noEmptyTagIndex(statusOptIndex) && statusOptIndex != 0) {
            ProLabel proLabel = productFilterAdapter.getProLabel("状态", statusOptIndex);
            cacheMap.put("proStatus", proLabel.getTagId());

            Date statusBeginTime = productFilterAdapter.statusBeginTime;
            Date statusEndTime = productFilterAdapter.statusEndTime;
            if (statusBeginTime != null && statusEndTime != null) {
                cacheMap.put("dproStatusBeginTime", DateUtil.date2Str(statusBeginTime, "yyyy-MM-dd") + " " + "00:00:00");
                cacheMap.put("dproStatusEndTime", DateUtil.date2Str(statusEndTime, "yyyy-MM-dd") + " " + "23:59:59");
            }
            filterOps.put("dproStatusBeginTime", statusBeginTime);
            filterOps.put("dproStatusEndTime", statusEndTime);
        }
        filterOps.put("状态", statusOptIndex);

        // As with status, index 0 means all tags. Any other index sends that label's tag id.
        Integer tagOptIndex = tagSingleSelCache.get("标签");
        if (noEmptyTagIndex(tagOptIndex) && tagOptIndex != 0) {
            ProLabel proLabel = productFilterAdapter.getProLabel("标签", tagOptIndex);
            cacheMap.put("proTag", proLabel.getTagId());
        }
        filterOps.put("标签", tagOptIndex);

        // A chosen index of 1–7 is turned into months by getKeepTime. With no selection (null or
        // -1), the adapter's free-text keepMonth string is sent as it stands under "keepTime"
        // instead.
        Integer keepTimeOptIndex = tagSingleSelCache.get("维保期限");
        if (noEmptyTagIndex(keepTimeOptIndex)) {
            if (keepTimeOptIndex != 0) {
                cacheMap.put("keepTime", getKeepTime(keepTimeOptIndex));
            }
            filterOps.put("维保期限", keepTimeOptIndex);
        } else {
            cacheMap.put("keepTime", productFilterAdapter.keepMonth);
            filterOps.put("keepTime", productFilterAdapter.keepMonth);
        }

        // Both the parameter and the filterOps entry are written only for a real choice, so "全部"
        // leaves no update-time key at all.
        Integer updateTimeIndex = tagSingleSelCache.get("更新时间");
        if (noEmptyTagIndex(updateTimeIndex) && updateTimeIndex != 0) {
            cacheMap.put("editTimeType", getUpdateTime(updateTimeIndex));
            filterOps.put("更新时间", updateTimeIndex);
        }

        // The range checks compare values only when both ends are filled in. Each end is parsed as
        // a whole number, and a single filled end is sent on its own. For example, begin "500"
        // with end "100" shows the toast and stops.
        String priceBegin = inputValueCache.get("priceBeginTag");
        String priceEnd = inputValueCache.get("priceEndTag");

        //标价
        if (Utils.notEmpty(priceBegin) && Utils.notEmpty(priceEnd)) {
            int priceBeginCountValue = Integer.parseInt(priceBegin);
            int priceEndCountValue = Integer.parseInt(priceEnd);
            if (priceBeginCountValue > priceEndCountValue) {
                ToastHelper.displayToastShort(this, "标价最低价格不能大于最高价格哦");
                return;
            }
        }

        if (Utils.notEmpty(priceBegin)) {
            cacheMap.put("priceBeginTag", priceBegin);
            filterOps.put("priceBeginTag", priceBegin);
        }

        if (Utils.notEmpty(priceEnd)) {
            cacheMap.put("priceEndTag", priceEnd);
            filterOps.put("priceEndTag", priceEnd);
        }

        //成本
        String costBeginPrice = inputValueCache.get("costBeginPrice");
        String costEndPrice = inputValueCache.get("costEndPrice");
        if (Utils.notEmpty(costBeginPrice) && Utils.notEmpty(costEndPrice)) {
            int costBeginPriceValue = Integer.parseInt(costBeginPrice);
            int costEndPriceValue = Integer.parseInt(costEndPrice);
            if (costBeginPriceValue > costEndPriceValue) {
                ToastHelper.displayToastShort(this, "成本最低价格不能大于最高价格哦");
                return;
            }
        }

        if (Utils.notEmpty(costBeginPrice)) {
            cacheMap.put("costBeginPrice", costBeginPrice);
            filterOps.put("costBeginPrice", costBeginPrice);
        }
        if (Utils.notEmpty(costEndPrice)) {
            cacheMap.put("costEndPrice", costEndPrice);
            filterOps.put("costEndPrice", costEndPrice);
        }

        // The customer-type price range is read only after a customer type is chosen. The index is
        // sent as index + 1, so the first type goes out as 1. Unlike the other ranges, these
        // values are written only to the request parameters and not to filterOps.
        Integer customerTypeIndex = tagSingleSelCache.get("客户分类价格");
        if (noEmptyTagIndex(customerTypeIndex)) {
            cacheMap.put("customerType", customerTypeIndex + 1);
            String cusTypeBeginPrice = inputValueCache.get("cusTypeBeginPrice");
            String cusTypeEndPrice = inputValueCache.get("cusTypeEndPrice");
            if (Utils.notEmpty(cusTypeBeginPrice) && Utils.notEmpty(cusTypeEndPrice)) {
                int cusTypeBeginPriceValue = Integer.parseInt(cusTypeBeginPrice);
                int cusTypeEndPriceValue = Integer.parseInt(cusTypeEndPrice);
                if (cusTypeBeginPriceValue > cusTypeEndPriceValue) {
                    ToastHelper.displayToastShort(this, "客户分类最低价格不能大于最高价格哦");
                    return;
                }
            }
            if (Utils.notEmpty(cusTypeBeginPrice)) {
                cacheMap.put("cusTypeBeginPrice", cusTypeBeginPrice);
            }

            if (Utils.notEmpty(cusTypeEndPrice)) {
                cacheMap.put("cusTypeEndPrice", cusTypeEndPrice);
            }
        }

        // Discount ends are parsed as doubles, so decimals are accepted. The toast calls
        // disCountUp the lower bound and disCountDown the upper bound. Input "0.9" and "0.8" is
        // rejected.
        String disCountUp = inputValueCache.get("disCountUp");
        String disCountDown = inputValueCache.get("disCountDown");

        if (Utils.notEmpty(disCountUp) && Utils.notEmpty(disCountDown)) {
            double disCountUpValue = Double.parseDouble(disCountUp);
            double disCountDownValue = Double.parseDouble(disCountDown);
            if (disCountUpValue > disCountDownValue) {
                ToastHelper.displayToastShort(this, "折扣下限不能大于折扣上限哦");
                return;
            }
        }
        if (Utils.notEmpty(disCountUp)) {
            cacheMap.put("disCountUp", disCountUp);
            filterOps.put("disCountUp", disCountUp);
        }
        if (Utils.notEmpty(disCountDown)) {
            cacheMap.put("disCountDown", disCountDown);
            filterOps.put("disCountDown", disCountDown);
        }

        // The screen closes only after a successful send. Receivers tell this message apart by
        // type 10005 and read the parameter map from the "filterParams" JSON string.
        Intent intent = new Intent("com.contract.productChangeAction");
        intent.putExtra("type", 10005);
        intent.putExtra("filterParams", JSON.toJSONString(cacheMap));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * Turns an update-time list index into the numeric code sent as editTimeType, using the fixed
     * table below. Index 1 ("今天") gives 6 and index 4 ("上月") gives 5. Any index outside 1–6 falls
     * through and returns 0.
     */
    private int getUpdateTime(int updateTimeIndex) {
        int sid = 0;
        switch (updateTimeIndex) {
            case 1:
                sid = 6;
                break;
            case 2:
                sid = 7;
                break;
            case 3:
                sid = 8;
                break;
            case 4:
                sid = 5;
                break;
            case 5:
                sid = 4;
                break;
            case 6:
                sid = 9;
                break;
        }
        return sid;
    }

    /**
     * Converts a keep-time list index into months. Index 1 ("3个月") gives 3 and index 5 ("2年")
     * gives 24. Index 7 ("其他月份") and any other index parse the adapter's keepMonth text instead,
     * which throws if that text is not a whole number.
     */
    private int getKeepTime(int index) {
        int value = 1;
        if (0 == index) {
            value = 1;
        } else if (1 == index) {
            value = 3;
        } else if (2 == index) {
            value = 6;
        } else if (3 == index) {
            value = 9;
        } else if (4 == index) {
            value = 12;
        } else if (5 == index) {
            value = 24;
        } else if (6 == index) {
            value = 36;
        } else {
            value = Integer.parseInt(productFilterAdapter.keepMonth);
        }

        return value;
    }

    /**
     * A null index means the section was never chosen, and -1 is also treated as no selection.
     */
    private boolean noEmptyTagIndex(Integer tagIndex) {
        return tagIndex != null && -1 != tagIndex;
    }

    /**
     * Every list built this way starts with "全部" at index 0. That is why index 0 means "no filter"
     * in cusFilterEnsure and why option indices are shifted by one.
     */
    private List<ProLabel> getOptionList() {
        List<ProLabel> list = new ArrayList<>();
        ProLabel label = new ProLabel();
        label.setTagName("全部");
        list.add(label);
        return list;
    }

    /**
     * The layout must be set before initComponent looks up views. The offline check only shows a
     * toast, and the background load is still attempted.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pop_product_filter);
        initComponent();
        fillFilterData();
        boolean hasInternet = BaseHelper.hasInternet(this);
        if (!hasInternet) {
            ToastHelper.displayToastShort(this, "无网络，请检查网络设置");
        }
    }

    /**
     * Only request code 5 with RESULT_OK is handled. A type with a non-empty name becomes the
     * label behind the category section's "选择分类" entry, which cusFilterEnsure reads at index 1.
     * This path uses productFilterAdapter without a null check, so it relies on the grid having
     * loaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && 5 == requestCode) {
            ProTypeBean proType = (ProTypeBean) data.getSerializableExtra("resultType");
            if (Helper.isNotEmpty(proType) && Helper.isNotEmpty(proType.getSproTypeName())) {
                ProLabel proLabel = new ProLabel();
                proLabel.setTagId(proType.getLproTypeId());
                proLabel.setTagName(proType.getSproTypeName());
                productFilterAdapter.updateCategory(proLabel);
            }
        }
    }
}
