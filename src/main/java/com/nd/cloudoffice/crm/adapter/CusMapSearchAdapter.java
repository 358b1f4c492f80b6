/*
 * Lists customer names and addresses from an append-only internal list, and highlights the first
 * occurrence of the search keyword in each name. addmCustomerList appends and clear empties the
 * list, and both redraw it. setKeyWord only stores the keyword, so the highlight changes on the
 * next bind, for example after a following addmCustomerList or clear.
 */
package com.nd.cloudoffice.crm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.crm.entity.CusListEnt;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;
import java.util.List;

public class CusMapSearchAdapter extends BaseAdapter {

    private Activity mContext;
    private List<CusListEnt> mCustomers = new ArrayList<CusListEnt>();
    /**
     * A null or empty keyword turns highlighting off.
     */
    private String keyword;

    public CusMapSearchAdapter(Activity context) {
        mContext = context;
    }

    public void addmCustomerList(List<CusListEnt> customers) {
        if (mCustomers != null) {
            mCustomers.addAll(customers);
        } else {
            mCustomers = customers;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mCustomers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mCustomers != null) {
            return mCustomers.size();
        } else return 0;
    }

    @Override
    public Object getItem(int i) {
        return mCustomers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        CusListEnt customer = mCustomers.get(i);
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_lv_map_search, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();
        // 名称中匹配关键字的部分高亮显示
        if (!TextUtils.isEmpty(customer.getCustomerName()) && !TextUtils.isEmpty(keyword)) {
            // indexOf is case-sensitive and finds only the first match. For example, the name
            // "ABCB" with keyword "B" gives index 1, so the range passed is 1 to 2, that is, index
            // plus keyword length.
            int index = customer.getCustomerName().indexOf(keyword);
            if (index >= 0) {
                // The full name is set first, and TextViewUtil then colours the matched range.
                holder.tvName.setText(customer.getCustomerName());
                TextViewUtil.setTextColor(holder.tvName, customer.getCustomerName(), Color.parseColor("#F00000"), index, index + keyword.length());
            } else {
                // The keyword is absent from the name, so the name shows without a highlight.
                holder.tvName.setText(customer.getCustomerName());
            }
        } else {
            // Reached when the name or the keyword is empty. A null name shows as empty text.
            holder.tvName.setText(customer.getCustomerName() == null ? "" : customer.getCustomerName());
        }
        holder.tvAddress.setText(customer.getsAddress() == null ? "" : customer.getsAddress());
        return view;
    }

    /**
     * Nothing redraws here, so rows already shown keep their old highlight until they are bound
     * again.
     */
    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    private class ViewHolder {
        public TextView tvName;
        public TextView tvAddress;
        public LinearLayout llytCustomer;
    }
}
