/*
 * Fills a grid with catalog item titles and highlights one selected position. getView reuses
 * convertView through the holder stored as its tag, fills the title and then checks or unchecks
 * the cell by comparing its position with selectedPosition. A holder's select changes that shared
 * index and redraws every cell.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.List;

public class EleCourseOptionAdapter extends AbsBaseAdapter<CatalogsItem> {

    // 选中状态的 Position
    private int selectedPosition;
    /**
     * Used both to inflate the cells and to read the checked and unchecked text colors.
     */
    private Context context;

    public EleCourseOptionAdapter(Context context, List<CatalogsItem> mDatas, int selPosition) {
        super(mDatas);
        this.context = context;
        this.selectedPosition = selPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_grid_item_option, null);
            holder = new ViewHolder(convertView);
        } else {
            // Reuses the holder stored on the view by setTag in onBindView.
            holder = (ViewHolder) convertView.getTag();
        }
        // populateView resets the cell to unchecked first, so a recycled view never keeps an old
        // highlight before the position check below.
        holder.populateView(getItem(position));

        if (selectedPosition == position) { // 选中状态
            holder.check();
        } else { // 未选择状态
            holder.uncheck();
        }

        return convertView;
    }

    public class ViewHolder extends AbsViewHolder<CatalogsItem> {

        private TextView titleView;

        public ViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void onBindView(View view) {
            titleView = (TextView) view.findViewById(R.id.ele_option_name);
            view.setTag(this);
        }

        @Override
        public void populateView(CatalogsItem item) {
            titleView.setText(item.getTitle());
            uncheck();
        }

        public void check() {
            titleView.setTextColor(context.getResources().getColor(R.color.ele_color_7));
            titleView.setBackgroundResource(R.drawable.ele_check_bg);
        }

        public void uncheck() {
            titleView.setTextColor(context.getResources().getColor(R.color.ele_color_1));
            titleView.setBackgroundResource(R.drawable.ele_uncheck_bg);
        }

        /**
         * Writes the adapter's shared selectedPosition and redraws the whole grid. Example: with
         * position 2 selected, select(5) makes cell 5 checked and cell 2 unchecked on the next
         * pass.
         */
        public void select(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
