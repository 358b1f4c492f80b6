/*
 * Backs a sticky-header filter grid in which each row of mData holds a title, an optional list of
 * ProLabel tags, and two Boolean flags that choose whether the row shows a single-select tag cloud
 * and a min/max input pair. The constructor first applies defaults with initSelTags and then lays
 * previously chosen options over them with fillSelectedOps. After that, the selection lives in
 * tagSingleSelCache (title to selected index), inputValueCache (key to typed text), the two status
 * dates and keepMonth. getView rebuilds each row from that state, and the row's listeners write
 * user changes back into it. Date picks and category updates call notifyDataSetChanged, so rows
 * are redrawn from the updated state.
 */
package com.nd.cloudoffice.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.PubFunction;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.DateQuantumDialog;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.activity.ProductFilterActivity;
import com.nd.cloudoffice.product.activity.ProductTypeActivity;
import com.nd.cloudoffice.product.utils.Utils;
import com.nd.cloudoffice.product.widget.ContainsEmojiEditText;
import com.nd.cloudoffice.product.widget.Label.ProLabel;
import com.nd.cloudoffice.product.widget.Label.ProLabelSingleSelAdapter;
import com.nd.cloudoffice.product.widget.Tag.TagCloudLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFilterAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * Used for inflation and also cast to Activity for finishing, focus lookup and
     * startActivityForResult, so it has to be an Activity.
     */
    private Context mContext;
    /**
     * Each row: [0] title text, [1] List<ProLabel> or null, [2] Boolean for the tag cloud, [3]
     * Boolean for the min/max inputs; the tag lists are modified in place by initSelTags and
     * updateCategory.
     */
    public List<Object[]> mData;

    /**
     * Passed to each ProLabelSingleSelAdapter built in getView; set from keepTime in
     * fillSelectedOps and cleared by initSelTags.
     */
    public String keepMonth;//维保期限选择月份
    /**
     * Maps a row title to its selected tag index; a missing or null value is shown as no selection
     * (-1).
     */
    public Map<String, Integer> tagSingleSelCache = new HashMap<>();

    /**
     * Typed min/max text keyed by filter key such as priceBeginTag or disCountUp; an emptied field
     * stores an empty string rather than removing the key.
     */
    public Map<String, String> inputValueCache = new HashMap<>();
    /**
     * Status date range; the range text appears only when both ends are non-null.
     */
    public Date statusBeginTime;
    public Date statusEndTime;
    /**
     * One flag shared by every rebuild of the customer-type price row, so its enabled state
     * survives notifyDataSetChanged.
     */
    private boolean cusTypePriceEnable = false;//客户分类是否可以点击



    /**
     * Defaults go first and saved options second; in the reverse order initSelTags would wipe the
     * restored dates, keepMonth, tag indices and inputs whenever mData has rows.
     */
    public ProductFilterAdapter(Context context, List<Object[]> data, Map<String, Object> filterOps) {
        mContext = context;
        mData = data;
        initSelTags();
        fillSelectedOps(filterOps);
    }


    public static class HeaderViewHolder {
        public TextView mTextView;
    }


    public static class ViewHolder {
        public TagCloudLayout tagCloudLayout; //筛选选项布局
        public ImageView ivDelete; //状态时间选择x按钮
        public TextView tvStatusTime; //状态时间选择
        public FrameLayout flStatusTime; //状态时间选择整个区域
        public LinearLayout llytInputValue; //输入框布局
        public ContainsEmojiEditText etMinValue; //输入框下限
        public ContainsEmojiEditText etMaxValue; //输入框上限
    }


    /**
     * 初始化各筛选项的默认选中状态
     */
    public void initSelTags() {
        // The date, keepMonth and input resets sit inside this loop, so with an empty mData
        // nothing is reset.
        for (Object[] objects : mData) {
            String filterTitle = objects[0].toString();
            ((Boolean) objects[2]).booleanValue();
            // Single-select rows start on their first tag and the maintenance term row starts on
            // index 2; other titles are not given an entry here.
            if ("分类".equals(filterTitle) || "状态".equals(filterTitle) || "标签".equals(filterTitle) || "更新时间".equals(filterTitle)) {
                tagSingleSelCache.put(filterTitle, 0);
                // Element 1 of the category list is the slot for a picked category; replacing it
                // with a placeholder drops any earlier pick. The list needs at least two items or
                // set throws IndexOutOfBoundsException.
                if ("分类".equals(filterTitle) && null != objects[1]) {
                    List<ProLabel> proLabels = (List<ProLabel>) objects[1];
                    ProLabel proLabel2 = new ProLabel();
                    proLabel2.setTagName("选择分类");
                    proLabels.set(1, proLabel2);
                }
            } else if ("维保期限".equals(filterTitle)) {
                tagSingleSelCache.put(filterTitle, 2);
            }
            statusBeginTime = null;
            statusEndTime = null;
            keepMonth = null;
            inputValueCache.clear();
        }

    }


    /**
     * 填充筛选条件
     */
    public void fillSelectedOps(Map<String, Object> filterOps) {
        // A null map leaves the defaults from initSelTags untouched.
        if (filterOps != null) {

            Object category = filterOps.get("分类");
            Object status = filterOps.get("状态");
            Object dproStatusBeginTime = filterOps.get("dproStatusBeginTime");
            Object dproStatusEndTime = filterOps.get("dproStatusEndTime");
            Object tag = filterOps.get("标签");
            Object guaranTerm = filterOps.get("维保期限");
            Object keepTime = filterOps.get("keepTime");
            Object updateTime = filterOps.get("更新时间");
            Object priceBeginTag = filterOps.get("priceBeginTag");
            Object priceEndTag = filterOps.get("priceEndTag");
            Object costBeginPrice = filterOps.get("costBeginPrice");
            Object costEndPrice = filterOps.get("costEndPrice");
            Object disCountUp = filterOps.get("disCountUp");
            Object disCountDown = filterOps.get("disCountDown");


            // Indices arrive as objects and go through toString and parseInt, so a non-numeric
            // value throws NumberFormatException.
            if (null != category) {
                tagSingleSelCache.put("分类", Integer.parseInt(category.toString()));
                // Index 1 is the custom category slot; its label comes from proTypeLal, and
                // updateCategory writes it into the list and selects it.
                if (Integer.parseInt(category.toString()) == 1) {
                    ProLabel proTypeLal = (ProLabel) filterOps.get("proTypeLal");
                    updateCategory(proTypeLal);
                }
            }

            if (null != status) {
                tagSingleSelCache.put("状态", Integer.parseInt(status.toString()));
            }

            // Unlike the tag indices, an absent date resets the field to null instead of keeping
            // its value.
            if (null != dproStatusBeginTime) {
                statusBeginTime = (Date) dproStatusBeginTime;
            } else {
                statusBeginTime = null;
            }

            if (null != dproStatusEndTime) {
                statusEndTime = (Date) dproStatusEndTime;
            } else {
                statusEndTime = null;
            }


            if (null != tag) {
                tagSingleSelCache.put("标签", Integer.parseInt(tag.toString()));
            }

            if (null != guaranTerm) {
                tagSingleSelCache.put("维保期限", Integer.parseInt(guaranTerm.toString()));
            }

            // A custom month overrides any preset term: keepMonth holds it, and the null entry
            // makes the tag cloud show no preset selected (-1).
            if (null != keepTime) {
                keepMonth = keepTime.toString();
                tagSingleSelCache.put("维保期限", null);
            }

            if (null != updateTime) {
                tagSingleSelCache.put("更新时间", Integer.parseInt(updateTime.toString()));
            }


            // Only keys present in filterOps are copied; absent ones keep what initSelTags left,
            // which is an empty cache when mData has rows.
            if (null != priceBeginTag) {
                inputValueCache.put("priceBeginTag", priceBeginTag.toString());
            }


            if (null != priceEndTag) {
                inputValueCache.put("priceEndTag", priceEndTag.toString());
            }

            if (null != costBeginPrice) {
                inputValueCache.put("costBeginPrice", costBeginPrice.toString());
            }

            if (null != costEndPrice) {
                inputValueCache.put("costEndPrice", costEndPrice.toString());
            }

            if (null != disCountUp) {
                inputValueCache.put("disCountUp", disCountUp.toString());
            }

            if (null != disCountDown) {
                inputValueCache.put("disCountDown", disCountDown.toString());
            }


        }

    }


    @Override
    public long getHeaderId(int i) {
        return i;
    }


    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder = new HeaderViewHolder();
        // A new view is inflated on every call and convertView is not reused, so no widget state
        // carries over between calls.
        convertView = View.inflate(mContext, R.layout.item_product_filter_grid_title, null);
        holder.mTextView = (TextView) convertView.findViewById(R.id.tv_title);
        convertView.setTag(holder);
        String filterTitle = mData.get(position)[0].toString();
        holder.mTextView.setText(filterTitle);
        return convertView;
    }


    @Override
    public int getCount() {
        return mData.size();
    }


    @Override
    public Object getItem(final int position) {
        return mData.get(position);
    }


    @Override
    public long getItemId(final int position) {
        return position;
    }


    /**
     * 更新选择的分类
     */
    public void updateCategory(ProLabel label) {
        // Only the first category row with a tag list is changed; if there is none, the label is
        // dropped and nothing is selected or redrawn.
        if (Utils.notEmpty(mData)) {
            for (Object[] mDatum : mData) {
                if ("分类".equals(mDatum[0].toString()) && mDatum[1] != null) {
                    List<ProLabel> tagList = (List<ProLabel>) mDatum[1];
                    // Overwrites the slot in place, so the same List held by the row's
                    // ProLabelSingleSelAdapter shows the new label after the redraw.
                    tagList.set(1, label);
                    tagSingleSelCache.put("分类", 1);
                    notifyDataSetChanged();
                    break;
                }
            }
        }

    }


    /**
     * 通过筛选分类获取ProLabel
     */
    public ProLabel getProLabel(String title, int pos) {
        if (Utils.notEmpty(mData)) {
            for (Object[] mDatum : mData) {
                // Returns from the first matching row; a pos outside that list throws
                // IndexOutOfBoundsException, and no match gives null.
                if (title.equals(mDatum[0].toString()) && mDatum[1] != null) {
                    List<ProLabel> tagList = (List<ProLabel>) mDatum[1];
                    return tagList.get(pos);
                }
            }
        }
        return null;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // As with the header, each call builds a fresh holder and view, so the listeners below are
        // attached to new widgets each time.
        final ViewHolder holder = new ViewHolder();
        convertView = View.inflate(mContext, R.layout.item_product_filter_grid_option, null);
        holder.tagCloudLayout = (TagCloudLayout) convertView.findViewById(R.id.filter_option);
        holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
        holder.tvStatusTime = (TextView) convertView.findViewById(R.id.tv_status_time);
        holder.flStatusTime = (FrameLayout) convertView.findViewById(R.id.fl_status_time);
        holder.llytInputValue = (LinearLayout) convertView.findViewById(R.id.llyt_input_value);
        holder.etMinValue = (ContainsEmojiEditText) convertView.findViewById(R.id.et_min_value);
        holder.etMaxValue = (ContainsEmojiEditText) convertView.findViewById(R.id.et_max_value);

        convertView.setTag(holder);

        final String filterTitle = mData.get(position)[0].toString();
        final List<ProLabel> mList = (List<ProLabel>) mData.get(position)[1];
        // Unboxing these flags throws NullPointerException if a row has null in slot 2 or 3.
        boolean filterTag = (boolean) mData.get(position)[2];
        boolean filterInput = (boolean) mData.get(position)[3];

        if (filterTag) {
            holder.tagCloudLayout.setVisibility(View.VISIBLE);
            final ProLabelSingleSelAdapter labelSingleSelAdapter = new ProLabelSingleSelAdapter(mContext, mList);
            // The child adapter gets a back reference to this adapter and keepMonth's current
            // value; changeLastItem marks the term row, and needSetWidth is off only for the
            // common-filter row.
            labelSingleSelAdapter.keepMonth = keepMonth;//维保期限需要设置此参数
            labelSingleSelAdapter.productFilterAdapter = this;
            labelSingleSelAdapter.changeLastItem = "维保期限".equals(filterTitle);
            labelSingleSelAdapter.needSetWidth = !"常用筛选".equals(filterTitle);
            holder.tagCloudLayout.setAdapter(labelSingleSelAdapter);


            // A title without a cache entry shows no selection.
            Integer selectIndex = tagSingleSelCache.get(filterTitle);
            labelSingleSelAdapter.setSelectIndex(selectIndex == null ? -1 : selectIndex);

            holder.tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

                @Override
                public void itemClick(int index) {
                    //常用筛选另外处理
                    if ("常用筛选".equals(filterTitle)) {
                        //发送常用筛选参数
                        Intent editIntent = new Intent("com.contract.productChangeAction");
                        // Common filters do not select anything: they send the tag's content in a
                        // local broadcast with type 10005, close the activity, reset the defaults
                        // and clear the static filterOps.
                        editIntent.putExtra("type", 10005);
                        editIntent.putExtra("filterParams", mList.get(index).getTagContent());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(editIntent);
                        ((Activity) mContext).finish();
                        initSelTags();
                        ProductFilterActivity.filterOps = null;
                    } else {//获取最后一次点击的position
                        Integer lastClickPosition = tagSingleSelCache.get(filterTitle);

                        // The last tag of the term row is the custom entry; clicks on it return
                        // here without touching the selection.
                        if ("维保期限".equals(filterTitle) && index == mList.size() - 1) {//自定义项不处理
                            return;
                        }

                        boolean updateSelect = true;
                        if ("分类".equals(filterTitle)) {//启动选择分类界面
                            // Tag 1 opens the category picker with request code 5 and leaves the
                            // selection alone, since updateCategory selects index 1 once it gets a
                            // label. Picking any other category resets tag 1 to the placeholder
                            // text.
                            if (index == 1) {
                                Intent intent = new Intent(mContext, ProductTypeActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("showBtn", false);
                                ((Activity) mContext).startActivityForResult(intent, 5);
                                updateSelect = false;
                            } else {
                                labelSingleSelAdapter.updateItemText(1, "选择分类");
                            }
                        } else if ("状态".equals(filterTitle) && index != lastClickPosition) {//切换状态的时候所选时间要置为空

                            // Switching to a different status clears the date range, because the
                            // range belongs to the status it was picked for; the time box on this
                            // holder is restyled directly.
                            statusBeginTime = null;
                            statusEndTime = null;
                            setStatusTimeStyle(holder.flStatusTime, holder.ivDelete, holder.tvStatusTime, index);
                        } else if ("维保期限".equals(filterTitle)) {
                            // clickKeep is raised on the child adapter for every handled term
                            // click.
                            labelSingleSelAdapter.clickKeep = true;
                        } else if ("客户分类价格".equals(filterTitle)) {//客户分类价格自定义处理
                            // Tapping the selected tag again toggles it off. For example, with
                            // index 2 selected, tapping 2 disables the inputs and stores -1;
                            // tapping 0 afterwards enables them and stores 0.
                            cusTypePriceEnable = !(lastClickPosition != null && index == lastClickPosition);
                            setInputValueStyle(holder.etMinValue, holder.etMaxValue, cusTypePriceEnable);

                            if (lastClickPosition != null && index == lastClickPosition) {
                                index = -1;
                            }

                        }

                        // Clearing focus first lets focus-loss listeners such as the 100 cap run
                        // before the keyboard closes.
                        hideKeyboard(holder.etMinValue);
                        // Both the visible child adapter and the cache are updated, so a later
                        // redraw keeps the choice.
                        if (updateSelect) {
                            labelSingleSelAdapter.setSelectIndex(index);
                            tagSingleSelCache.put(filterTitle, index);
                        }
                    }

                }

            });
        }

        // The status row always shows the date box, styled from the cached status index.
        if ("状态".equals(filterTitle)) {
            holder.flStatusTime.setVisibility(View.VISIBLE);
            Integer selectIndex = tagSingleSelCache.get(filterTitle);
            setStatusTimeStyle(holder.flStatusTime, holder.ivDelete, holder.tvStatusTime, selectIndex);
        }

        if (filterInput) {
            holder.llytInputValue.setVisibility(View.VISIBLE);
            if ("折扣范围".equals(filterTitle)) {
                holder.etMinValue.setHint("折扣下限%");
                holder.etMaxValue.setHint("折扣上限%");
                // Text is set before the watchers are attached, so filling a field from a null
                // cache value does not write an empty string back into the cache. The lower field
                // uses disCountUp and the upper field uses disCountDown.
                holder.etMinValue.setText(inputValueCache.get("disCountUp"));
                holder.etMaxValue.setText(inputValueCache.get("disCountDown"));
                setInputValue(holder.etMinValue, "disCountUp");
                setInputValue(holder.etMaxValue, "disCountDown");
                // Both discount fields are capped at 100 when they lose focus.
                setFocusChange(holder.etMinValue, "折扣下限");
                setFocusChange(holder.etMaxValue, "折扣上限");
            }

            if ("客户分类价格".equals(filterTitle)) {
                // The customer-type price row gets a 10dp top margin above its inputs, converted
                // to pixels through Utils.dip2px.
                LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                marginLayoutParams.topMargin = Utils.dip2px(mContext, 10);
                holder.llytInputValue.setLayoutParams(marginLayoutParams);

                // The inputs are enabled only while one of this row's tags is selected, as tracked
                // by cusTypePriceEnable.
                setInputValueStyle(holder.etMinValue, holder.etMaxValue, cusTypePriceEnable);//设置输入框是否可点击和布局样式
                holder.etMinValue.setText(inputValueCache.get("cusTypeBeginPrice"));
                holder.etMaxValue.setText(inputValueCache.get("cusTypeEndPrice"));
                setInputValue(holder.etMinValue, "cusTypeBeginPrice");
                setInputValue(holder.etMaxValue, "cusTypeEndPrice");
            }

            if ("标价".equals(filterTitle)) {
                holder.etMinValue.setText(inputValueCache.get("priceBeginTag"));
                holder.etMaxValue.setText(inputValueCache.get("priceEndTag"));
                setInputValue(holder.etMinValue, "priceBeginTag");
                setInputValue(holder.etMaxValue, "priceEndTag");
            }

            if ("成本价".equals(filterTitle)) {
                holder.etMinValue.setText(inputValueCache.get("costBeginPrice"));
                holder.etMaxValue.setText(inputValueCache.get("costEndPrice"));
                setInputValue(holder.etMinValue, "costBeginPrice");
                setInputValue(holder.etMaxValue, "costEndPrice");
            }

        }

        return convertView;
    }


    private void hideKeyboard(View et) {
        // The cast means this works only when the adapter was built with an Activity.
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }

        PubFunction.hideKeyboard(mContext, et);
    }

    /**
     * @param flStatusTime   布局
     * @param ivDelete       删除X按钮
     * @param tvStatusTime   显示时间
     * @param selectPosition 状态条目索引
     */
    private void setStatusTimeStyle(FrameLayout flStatusTime, final ImageView ivDelete, final TextView tvStatusTime, final int selectPosition) {
        // Index 1 hints the off-shelf time and index 2 the on-shelf time, while other indices show
        // a dash; index 0 greys the box and disables the text, so no date can be picked.
        tvStatusTime.setHint(selectPosition == 1 ? "下架时间" : selectPosition == 2 ? "上架时间" : "一");
        flStatusTime.setBackgroundResource(selectPosition == 0 ? R.drawable.shape_product_disable_gray : R.drawable.shape_product_white);
        tvStatusTime.setEnabled(selectPosition != 0);

        // Both ends must be set to show the range, which is formatted yyyy/MM/dd and joined by the
        // dash; with only one end set the text stays empty.
        if (statusBeginTime != null && statusEndTime != null) {
            tvStatusTime.setText(DateUtil.date2Str(statusBeginTime, "yyyy/MM/dd") + "一" + DateUtil.date2Str(statusEndTime, "yyyy/MM/dd"));
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            tvStatusTime.setText(null);
            ivDelete.setVisibility(View.GONE);
        }

        // The listeners capture selectPosition, so they keep the status index that was current
        // when this style was applied.
        tvStatusTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择自定义时间
                selectOtherTime(tvStatusTime, selectPosition);
            }
        });

        // Clearing resets both fields and updates this view directly, without
        // notifyDataSetChanged.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusBeginTime = null;
                statusEndTime = null;
                tvStatusTime.setText(null);
                tvStatusTime.setHint(selectPosition == 1 ? "下架时间" : selectPosition == 2 ? "上架时间" : "一");
                ivDelete.setVisibility(View.GONE);
            }
        });

    }


    /**
     * 选择自定义状态时间
     */
    private void selectOtherTime(final TextView tvStatusTime, final int selectPosition) {
        // The dialog opens on the current range ends, or on today for an end not yet set.
        Date minDate = (statusBeginTime == null ? new Date() : statusBeginTime);
        Date maxDate = (statusEndTime == null ? new Date() : statusEndTime);
        Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        DateQuantumDialog dialog = new DateQuantumDialog(mContext, "", minDate, maxDate, new DateView.OnDateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int date) {
                // Calendar.getInstance keeps the current time of day, so only the date part comes
                // from the picker; month goes straight into Calendar.MONTH, which counts from 0.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, date);
                DateUtil.dayForWeek(DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD));
                // Each end is stored on its own and triggers a full redraw; the range text shows
                // once both ends are set.
                statusBeginTime = calendar.getTime();
                notifyDataSetChanged();
            }
        }, new DateView.OnDateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int date) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, date);
                DateUtil.dayForWeek(DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD));
                statusEndTime = calendar.getTime();
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }


    /**
     * 设置输入框样式
     *
     * @param etMin  下限输入框
     * @param etMax  上限输入框
     * @param enable 是否能点击
     */
    private void setInputValueStyle(ContainsEmojiEditText etMin, ContainsEmojiEditText etMax, boolean enable) {
        // Disabled fields get the same grey background as the disabled status box.
        etMin.setEnabled(enable);
        etMax.setEnabled(enable);
        etMin.setBackgroundResource(enable ? R.drawable.shape_product_white : R.drawable.shape_product_disable_gray);
        etMax.setBackgroundResource(enable ? R.drawable.shape_product_white : R.drawable.shape_product_disable_gray);
    }


    /**
     * 输入框失去焦点时限制值不超过100
     */
    private void setFocusChange(final ContainsEmojiEditText editText, final String title) {
        // On focus loss, text above 100 is replaced with "100", e.g. "150" or "12345678901" becomes
        // "100". There is no lower bound.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only on focus loss; text that is not a number makes parseDouble
                // throw NumberFormatException.
                if (!hasFocus) {
                    String content = editText.getText().toString();
                    if (Utils.notEmpty(content)) {
                        double textNum = Double.parseDouble(content);
                        if (textNum > 100){
                            editText.setText("100");
                        }
                    }
                }
            }
        });
    }


    /**
     * 输入框值变化监听
     */
    private void setInputValue(final ContainsEmojiEditText editText, final String key) {
        // Attached once per getView call to the freshly inflated field, so each EditText carries a
        // single watcher.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Every edit copies the whole current text into the cache under key, so the cache
                // holds the latest text, including an empty string after the field is cleared.
                inputValueCache.put(key, s.toString());
            }

        });
    }

}
