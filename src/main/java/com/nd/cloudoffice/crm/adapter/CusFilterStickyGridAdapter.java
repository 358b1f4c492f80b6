/*
 * Drives the customer filter panel: each group gets a sticky header and one grid cell whose
 * TagCloudLayout shows the group's options. The groups "常用筛选" and "更新时间" are single-select, with
 * the chosen index kept in tagSingleSelCache. Every other group is multi-select, with a per-option
 * Boolean array kept in tagMultipleSelCache. initSelTags fills both caches at construction and
 * again after a saved common filter is turned into a condition map for onFilterSelListener.
 * ownerHide and areaHide set both the header icon and whether the "所有人" and "地区" cells are folded.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.common.FilterDateUtils;
import com.nd.cloudoffice.crm.da.BizDatabaseHelper;
import com.nd.cloudoffice.crm.pop.CustomerFilterPop;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.crm.widget.Tag.TagBaseAdapter;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.crm.widget.Tag.TagMultiAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import com.nd.cloudoffice.crm.entity.response.Tag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each mData entry is one filter group: [0] is the title, [1] is a List<Tag> of options. Each
 * position is both a sticky header and one grid cell holding that group's tags. Selection state is
 * kept per title, so two groups with the same title share state.
 */
public class CusFilterStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context mContext;
    private CustomerFilterPop customerFilterPop;
    private CustomerFilterPop.OnFilterSelListener onFilterSelListener;

    /**
     * Shared with the caller; each entry's [0] is read with toString and [1] is cast to a list, so
     * both must be set.
     */
    public List<Object[]> mData;
    // 记录当前标签的选择 【这里适合分组单选时才用】
    public Map<String, Integer> tagSingleSelCache = new HashMap<>();
    // 记录分组多选时各选项的选中状态
    public Map<String, Boolean[]> tagMultipleSelCache = new HashMap<>();

    /**
     * Fold flag for the "所有人" group, read by getHeaderView for its icon and by getView for
     * setHide.
     */
    public boolean ownerHide = true;
    // "地区"filter item折叠标识
    public boolean areaHide = true;

    public CusFilterStickyGridAdapter(Context context, List<Object[]> dataMap, CustomerFilterPop popFilter, CustomerFilterPop.OnFilterSelListener onFilterSelListener) {
        mContext = context;
        mData = dataMap;
        customerFilterPop = popFilter;
        this.onFilterSelListener = onFilterSelListener;
        // Must run before the first getView, because the multi-select click handler indexes the
        // cached array directly, so every multi-select title needs an entry.
        initSelTags();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Using the position as header id gives every group its own header above its single cell.
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh header on each call and ignores convertView, so no state from a
        // recycled header carries over.
        HeaderViewHolder headerHolder = new HeaderViewHolder();
        convertView = View.inflate(mContext, R.layout.item_filter_grid_title, null);
        headerHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_title);
        headerHolder.ivOper = (ImageView) convertView.findViewById(R.id.iv_oper);
        convertView.setTag(headerHolder);

        String text = mData.get(position)[0].toString(); // 当前分组标题
        headerHolder.mTextView.setText(text);

        // "所有人"和"地区"分组可展开/折叠
        if ("所有人".equals(text)) {
            headerHolder.ivOper.setVisibility(View.VISIBLE);
            headerHolder.ivOper.setImageResource(ownerHide ? R.drawable.crm_filter_open_options : R.drawable.crm_filter_close_options);
        } else if ("地区".equals(text)) {
            headerHolder.ivOper.setVisibility(View.VISIBLE);
            headerHolder.ivOper.setImageResource(areaHide ? R.drawable.crm_filter_open_options : R.drawable.crm_filter_close_options);
        } else {
            headerHolder.ivOper.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
        public ImageView ivOper;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell and tag adapter are built on each call, so the selection shown always comes
        // from the caches.
        ViewHolder viewHolder = new ViewHolder();
        convertView = View.inflate(mContext, R.layout.item_filter_grid_option, null);
        viewHolder.tagCloudLayout = (TagCloudLayout) convertView.findViewById(R.id.filter_option);
        convertView.setTag(viewHolder);

        final String filterTitle = mData.get(position)[0].toString(); // 当前项目筛选的总标题
        final List<Tag> o = (List<Tag>) mData.get(position)[1]; // 当前总项目筛选的Item标题
        if ("常用筛选".equals(filterTitle) || "更新时间".equals(filterTitle)) { // 单选
            // 填充对应的数据
            final TagBaseAdapter adapter = new TagBaseAdapter(mContext, o);
            viewHolder.tagCloudLayout.setAdapter(adapter);
            Integer singleSelIndex = tagSingleSelCache.get(filterTitle);
            // A missing or null entry, as for "常用筛选" after initSelTags, is shown as -1, meaning no
            // tag is selected.
            adapter.setSelectIndex(singleSelIndex == null ? -1 : singleSelIndex);

            viewHolder.tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                @Override
                public void itemClick(int position) {
                    // position here is the tapped tag's index. Re-tapping the first "更新时间" option
                    // while it is selected returns early, so that group cannot be cleared that
                    // way. Re-tapping any other selected tag turns position into -1: with 2
                    // selected, tapping 2 stores -1.
                    Integer selIndex = tagSingleSelCache.get(filterTitle);
                    // 更新时间，当前选中，再次点击无反应
                    if ("更新时间".equals(filterTitle) && position == 0 && selIndex != null && selIndex == 0) {
                        return;
                    }
                    // 当前选中，点击取消选中
                    if (selIndex != null && position == selIndex) position = -1;

                    adapter.setSelectIndex(position);
                    tagSingleSelCache.put(filterTitle, position);

                    // 刷新常用筛选
                    if ("常用筛选".equals(filterTitle)) {
                        final Integer commonSelIndex = tagSingleSelCache.get("常用筛选");
                        // The selected tag index is used directly as a row index into the saved
                        // options, so tag order must match row order.
                        List<String[]> filterList = BizDatabaseHelper.getInstance(mContext).queryFilterOptions();
                        Map filterConditions = new HashMap();
                        if (null != commonSelIndex && -1 != commonSelIndex && Utils.notEmpty(filterList)) { // 重新设置筛选条件
                            // Row [0] is a type code that picks the condition key. Codes 3 and 6
                            // take their value from [1], and codes 2, 4 and 5 take it from [2].
                            // Code 1 matches [1] against the update-time titles.
                            String[] commonFilter = filterList.get(commonSelIndex);
                            // 更新时间
                            if ("1".equals(commonFilter[0])) {
                                String[] uTimeArr = customerFilterPop.updateTimeOptions;
                                // Counts one past the matching position in uTimeArr: if [1] equals
                                // uTimeArr[2], the loop stops at 3. With no match it ends at
                                // uTimeArr.length + 1.
                                int updTimeIndex = 1;   // 区分updateTimeOptions 全部
                                for (String udTitle : uTimeArr) {
                                    if (udTitle.equals(commonFilter[1])) break;
                                    updTimeIndex++;
                                }
                                String[] updateTime = FilterDateUtils.getUpdateTime(updTimeIndex);
                                filterConditions.put("editst", updateTime[0]);
                                filterConditions.put("editet", updateTime[1]);
                            } else if ("2".equals(commonFilter[0])) {
                                filterConditions.put("lOwnerPesonIds", commonFilter[2]);
                            } else if ("3".equals(commonFilter[0])) {
                                filterConditions.put("sTag", commonFilter[1]);
                            } else if ("4".equals(commonFilter[0])) {
                                filterConditions.put("lImportantLevel", commonFilter[2]);
                            } else if ("5".equals(commonFilter[0])) {
                                filterConditions.put("stateId", commonFilter[2]);
                            } else if ("6".equals(commonFilter[0])) {
                                filterConditions.put("sProvince", commonFilter[1]);
                            }
                        }
                        onFilterSelListener.onFilterBtnClicked(filterConditions);
                        // The listener has already received the map, which is empty when the click
                        // just cleared the selection. After dismissing, every group is reset to
                        // its defaults, so the panel reopens unselected.
                        customerFilterPop.dismiss();
                        // 重置为初始状态
                        initSelTags();
                        notifyDataSetChanged();
                    }
                }
            });
        } else { // 多选
            // 折叠"所有人"和"地区"的选项
            if ("所有人".equals(filterTitle))
                viewHolder.tagCloudLayout.setHide(ownerHide);
            if ("地区".equals(filterTitle)) {
                viewHolder.tagCloudLayout.setHide(areaHide);
            }
            // 填充对应的数据
            final TagMultiAdapter adapter = new TagMultiAdapter(mContext, o);
            viewHolder.tagCloudLayout.setAdapter(adapter);
            // This is the cached array itself, so the click handler's writes update the cache
            // directly; the put below stores the same reference again.
            final Boolean[] tagSels = tagMultipleSelCache.get(filterTitle);
            adapter.setSelectIndexs(tagSels);

            viewHolder.tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                @Override
                public void itemClick(int position) {
                    // 选中第0项时取消其他选项；选中其他项时取消第0项
                    if (position == 0) {
                        // Index 0 is the catch-all option. With [true, null, null], tapping 2
                        // clears 0 and selects 2. With [false, true, false], tapping 0 clears 1
                        // and 2 and selects 0. Re-tapping 0 while it is selected does nothing.
                        if (tagSels[0]) return;
                        else {
                            for (int i = 1; i < tagSels.length; i++) {
                                adapter.setSelectIndex(i, false);
                                tagSels[i] = false;
                            }
                        }
                    } else if (tagSels[0] && (tagSels[position] == null || !tagSels[position])) {
                        adapter.setSelectIndex(0, false);
                        tagSels[0] = false;
                    }
                    adapter.setSelectIndex(position);
                    // Toggles the tapped option; a null entry counts as unselected.
                    tagSels[position] = (tagSels[position] == null || !tagSels[position]) ? true : false;
                    tagMultipleSelCache.put(filterTitle, tagSels);
                }
            });
        }
        return convertView;
    }

    // 初始化筛选列表选项的选中状态
    public void initSelTags() {
        // Rebuilds every group's entry, replacing earlier choices. Multi-select arrays have one
        // slot per option, with only [0] true and the rest null, so each such group needs at least
        // one option; only the list's size is used.
        for (Object[] obj : mData) {
            String title = obj[0].toString();
            if (!"常用筛选".equals(title) && !"更新时间".equals(title)) { // 多选
                List<String> items = (List<String>) obj[1];
                Boolean[] selIndexs = new Boolean[items.size()];
                selIndexs[0] = true;
                tagMultipleSelCache.put(title, selIndexs);
            } else { // 单选
                // 常用筛选，默认就不选过滤项
                if (!"常用筛选".equals(title))
                    tagSingleSelCache.put(title, 0);
                else tagSingleSelCache.put(title, null);
            }
        }
    }

    public static class ViewHolder {
        public TagCloudLayout tagCloudLayout;
    }
}
