/*
 * Backs a list of customers with one row per customer, showing the owner name, the customer name,
 * an edit-time label and level and follow icons. addmCustomerList appends customers and, in the
 * same pass, builds one display date string per customer into mDateStrs, which getView reads by
 * position. clear empties both lists together, so the two stay index-aligned. Tapping a row opens
 * the company detail screen only when the customer's privilege string allows it.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.util.DateHelper;
import com.nd.cloudoffice.crm.view.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CusRecoverAdapter extends BaseAdapter {
    private Context mContext;
    private List<Customer> mCustomers = new ArrayList<>();
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm");
    /**
     * Holds one formatted edit-time string for each entry of mCustomers, in the same order.
     * getView looks it up with the row position, so every customer added must get exactly one
     * entry here.
     */
    private ArrayList<String> mDateStrs = new ArrayList<String>();

    public CusRecoverAdapter(Context mContext) {
        this.mContext = mContext;
    }

    private String getDateText(Date date) {
        String str = "";
        if (date != null) {
            Date dateNow = new Date();
            if (dateNow.getYear() == date.getYear()
                    && dateNow.getMonth() == date.getMonth()
                    && dateNow.getDate() == date.getDate()) {// 今天
                str = dayFormat.format(date);
            } else {
                if (dateNow.getYear() == date.getYear()) {
                    str = monthFormat.format(date);
                } else {
                    str = yearFormat.format(date);
                }
            }
        }
        return str;
    }

    /**
     * Appends to the rows already held rather than replacing them; call clear first to start a
     * fresh list.
     */
    public void addmCustomerList(List<Customer> mCustomerList) {
        if (mCustomers != null) {
            mCustomers.addAll(mCustomerList);
        } else {
            mCustomers = mCustomerList;
        }
        if(mCustomerList != null ) {
            for(int i =0;i<mCustomerList.size();i++) {
                try {
                    // The edit time is parsed with the shared response format and then rewritten
                    // by DateHelper.format for display.
                    mDateStrs.add(DateHelper.format(CrmConfig.responseFormat.parse(mCustomerList.get(i).getdEditTime())));
                } catch (ParseException e) {
                    mDateStrs.add(mCustomerList.get(i).getdEditTime());
                    e.printStackTrace();
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mCustomers.clear();
        mDateStrs.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCustomers != null ? mCustomers.size() : 0;
    }

    /**
     * Returns the position itself, not the Customer at that position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final Customer customer = mCustomers.get(i);
        ViewHolder holder;
        // A new row is inflated and its child views are looked up only when there is no recycled
        // view; on reuse, the holder stored in the tag saves repeating findViewById.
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
        holder.tvName.setText(customer.getsOwnerPesonName());
        holder.tvCustom.setText(customer.getsCustomName());
        // Reads the precomputed date string for the same position as the customer.
        holder.tvDate.setText(mDateStrs.get(i));
        // Levels 1 and 2 choose different icons. Any other level hides the icon with INVISIBLE,
        // which keeps the space the icon takes up.
        if (customer.getLevelId() == 1) {// 重要客户
            holder.ivLever.setVisibility(View.VISIBLE);
            holder.ivLever.setImageResource(R.mipmap.crm_vip);
        } else if (customer.getLevelId() == 2) {// 关键客户
            holder.ivLever.setVisibility(View.VISIBLE);
            holder.ivLever.setImageResource(R.mipmap.crm_key);
        } else {// 一般客户
            holder.ivLever.setVisibility(View.INVISIBLE);
        }
        // The follow icon shows only when the follow flag is present and is not the string "0";
        // null and "0" both hide it.
        if (customer.getlIsFollow() == null) {
            holder.ivLove.setVisibility(View.INVISIBLE);
        } else if (customer.getlIsFollow().equals("0")) {
            holder.ivLove.setVisibility(View.INVISIBLE);
        } else {
            holder.ivLove.setVisibility(View.VISIBLE);
            holder.ivLove.setImageResource(R.drawable.custom_love);
        }
        // A new listener is set on every bind, so a recycled row always acts on the customer it
        // currently shows.
        holder.llytCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or null privilege string makes the tap do nothing. Otherwise the string
                // must contain the code 2202 to open the company detail screen, which gets the
                // customer id narrowed to int; any other string shows a short toast instead.
                if (!TextUtils.isEmpty(customer.getsRolePri())) {
                    // 判断是否有权限查看公司详情
                    if (customer.getsRolePri().contains("2202")) {
                        IntentHelp.toDetailCompanyActivity(
                                mContext, (int) customer.getCustomId(),
                                customer);
                    } else {
                        ToastHelper.displayToastShort(mContext, "您无权限查看公司详情");
                    }
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView tvCustom;
        public TextView tvDate;
        public TextView tvName;
        public ImageView ivLever;
        public LinearLayout llytCustomer;
        public ImageView ivLove;

    }
}
