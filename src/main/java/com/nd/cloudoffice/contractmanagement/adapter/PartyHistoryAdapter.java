/*
 * Backs a suggestion list of party names. Callers append names with addList or empty the list with
 * clear, and each change notifies the view so it redraws. Rows are plain padded TextViews built in
 * code.
 */
package com.nd.cloudoffice.contractmanagement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The own-party names of earlier contracts, one a row, offered while the own party is typed.
 */
public class PartyHistoryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter owns this list. addList copies the entries in, so later changes to the caller's
     * list are not seen here.
     */
    private final List<String> data = new ArrayList<>();

    public PartyHistoryAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<String> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row comes from this method, so it is a TextView. Only new rows get the 10 dp
        // padding.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            int pad = Utils.dip2px(context, 10);
            tv.setPadding(pad, pad, pad, pad);
        }
        tv.setText(data.get(position));
        return tv;
    }
}
