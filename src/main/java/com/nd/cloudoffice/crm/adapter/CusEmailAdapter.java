/*
 * Shows a customer's email addresses as a list; each row has a divider, the address text and an
 * icon that passes that address to SmsUtil.sendEmail when tapped. The adapter keeps the very list
 * it was given rather than a copy, so changes made by the caller appear after
 * notifyDataSetChanged.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.SmsUtil;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;
import java.util.List;

public class CusEmailAdapter extends BaseAdapter {
    private Context context;
    private List<String> mData = new ArrayList<>();

    /**
     * data must not be null, since getCount calls size on it directly.
     */
    public CusEmailAdapter(Context context, List<String> data) {
        this.context = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cus_email, null);
            holder = new ViewHolder();

            holder.vLine = convertView.findViewById(R.id.v_line);
            holder.tvEmail = (TextView) convertView.findViewById(R.id.tv_email);
            holder.ivEmail = (ImageView) convertView.findViewById(R.id.iv_email);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String email = mData.get(position);
        // The first row has no divider and other rows show one. This is set on every bind because
        // views are recycled.
        holder.vLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.tvEmail.setText(email);
        // The listener is rebuilt per bind so it sends to this row's address, not to one from an
        // earlier use of the recycled view.
        holder.ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmsUtil mSmsUtil = new SmsUtil(context);
                mSmsUtil.sendEmail(context, email);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private View vLine;
        public TextView tvEmail;
        public ImageView ivEmail;
    }
}
