/*
 * Flattens the catalog lists of every search condition into one run of cells, so positions count
 * through the first condition's catalogs, then the next, and so on. getCount sums those sizes and,
 * while collapsed, caps the total at 18 cells, which is six rows of three. getView maps each cell
 * back to its condition and catalog through getCatalogInfo and binds it in ViewHolder. Clicking a
 * catalog stores it as its condition's selected position, redraws, and reports the catalog id to
 * the listener. The data list, the showAll flag and the listener are swapped in by setters that do
 * not refresh the view themselves.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class EleCourseConditionAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Each item must return a non-null catalog list, because getCount, getCatalogInfo and
     * isHideMore call size() on it without a check; the list itself must not be null either.
     */
    private List<CourseSearchConditionItem> datas;

    private Context context;
    /**
     * While false, getCount caps the cell count at 18; changed only through setShowAll.
     */
    private boolean showAll = false;
    private OnSelectChangeListener             listener;

    public EleCourseConditionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        datas = new ArrayList<CourseSearchConditionItem>();
    }

    @Override
    public int getCount() {
        // Example: conditions with 10 and 12 catalogs give count 22, and 22 / 3 + 1 = 8 is more
        // than 6, so while collapsed 18 is returned; the test holds from 18 catalogs up.
        int count = 0;
        for (CourseSearchConditionItem courseSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
            count += catalogs.size();
        }
        //默认显示六行，点击显示更多操作则将全部显示
        if (!showAll && (count / 3 + 1 > 6)) {
            count = 18;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuse relies on the ViewHolder constructor storing itself as the view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ele_common_condition_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.populateView(position);
        return convertView;
    }

    /**
     * Walks the conditions with a running total to turn a flat cell position into a condition and
     * an index inside its catalogs. Example: sizes 4 and 5 at position 6 give a total of 4 after
     * the first condition, not above 6, then 9 after the second, so the result is the second
     * condition with index 6 - 4 = 2. Returns null when the position is past the last catalog.
     */
    private CatalogInfo getCatalogInfo(int position) {
        CatalogInfo info = null;
        int count = 0;
        for (CourseSearchConditionItem courseSearchConditionItem : datas) {
            int countTmp = count;
            List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
            count += catalogs.size();
            if (position < count) {
                info = new CatalogInfo(courseSearchConditionItem, position - countTmp);
                break;
            }
        }
        return info;
    }

    public class ViewHolder {

        private TextView titleView;
        private View     bottomLine;

        public ViewHolder(View rootView) {
            rootView.setTag(this);
            titleView = (TextView) rootView.findViewById(R.id.ele_tv_condition);
            bottomLine = rootView.findViewById(R.id.ele_v_bottom_line);
        }

        public void populateView(final int position) {
            // Read once per bind and used below to keep the separator off the last three cells.
            int allCount = getCount();
            CatalogInfo courseCatalogInfo = getCatalogInfo(position);
            if (courseCatalogInfo != null) {
                final CourseSearchConditionItem curseSearchConditionItem = courseCatalogInfo.getConditionItem();
                final int index = courseCatalogInfo.getIndex();
                final List<CatalogsItem> catalogs = curseSearchConditionItem.getCatalogs();
                int catalogSize = catalogs.size();
                if (catalogs != null && index < catalogSize) {
                    CatalogsItem catalogsItem = catalogs.get(index);
                    if (null != catalogsItem) {
                        final String title = catalogsItem.getTitle();
                        if (title != null) {
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setText(title);
                            // The selected catalog gets a fixed colour; every other catalog gets a
                            // colour state list that varies with the view's state.
                            if (curseSearchConditionItem.getSelectPos() == index) {
                                titleView.setTextColor(context.getResources().getColor(R.color.ele_blue_fifthly));
                            } else {
                                titleView.setTextColor(context.getResources()
                                        .getColorStateList(R.color.ele_font_black_blue_change_selector));
                            }
                            titleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clicking the already selected catalog changes nothing and
                                    // does not call the listener, but the analytics event below is
                                    // still sent.
                                    if (curseSearchConditionItem.getSelectPos() != index) {
                                        curseSearchConditionItem.setSelectPos(index);
                                        // Redraws every cell so the previous selection loses its
                                        // highlight colour.
                                        notifyDataSetChanged();
                                        if (listener != null && null != curseSearchConditionItem.getCatalogs()
                                                && index < curseSearchConditionItem.getCatalogs()
                                                .size()) {
                                            listener.OnSelectChangeListener(curseSearchConditionItem.getCatalogs()
                                                    .get(index)
                                                    .getId());
                                        }
                                    }
                                    UmengAnalyticsUtils.eventPublicFliter(context, title);
                                }
                            });
                        } else {
                            // INVISIBLE rather than GONE keeps the cell's space in the grid.
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Shows the line under the last three catalogs of a condition unless the cell
                    // is among the last three of the whole list. Example: sizes 6 and 6 give
                    // allCount 12; position 4 is index 4 of 6, so it shows the line, while
                    // position 10 does not because 10 is not below 12 - 3.
                    if (position < allCount - 3 && index >= catalogSize - 3) {
                        bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        bottomLine.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Pairs a condition with a catalog index inside it; built only by getCatalogInfo.
     */
    class CatalogInfo {

        private CourseSearchConditionItem conditionItem;
        private int                       index;

        public CatalogInfo(CourseSearchConditionItem conditionItem, int index) {
            this.conditionItem = conditionItem;
            this.index = index;
        }

        public CourseSearchConditionItem getConditionItem() {
            return conditionItem;
        }

        public int getIndex() {
            return index;
        }

    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged.
     */
    public void setDatas(List<CourseSearchConditionItem> datas) {
        this.datas = datas;
    }

    /**
     * True only while collapsed and the catalogs need more than 6 rows. For example, 19 catalogs need 7.
     */
    public boolean isHideMore() {
        int count = 0;
        for (CourseSearchConditionItem courseSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
            count += catalogs.size();
        }
        // Rounds up to whole rows of three; 18 catalogs give 20 / 3 = 6 rows, so this returns
        // false.
        int curRow = (count + 2) / 3;
        return !showAll && (curRow > 6);
    }

    /**
     * Does not redraw; getCount reads the flag on the next refresh.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public static interface OnSelectChangeListener {

        /**
         * Receives the id of the newly selected catalog.
         */
        void OnSelectChangeListener(String id);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

}
