/*
 * Shows customer search results as rows of customer name and owner name, colouring the part of the
 * name that matches the current keyword. setKeyWord stores the keyword that getView passes to
 * TextViewUtil.findString, and addmCustomerList and clear change the rows and redraw. getItem
 * returns the Customer at a position.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;
import java.util.List;

public class CusSearchAdapter extends BaseAdapter {
    private Context mContext;
    private String mKeyWord;
    private List<Customer> mCustomers = new ArrayList<>();
    /**
     * Starts as a colour resource id; the constructor replaces it with the resolved colour value,
     * so after construction it holds a colour, not an id.
     */
    private int hightLightColor = R.color.crm_blue;

    public CusSearchAdapter(Context mContext) {
        this.mContext = mContext;
        hightLightColor = mContext.getResources().getColor(hightLightColor);
    }

    /**
     * Appends to the current rows rather than replacing them; call clear first to start a new
     * result list.
     */
    public void addmCustomerList(List<Customer> mCustomerList) {
        if (mCustomers != null) {
            mCustomers.addAll(mCustomerList);
        } else {
            mCustomers = mCustomerList;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mCustomers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCustomers != null ? mCustomers.size() : 0;
    }

    @Override
    public Customer getItem(int i) {
        return mCustomers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final Customer customer = mCustomers.get(i);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_cus, null);
            holder = new ViewHolder();
            holder.tvCustom = (TextView) convertView
                    .findViewById(R.id.tv_custom);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**********高亮代码*********/
        int[] hightWordIndex = TextViewUtil.findString(customer.getsCustomName(), mKeyWord);
        // Highlighting runs only when both returned indices differ from -1. Otherwise, including
        // when there is no match, the name is set as plain text.
        if (hightWordIndex[0] != -1 && hightWordIndex[1] != -1) {
            TextViewUtil.setTextColor(holder.tvCustom, customer.getsCustomName(), hightLightColor, hightWordIndex[0], hightWordIndex[1]);
        } else {
            holder.tvCustom.setText(customer.getsCustomName());
        }
        // The owner label is hidden when the owner's name is empty or equals the current user's
        // name, and shown otherwise.
        if (!TextUtils.isEmpty(customer.getsOwnerPesonName())) {
            // 负责人是当前用户时不显示
            if (customer.getsOwnerPesonName().equals(CloudPersonInfoBz.getPersonName())) {
                holder.tvName.setVisibility(View.GONE);
            } else {
                holder.tvName.setVisibility(View.VISIBLE);
            }
            holder.tvName.setText(customer.getsOwnerPesonName());
        } else {
            // The text is emptied as well as hidden, so a recycled row drops the previous owner
            // name.
            holder.tvName.setText("");
            holder.tvName.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView tvCustom;
        public TextView tvName;
    }

    /**
     * Does not redraw. Rows bound afterwards use the new keyword, while rows already shown keep
     * their old highlight until the list is refreshed.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }
}
