/*
 * Adapts a list of phone number strings to rows with a dial icon and a message icon. Each bind
 * rewires both icons to the row's current number, since rows are recycled.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.SmsUtil;
import com.nd.cloudoffice.crm.view.R;

import java.util.List;

/**
 * Lists phone numbers; each row's icons dial the number or start a text message to it.
 */
public class CusPhoneAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> mData;

    public CusPhoneAdapter(Context context, List<String> data) {
        this.context = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // The list must not be null; its current size is read on every call.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cus_phone, null);
        }
        final String phone = mData.get(position);
        // The separator is hidden on the first row only, so three numbers show two separators.
        convertView.findViewById(R.id.v_line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(phone);
        ((ImageView) convertView.findViewById(R.id.iv_phone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialler with the number filled in; the call is placed only
                // when the user confirms it.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // NEW_TASK lets the start succeed when the context is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        ((ImageView) convertView.findViewById(R.id.iv_message)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SmsUtil(context).sendSMSUI(phone, "");
            }
        });
        return convertView;
    }
}
