/*
 * Shows a single-choice list of levels, each row showing the level's name and a check mark on the
 * selected row. setmCusLevels replaces the contents and preselects the entry whose name matches
 * the given level. Tapping a row notifies the listener, moves the selection to that row and
 * redraws the list.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.cloudoffice.crm.entity.response.Level;
import com.nd.cloudoffice.crm.pop.CustomerLevelPop1;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;

/**
 * 等级Adapter
 *
 */
public class CusLevelAdapter extends BaseAdapter{
    private Context context;
    private CustomerLevelPop1.OnLevelSelListener onLevelSelListener; // 记录条目的选择事件

    private ArrayList<Level> mLevels = new ArrayList<Level>();
    /**
     * -1 means nothing is selected: no position equals it, so every check mark is hidden.
     */
    private int mSelItem = -1; // 用来记录用户选择的是哪一项

    public CusLevelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mLevels.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        final Level level = mLevels.get(pos);
        com.nd.cloudoffice.crm.adapter.CusLevelAdapter.ViewHolder holder;
        // The item_cus_source layout is inflated only when there is no view to reuse, and its
        // views are then taken from the holder tag.
        if(view == null) {
            view = View.inflate(context, R.layout.item_cus_source, null);
            holder = new CusLevelAdapter.ViewHolder();

            holder.mTvCusSource = (TextView) view.findViewById(R.id.tv_cusSource);
            holder.mIvSelect = (ImageView) view.findViewById(R.id.iv_sel);
            holder.mRlytSource = (RelativeLayout) view.findViewById(R.id.rlyt_source);
            view.setTag(holder);
        } else {
            holder = (CusLevelAdapter.ViewHolder) view.getTag();
        }

        holder.mTvCusSource.setText(level.getsName());
        // Each bind sets visibility in both branches, so a reused row drops a stale check mark.
        if(pos == mSelItem) {
            holder.mIvSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mIvSelect.setVisibility(View.GONE);
        }

        // The listener is rebuilt on each bind so that it captures this row's level and position.
        holder.mRlytSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the selection moves. With no listener, the tap
                // still moves the check mark.
                if(onLevelSelListener != null) {
                    onLevelSelListener.onLevelSelected(level);
                }
                mSelItem = pos;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Copies the given levels into the adapter's own list, so later edits to the caller's list do
     * not show. The selection is matched by name, and the first equal name wins. For example,
     * names A, B and C with level B select index 1. A null level, or no matching name, leaves the
     * selection at -1.
     */
    public void setmCusLevels(ArrayList<Level> levels, Level level) {
        mLevels.clear();
        this.mSelItem = -1;
        if(levels != null) {
            this.mLevels.addAll(levels);
            if(level != null)  {
                String name = level.getsName();
                for(int i = 0; i < levels.size(); i++) {
                    if(levels.get(i).getsName().equals(name)) {
                        mSelItem = i;
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();

    }

    public void setmOnLevelSelListener(CustomerLevelPop1.OnLevelSelListener onLevelSelListener) {
        this.onLevelSelListener = onLevelSelListener;
    }

    private class ViewHolder {
        public TextView mTvCusSource;
        public ImageView mIvSelect;
        public RelativeLayout mRlytSource;
    }
}
