/*
 * Lists phone numbers inside a dialog. Each row shows one number. A tap opens the system dialer
 * with that number filled in, then dismisses the dialog given to the constructor.
 */
package com.nd.cloudoffice.contacts.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.contacts.R;

import java.util.List;

/**
 * The numbers of the dial sheet: a tap dials the number and closes the sheet.
 */
public class PhoneDialogAdapter extends BaseAdapter {
    private final List<String> phones;
    private final Context context;
    private final Dialog dialog;

    public PhoneDialogAdapter(List<String> phones, Context context, Dialog dialog) {
        this.phones = phones;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. With a count of 0 the list never asks for rows.
        return phones == null ? 0 : phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.cloudcontacts_item_phone_dialog, null);
        }
        final String phone = phones.get(position);
        TextView tvPhone = (TextView) convertView.findViewById(R.id.txv_phone);
        tvPhone.setText(phone);
        // The listener is set again on every bind, because a recycled row would otherwise dial the
        // number of the row it showed last.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and does not place the call. NEW_TASK lets
                // a context that is not an activity start it.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        return convertView;
    }
}
