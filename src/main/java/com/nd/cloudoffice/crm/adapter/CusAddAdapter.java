/*
 * Supplies a list of customers from which the user picks one to hand back to the calling activity.
 * addmCustomerList appends each batch and also fills a parallel list of display date strings, kept
 * at the same indices as the customers. getView reads both lists by position, and clear empties
 * them together. Tapping a row returns the customer through setResult and finishes the activity,
 * but only when the customer's role-privilege string contains "2202"; otherwise a short toast is
 * shown.
 */
package com.nd.cloudoffice.crm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.util.DateHelper;
import com.nd.cloudoffice.crm.view.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CusAddAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Rows in append order; mDateStrs must stay the same length, so that index i in both lists
     * describes the same customer.
     */
    private List<Customer> mCustomers = new ArrayList<>();
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm");
    private ArrayList<String> mDateStrs = new ArrayList<>();

    public CusAddAdapter(Activity context) {
        this.mContext = context;
    }

    /**
     * 日期的显示文本
     */
    private String getDateText(Date date) {
        // Compares year, month and day of month with the current time. An edit earlier today shows
        // as a time such as 09:15, one from another day this year as month-day such as 03-07, and
        // anything older as the full date. A null date yields an empty string.
        String text = "";
        if (date != null) {
            Date nowDate = new Date();
            if (nowDate.getYear() == date.getYear()
                    && nowDate.getMonth() == date.getMonth()
                    && nowDate.getDate() == date.getDate()) {
                text = dayFormat.format(date);
            } else if (nowDate.getYear() == date.getYear()) {
                text = monthFormat.format(date);
            } else {
                text = yearFormat.format(date);
            }
        }
        return text;
    }

    public void addmCustomerList(List<Customer> customers) {
        if (mCustomers != null) {
            mCustomers.addAll(customers);
        } else {
            mCustomers = customers;
        }
        if (customers != null) {
            for (int i = 0; i < customers.size(); i++) {
                try {
                    mDateStrs.add(DateHelper.format(CrmConfig.responseFormat.parse(customers.get(i).getdEditTime())));
                } catch (ParseException e) {
                    // On a parse failure the raw edit-time string is stored instead, so the date
                    // list still gets exactly one entry per customer and stays aligned.
                    mDateStrs.add(customers.get(i).getdEditTime());
                    e.printStackTrace();
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mCustomers.clear();
        mDateStrs.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCustomers != null ? mCustomers.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final Customer c = mCustomers.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_lv_custom, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
            holder.tvCustom = (TextView) convertView.findViewById(R.id.tv_custom);
            holder.ivLever = (ImageView) convertView.findViewById(R.id.iv_lever);
            holder.ivLove = (ImageView) convertView.findViewById(R.id.iv_love);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_Date);
            holder.llytCustomer = (LinearLayout) convertView.findViewById(R.id.llyt_customer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(c.getsOwnerPesonName());
        holder.tvCustom.setText(c.getsCustomName());
        // Reads the precomputed text at the same position, so the two lists must be the same
        // length or this lookup throws.
        holder.tvDate.setText(mDateStrs.get(position));

        // Level 1 shows the VIP icon and level 2 the key icon. Other levels use INVISIBLE, which
        // keeps the icon's space so rows line up.
        if (c.getLevelId() == 1) {
            holder.ivLever.setVisibility(View.VISIBLE);
            holder.ivLever.setImageResource(R.mipmap.crm_vip);
        } else if (c.getLevelId() == 2) {
            holder.ivLever.setVisibility(View.VISIBLE);
            holder.ivLever.setImageResource(R.mipmap.crm_key);
        } else {
            holder.ivLever.setVisibility(View.INVISIBLE);
        }
        holder.ivLove.setVisibility(View.INVISIBLE);

        // A new listener is attached on each bind, so a recycled row acts on the customer at its
        // current position rather than the one it showed before.
        holder.llytCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(c.getsRolePri())
                        && c.getsRolePri().contains("2202")) {
                    Intent intent = new Intent();
                    // The caller reads the chosen customer from the "customer" extra; putExtra
                    // accepts it only as a Serializable or Parcelable.
                    intent.putExtra("customer", c);
                    mContext.setResult(Activity.RESULT_OK, intent);
                    mContext.finish();
                } else {
                    ToastHelper.displayToastShort(mContext, "您无权限查看该公司");
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public TextView tvName;
        public TextView tvCustom;
        public ImageView ivLever;
        public ImageView ivLove;
        public TextView tvDate;
        public LinearLayout llytCustomer;
    }
}
