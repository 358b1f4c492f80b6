/*
 * Feeds a grid of train search filter options, three cells per row, by flattening the catalogs of
 * every TrainSearchConditionItem into one position sequence. getCount sums the catalog counts and,
 * unless showAll is set, caps the list at 18 cells; isHideMore reports when that cap cuts
 * anything. getView reuses ViewHolders through the view tag. populateView maps each position back
 * to its condition item and catalog index with findCatalogLocation. Each group's selected option
 * lives in the item's selectPos, which a click updates before refreshing the whole adapter and
 * passing the catalog id to the OnSelectChangeListener.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class EleConditionAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Condition groups. The selection state is kept on these items, so it is shared with whoever
     * passed the list to setDatas.
     */
    private List<TrainSearchConditionItem> datas;

    private OnSelectChangeListener listener;
    private boolean showAll = false;

    public EleConditionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        datas = new ArrayList<TrainSearchConditionItem>();
    }

    @Override
    public int getCount() {
        // Each catalog is one cell, so the count is the total over all groups.
        int count = 0;
        for (TrainSearchConditionItem trainSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = trainSearchConditionItem.getCatalogs();
            count += catalogs.size();
        }

        // 行数
        int allRow = count / 3;
        // 未展开全部时最多显示6行
        if (!showAll && allRow + 1 > 6) {
            // With showAll off, 18 or more cells get capped. For example, 20 catalogs gives allRow
            // 6, and 6 + 1 > 6, so only 18 cells (six rows of three) are shown; 17 gives allRow 5
            // and stays 17.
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
        ViewHolder viewHolder;
        // A fresh row creates a ViewHolder that tags itself onto the view, and recycled rows get
        // it back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ele_common_condition_item, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.populateView(position);

        return convertView;
    }

    public class ViewHolder {

        private TextView titleView;

        private View bottomLine;

        public ViewHolder(View view) {
            view.setTag(this);
            titleView = (TextView) view.findViewById(R.id.ele_tv_condition);
            bottomLine = view.findViewById(R.id.ele_v_bottom_line);
        }

        public void populateView(int position) {
            // Total visible cells, used below to leave the last three positions without a bottom
            // line.
            final int allCount = getCount();
            CatalogLocation trainCatalogInfo = findCatalogLocation(position);

            if (trainCatalogInfo != null) {

                final TrainSearchConditionItem trainSearchConditionItem = trainCatalogInfo.getConditionItem();
                final int index = trainCatalogInfo.getIndex();

                final List<CatalogsItem> catalogs = trainSearchConditionItem.getCatalogs();

                int catalogSize = catalogs.size();

                if (catalogs != null && index < catalogSize) {

                    CatalogsItem catalogsItem = catalogs.get(index);
                    if (catalogsItem != null) {
                        final String title = catalogsItem.getTitle();
                        if (title != null) {
                            // Made visible again because a recycled cell may have been hidden for
                            // a null title.
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setText(title);
                            // The group's current selection gets a fixed color, and the other
                            // options use a selector color state list.
                            if (trainSearchConditionItem.getSelectPos() == index) {
                                titleView.setTextColor(context.getResources().getColor(R.color.ele_blue_fifthly));
                            } else {
                                titleView.setTextColor(context.getResources().getColorStateList(R.color.ele_font_black_blue_change_selector));
                            }
                            titleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Clicking the already-selected option changes nothing and
                                    // skips the listener, but the analytics event still fires.
                                    if (trainSearchConditionItem.getSelectPos() != index) {
                                        trainSearchConditionItem.setSelectPos(index);
                                        // The whole adapter must refresh so the old selection in
                                        // this group loses its highlight.
                                        notifyDataSetChanged();

                                        if (listener != null) {
                                            listener.OnSelectChangeListener(trainSearchConditionItem.getCatalogs().get(index).getId());
                                        }

                                    }
                                    //友盟统计 培训条件改变
                                    UmengAnalyticsUtils.eventTrainFliter(context, title);
                                }
                            });
                        } else {
                            // INVISIBLE rather than GONE keeps the cell's space in the grid.
                            titleView.setVisibility(View.INVISIBLE);
                        }

                    }

                    // 修改底部换行的展示
                    if (position < (allCount - 3) && (index >= catalogSize - 3)) {
                        bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        bottomLine.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Pairs a condition item with a catalog index inside it.
     */
    class CatalogLocation {
        private TrainSearchConditionItem conditionItem;
        private int index;

        public CatalogLocation(TrainSearchConditionItem trainSearchConditionItem, int index) {
            this.conditionItem = trainSearchConditionItem;
            this.index = index;
        }

        public TrainSearchConditionItem getConditionItem() {
            return conditionItem;
        }

        public int getIndex() {
            return index;
        }
    }

    // 根据position查询所在的catalog
    private CatalogLocation findCatalogLocation(int position) {

        int count = 0;

        for (TrainSearchConditionItem trainSearchConditionItem : datas) {
            List<CatalogsItem> catalogsItemList = trainSearchConditionItem.getCatalogs();

            // index is taken before adding this group's size, so it becomes the offset into the
            // first group whose running total passes position. With groups of 2 and 4, position 3
            // gives index 3 and then 1, and the second group matches at index 1.
            int index = position - count;
            count = count + catalogsItemList.size();

            if (position < count) {
                return new CatalogLocation(trainSearchConditionItem, index);
            }
        }

        // Positions past the last catalog give null, which populateView skips.
        return null;
    }

    /**
     * Doesn't notify, so the caller refreshes the adapter afterwards.
     */
    public void setDatas(List<TrainSearchConditionItem> datas) {
        this.datas = datas;
    }

    public boolean isHideMore() {
        int count = 0;
        for (TrainSearchConditionItem trainSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = trainSearchConditionItem.getCatalogs();
            count += catalogs.size();
        }

        // 行数
        int allRow = count / 3;

        // This is true only when collapsed and getCount cuts the list, that is, 19 or more catalogs.
        if (showAll || count <= 18) { //不超过6行
            return false;
        } else {
            return true;
        }

    }

    /**
     * Only changes getCount's cap, so it takes effect after notifyDataSetChanged.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.listener = onSelectChangeListener;
    }

    public interface OnSelectChangeListener {
        void OnSelectChangeListener(String id);
    }
}
