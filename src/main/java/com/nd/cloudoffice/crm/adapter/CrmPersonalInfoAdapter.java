/*
 * Reuses the rows built by its superclass and, on the row whose icon is the personal-company
 * drawable, turns the name into a blue link that opens the detail screen of the company whose id
 * sits in the row's third entry.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.view.R;

import java.util.List;

/**
 * A personal customer's info rows ({icon, text} like the company's); the company row
 * ({icon, name, customer id}) opens that company's card.
 */
public class CrmPersonalInfoAdapter extends CrmCompanyInfoAdapter {

    private final Context mContext;

    public CrmPersonalInfoAdapter(Context context, List<Object[]> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final Object[] row = mData.get(position);
        // Rows lacking a third entry, or holding null there, stay plain text; row[0] must hold the
        // icon's resource id in a form Integer.parseInt accepts.
        if (R.drawable.crm_personal_company == Integer.parseInt(row[0].toString()) && row.length > 2 && row[2] != null) {
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setTextColor(Color.parseColor("#00a1e7"));
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelp.toDetailCompanyActivity(mContext, Long.parseLong(row[2].toString()), null);
                }
            });
        }
        return view;
    }
}
