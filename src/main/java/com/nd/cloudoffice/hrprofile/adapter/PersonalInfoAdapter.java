/*
 * List adapter over a list of Integers. getView inflates the personal-info item layout, or reuses
 * a recycled one, and keeps the avatar and eight text views in a ViewHolder stored in the view's
 * tag. It then returns the view with no values written into those views. addChatRecordListData
 * appends, setData replaces and clear empties the list, and each refreshes the view.
 */
package com.nd.cloudoffice.hrprofile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.nd.cloudoffice.hrprofile.R;

import java.util.List;

public class PersonalInfoAdapter extends BaseAdapter {
    private List<Integer> mDatas;
    private Context mContext;

    public PersonalInfoAdapter(Context context, List<Integer> datas) {
        mDatas = datas;
        mContext = context;
    }

    /**
     * A null batch is ignored. Otherwise the items are appended to the current list, which must be
     * non-null.
     */
    public void addChatRecordListData(List<Integer> newData) {
        if (null != newData) {
            mDatas.addAll(newData);
            notifyDataSetChanged();
        }
    }

    /**
     * The list reference is swapped, not copied; null is allowed and shows zero rows.
     */
    public void setData(List<Integer> newData) {
        mDatas = newData;
        notifyDataSetChanged();
    }

    /**
     * Clears the held list in place, affecting the caller's list object too.
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // The layout is inflated and its views looked up only for a new row; recycled rows reuse
        // the holder from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hrprofile_personal_info_item, null);
            holder.roundImageView = (RoundImageView) convertView.findViewById(R.id.rv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.jobNum = (TextView) convertView.findViewById(R.id.job_num);
            holder.department = (TextView) convertView.findViewById(R.id.department);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.hiredate = (TextView) convertView.findViewById(R.id.hiredate);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.idcard = (TextView) convertView.findViewById(R.id.id_card);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Holds the views found in one inflated row, so later binds need no findViewById calls.
     */
    class ViewHolder {
        RoundImageView roundImageView;
        TextView name;
        TextView status;
        TextView jobNum;
        TextView position;
        TextView department;
        TextView hiredate;
        TextView phone;
        TextView idcard;

    }
}
