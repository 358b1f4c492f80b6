/*
 * Shows each earlier search word in its own cell, in the list's order. The list is public, so the
 * search screen can replace or edit it before notifying the adapter.
 */
package com.nd.cloudoffice.announcement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.announcement.R;

import java.util.List;

/** The search screen's history: the words searched before, one cell each. */
public class SearchItemAdapter extends BaseAdapter {
    public List<String> mData;
    private final Context mContext;

    public SearchItemAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list shows no cells; getItem and getView still expect a non-null list.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.announce_search_word_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mData.get(position));
        return convertView;
    }
}
