/*
 * Lists customer tags for a report legend, each row a colour swatch beside the tag text, using the
 * same row layout as the state legend. Rows accumulate through addList until clear empties them,
 * and each call refreshes the list view. getItem returns the tag bean itself.
 */
package com.nd.cloudoffice.crm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.crm.entity.ReportResp;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;
import java.util.List;

public class ReportTagAdpter extends BaseAdapter {
    private Activity mContext;
    /**
     * Starts empty and non-null, so addList always appends rather than adopting the passed list.
     */
    private List<ReportResp.DataBean.CustomerStagDtoBean> mDataList = new ArrayList<>();


    public ReportTagAdpter(Activity context) {
        this.mContext = context;
    }

    /**
     * Appends after any existing rows; passing null makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void addList(List<ReportResp.DataBean.CustomerStagDtoBean> list) {
        if (mDataList != null) {
            mDataList.addAll(list);
        } else {
            mDataList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the rows so a following addList replaces rather than extends the legend.
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportResp.DataBean.CustomerStagDtoBean tagEntity = mDataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_report_tag, null);
            holder = new ViewHolder();
            holder.colorView = convertView.findViewById(R.id.colorView);
            holder.tagName = (TextView) convertView.findViewById(R.id.tagName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Prefixes '#' to the tag's colour value, so scolor is expected as bare hex digits.
        holder.colorView.setBackgroundColor(ProjectHelper.getColorValue("#" + tagEntity.getScolor()));
        holder.tagName.setText(ProjectHelper.getCommonText(tagEntity.getStag()));
        return convertView;
    }

    /**
     * Holds the swatch and name views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public View colorView;
        public TextView tagName;
    }


}
