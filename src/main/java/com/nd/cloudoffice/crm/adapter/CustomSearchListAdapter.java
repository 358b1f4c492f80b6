/*
 * Shows customer search results and highlights the current keyword in the customer name and the
 * first phone number. Only cusList drives the rows. mKeyWord is read at bind time, so setKeyWord
 * must be followed by a refresh for existing rows to change. Tapping a row opens the company
 * detail for customer type 0 or the personal detail for type 1.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CusListEnt;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomSearchListAdapter extends BaseAdapter {

    private List<CusListEnt> cusList;

    private Context mContext;

    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm");

    private ArrayList<String> mDateStrs;

    private String mKeyWord;
    /**
     * Resolved once in the constructor from the crm_red color resource and used for every
     * highlight.
     */
    private int hightLightColor;

    public CustomSearchListAdapter(Context context, int modelId, long ownerId) {
        cusList = new ArrayList<CusListEnt>();
        mContext = context;
        mDateStrs = new ArrayList<String>();
        hightLightColor = mContext.getResources().getColor(R.color.crm_red);
    }

    /**
     * Appends to the current results. A null argument empties the list, and getCount then
     * reports 0.
     */
    public void addmCustomerList(List<CusListEnt> customers) {
        if (customers != null) {
            cusList.addAll(customers);
        } else {
            cusList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 更改关注状态
     * 
     * @param customerId
     * @param isAtten
     */
    public void changeAttentionState(long customerId, boolean isAtten) {
        // Only the first result with the id is updated, and the follow flag is stored as the int 1
        // or 0.
        for (int i = 0; i < cusList.size(); i++) {
            if (cusList.get(i).getCustomerId() == customerId) {
                CusListEnt customer = cusList.get(i);
                customer.setlIsFollow(isAtten ? 1 : 0);
                cusList.set(i, customer);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 清空
     */
    public void clear() {
        cusList.clear();
        mDateStrs.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除
     * 
     * @param customerId
     */
    public void delCustomer(long customerId) {
        // Removes only the first result with the id, then refreshes whether or not one was found.
        for (int i = 0; i < cusList.size(); i++) {
            if (cusList.get(i).getCustomerId() == customerId) {
                cusList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cusList != null ? cusList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CusListEnt customer = cusList.get(position);
        ViewHolder holder;
        int[] indexCus;
        String cusName;
        int[] indexPhone;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_lv_search_custom, null);
            holder = new ViewHolder();
            holder.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tvOwner = (TextView) convertView.findViewById(R.id.tv_owner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The plain name is set first, then replaced by the colored text when the keyword is
        // found.
        holder.tvCusName.setText(customer.getCustomerName());
        indexCus = TextViewUtil.findString(customer.getCustomerName(), mKeyWord);
        // A match counts only when neither index is -1; both are passed on to setTextColor as the
        // range to color.
        if (indexCus[0] != -1 && indexCus[1] != -1) {
            cusName = customer.getCustomerName();
            // 关键字高亮显示
            TextViewUtil.setTextColor(holder.tvCusName, cusName, hightLightColor, indexCus[0], indexCus[1]);
        } else {
            holder.tvCusName.setText(customer.getCustomerName());
        }

        // Only the first phone number is shown; with no numbers the text is cleared so a recycled
        // row doesn't keep an old number.
        if (Utils.notEmpty(customer.getPhoneList())) {
            indexPhone = TextViewUtil.findString(customer.getPhoneList()[0], mKeyWord);
            if (indexPhone[0] != -1 && indexPhone[1] != -1) {
                // 关键字高亮显示
                TextViewUtil.setTextColor(holder.tvPhone, customer.getPhoneList()[0], hightLightColor, indexPhone[0],
                        indexPhone[1]);
            } else {
                holder.tvPhone.setText(customer.getPhoneList()[0]);
            }
        } else {
            holder.tvPhone.setText("");
        }

        holder.tvOwner.setText(customer.getSOwnerPesonName());
        // The listener goes on the whole row. Any customer type other than 0 or 1 makes the tap do
        // nothing, and null is passed in place of an entity, so only the id is given.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int customerType = customer.getCustomerType();
                if (customerType == 0) {
                    IntentHelp.toDetailCompanyActivity(mContext, customer.getCustomerId(), null);
                } else {
                    if (1 == customerType) {
                        IntentHelp.toDetailPersonalActivity(mContext, customer.getCustomerId(), null);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * This only stores the keyword and doesn't refresh, so rows already shown keep their old
     * highlighting until they are bound again.
     */
    public void setKeyWord(String keyWord) {
        this.mKeyWord = keyWord;
    }

    private class ViewHolder {
        public TextView tvCusName;
        public TextView tvPhone;
        public TextView tvOwner;
    }

}
