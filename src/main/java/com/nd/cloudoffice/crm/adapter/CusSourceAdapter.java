/*
 * Lists customer source entries and marks at most one as selected with a check icon.
 * setmCusSources loads the entries and preselects the one whose name matches a given source.
 * Tapping a row reports that source to the listener, moves the selection to that row and redraws,
 * so the check icon follows the tap.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.cloudoffice.crm.entity.response.From;
import com.nd.cloudoffice.crm.pop.CustomerSourcePop;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;

public class CusSourceAdapter extends BaseAdapter {
    private ArrayList<From> mFroms = new ArrayList<From>();
    private Context context;
    private CustomerSourcePop.OnSourceSelListener onSourceSelListener;
    /**
     * Position of the selected row in mFroms, or -1 when none is selected; getView shows the check
     * icon only on this row.
     */
    private int mSelItem = -1;

    public CusSourceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mFroms.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        final From from = mFroms.get(pos);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cus_source, null);
            holder = new ViewHolder();
            holder.mTvCusSource = (TextView) convertView.findViewById(R.id.tv_cusSource);
            holder.mIvSelect = (ImageView) convertView.findViewById(R.id.iv_sel);
            holder.mRlytSource = (RelativeLayout) convertView.findViewById(R.id.rlyt_source);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvCusSource.setText(from.getsName());
        if (pos == mSelItem) {
            holder.mIvSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mIvSelect.setVisibility(View.GONE);
        }
        // Each bind sets a listener holding that row's pos. The callback runs before the selection
        // changes and only if a listener is set, while the selection moves either way.
        holder.mRlytSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 回调选择的内容
                if (onSourceSelListener != null) {
                    onSourceSelListener.onSourceSelected(mFroms.get(pos));
                }
                mSelItem = pos;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Replaces the entries and drops any earlier selection before looking for a new one.
     */
    public void setmCusSources(ArrayList<From> mCusSources, From from) {
        mFroms.clear();
        mSelItem = -1;
        if (mCusSources != null) {
            mFroms.addAll(mCusSources);
            // Preselects the first entry whose name equals the given source's name. With names A,
            // B, B and source B, the selection becomes 1; if nothing matches, it stays at -1.
            if (from != null) {
                String fromName = from.getsName();
                for (int i = 0; i < mCusSources.size(); i++) {
                    if (mCusSources.get(i).getsName().equals(fromName)) {
                        mSelItem = i;
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setmOnSourceSelListener(CustomerSourcePop.OnSourceSelListener mOnSourceSelListener) {
        this.onSourceSelListener = mOnSourceSelListener;
    }

    private class ViewHolder {
        public TextView mTvCusSource;
        public ImageView mIvSelect;
        public RelativeLayout mRlytSource;
    }
}
