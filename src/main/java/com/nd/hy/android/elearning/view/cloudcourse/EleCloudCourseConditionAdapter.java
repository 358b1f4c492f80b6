/*
 * Adapter that lays out the catalogs of every search condition as one flat run of cells, counted
 * three to a row. getCount and isHideMore total the catalogs and cap the cells at 18 unless
 * showAll is set. getCatalogInfo maps a cell to its condition and index, and ViewHolder draws each
 * cell. A tap moves that condition's selected index, redraws the grid and reports the catalog id
 * to the listener.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class EleCloudCourseConditionAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private Context context;
    private List<CloudCourseSearchConditionItem> conditionItems;
    private OnSelectChangeListener onSelectChangeListener;
    /**
     * False by default, which limits the grid to six rows.
     */
    private boolean showAll = false;

    public EleCloudCourseConditionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        conditionItems = new ArrayList<>();
    }

    @Override
    public int getCount() {
        int num = 0;
        for (CloudCourseSearchConditionItem conditionItem : conditionItems) {
            List<CatalogsItem> catalogsItems = conditionItem.getCatalogs();
            num += catalogsItems.size();
        }
        // With showAll off, more than six rows caps the count at 18. For example, 20 catalogs give
        // 20 / 3 + 1 = 7 rows and return 18, while 17 catalogs give 6 rows and stay at 17.
        if (!showAll) {
            int curRow = num / 3 + 1;
            if (curRow > 6) {
                return 18;
            }
        }
        return num;
    }

    @Override
    public Object getItem(int position) {
        return conditionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A cell is inflated only when there is no view to recycle; otherwise the holder stored in
        // the view's tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ele_common_condition_item, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.populateView(position);

        return convertView;
    }

    /**
     * Walks the conditions with a running total; the first condition whose end passes position
     * owns the cell, and the index is position minus the total before it. For example, with 4 and
     * 5 catalogs, position 6 lands in the second condition at index 2. A position past the total
     * returns null.
     */
    private CatalogInfo getCatalogInfo(int position) {
        int temp = 0;
        for (CloudCourseSearchConditionItem conditionItem : conditionItems) {
            List<CatalogsItem> catalogsItems = conditionItem.getCatalogs();
            int pre = temp;
            temp += catalogsItems.size();
            if (position < temp) {
                return new CatalogInfo(conditionItem, position - pre);
            }
        }
        return null;
    }

    /**
     * Pairs a condition with the catalog index of one cell inside it.
     */
    class CatalogInfo {
        private CloudCourseSearchConditionItem conditionItem;
        private int index;

        public CatalogInfo(CloudCourseSearchConditionItem conditionItem, int index) {
            this.conditionItem = conditionItem;
            this.index = index;
        }

        public CloudCourseSearchConditionItem getConditionItem() {
            return conditionItem;
        }

        public int getIndex() {
            return index;
        }
    }
    /**
     * 设置数据
     *
     * @param datas
     */
    public void setDatas(List<CloudCourseSearchConditionItem> datas) {
        // This does not call notifyDataSetChanged. The list must not be null, because counting
        // iterates over it.
        this.conditionItems = datas;
    }

    /**
     * 是否隐藏更多按钮
     *
     * @return
     */
    public boolean isHideMore() {
        int num = 0;
        for (CloudCourseSearchConditionItem conditionItem : conditionItems) {
            List<CatalogsItem> catalogsItems = conditionItem.getCatalogs();
            num += catalogsItems.size();
        }
        // True only with showAll off and more than 18 catalogs, since 19 fill a seventh row.
        int curRow = (num + 2) / 3;
        return !showAll && curRow > 6;
    }


    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public class ViewHolder {

        private TextView titleView;
        private View bottomLineView;

        public ViewHolder(View view) {
            // Storing the holder in the view's tag is what lets getView reuse it when a view is
            // recycled.
            view.setTag(this);
            titleView = (TextView) view.findViewById(R.id.ele_tv_condition);
            bottomLineView = view.findViewById(R.id.ele_v_bottom_line);
        }

        public void populateView(final int position) {
            // The capped count is read here to decide which cells sit in the last row shown.
            final int lastTotalSize = getCount();
            final CatalogInfo catalogInfo = getCatalogInfo(position);
            if (catalogInfo != null) {
                final CloudCourseSearchConditionItem curseSearchConditionItem = catalogInfo.getConditionItem();
                final int index = catalogInfo.getIndex();
                List<CatalogsItem> catalogsItems = curseSearchConditionItem.getCatalogs();
                int curSize = catalogsItems.size();
                if (catalogsItems != null && index < curSize) {
                    final CatalogsItem item = catalogsItems.get(index);
                    if (item != null) {
                        final String title = item.getTitle();
                        if (title != null) {
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setText(title);
                            // The selected catalog gets a fixed color; the rest use a color state
                            // list.
                            if (curseSearchConditionItem.getSelectPos() == index) {
                                titleView.setTextColor(context.getResources().getColor(R.color.ele_blue_fifthly));
                            } else {
                                titleView.setTextColor(context.getResources().getColorStateList(R.color.ele_font_black_blue_change_selector));
                            }
                            titleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the catalog that is already selected changes
                                    // nothing. Otherwise the new index is stored, the grid is
                                    // redrawn so the colors move, and the listener gets the
                                    // catalog's id.
                                    if (curseSearchConditionItem.getSelectPos() != index) {
                                        curseSearchConditionItem.setSelectPos(index);
                                        EleCloudCourseConditionAdapter.this.notifyDataSetChanged();
                                        if (onSelectChangeListener != null) {
                                            if (curseSearchConditionItem.getCatalogs() != null && index < curseSearchConditionItem.getCatalogs().size()) {
                                                onSelectChangeListener.OnSelectChangeListener(curseSearchConditionItem.getCatalogs().get(index).getId());
                                            }
                                        }
                                    }
                                    // The analytics event fires on every tap, including repeat
                                    // taps on the selected catalog, and carries the catalog title.
                                    UmengAnalyticsUtils.eventPublicFliter(context, title);
                                }
                            });
                        } else {
                            // A null title keeps the cell's space in the grid but hides its text.
                            titleView.setVisibility(View.INVISIBLE);
                        }

                    }
                    // The bottom line marks a condition's last three catalogs, except in the last
                    // three cells shown. For example, with 4 and 5 catalogs (9 cells), position 2
                    // is index 2 of 4 and below 6, so it gets a line; position 7 is index 3 of 5
                    // but not below 6, so it does not.
                    if (position < lastTotalSize - 3 && index >= curSize - 3) {
                        bottomLineView.setVisibility(View.VISIBLE);
                    } else {
                        bottomLineView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    public interface OnSelectChangeListener {
        void OnSelectChangeListener(String id);
    }
}
