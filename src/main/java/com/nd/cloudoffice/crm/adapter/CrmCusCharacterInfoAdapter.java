/*
 * Shows rows of two values each, a title and a value, taken from a list held by reference, so the
 * caller's changes appear after notifyDataSetChanged.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;

import java.util.List;

/**
 * A personal customer's traits as {title, value} rows, e.g. {"学历：", "本科"}.
 */
public class CrmCusCharacterInfoAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Object[]> mData;

    public CrmCusCharacterInfoAdapter(Context context, List<Object[]> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mData == null ? 0 : mData.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cus_character_info, null);
        }
        // Only the first two entries of each row are read; String.valueOf turns a null entry into
        // the text "null" and any other object into its toString.
        Object[] row = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(String.valueOf(row[0]));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(String.valueOf(row[1]));
        return convertView;
    }
}
