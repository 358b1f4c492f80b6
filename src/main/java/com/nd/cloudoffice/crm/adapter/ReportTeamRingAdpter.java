/*
 * Feeds a list of colored department tags, where each row shows a color swatch taken from the
 * bean's scolor and the department name. The data list starts empty and is grown by addList or
 * emptied by clear, and both call notifyDataSetChanged so the list redraws.
 */
package com.nd.cloudoffice.crm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.crm.entity.ReportResp.DataBean.CustomerContactAllDepDepDtoBean;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;
import java.util.List;

public class ReportTeamRingAdpter extends BaseAdapter {

    private List<CustomerContactAllDepDepDtoBean> mDataList = new ArrayList<>();
    private Activity mContext;

    public ReportTeamRingAdpter(Activity context) {
        this.mContext = context;
    }

    public void addList(List<CustomerContactAllDepDepDtoBean> dataList) {
        // mDataList starts as an empty list, so the else branch only runs if the field is null;
        // appending means repeated calls accumulate rows until clear is called.
        if (mDataList != null) {
            mDataList.addAll(dataList);
        } else {
            mDataList = dataList;
        }
        this.notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no null check here, so position must be below getCount.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerContactAllDepDepDtoBean bean = mDataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_report_tag, null);
            holder.colorView = convertView.findViewById(R.id.colorView);
            holder.tagName = (TextView) convertView.findViewById(R.id.tagName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // scolor is stored without the leading #, so it is prefixed first: "FF8800" becomes
        // "#FF8800" before ProjectHelper.getColorValue converts it.
        holder.colorView.setBackgroundColor(ProjectHelper.getColorValue("#" + bean.getScolor()));
        holder.tagName.setText(ProjectHelper.getCommonText(bean.getDeptName()));

        return convertView;
    }

    private class ViewHolder {
        public View colorView;
        public TextView tagName;
    }
}
