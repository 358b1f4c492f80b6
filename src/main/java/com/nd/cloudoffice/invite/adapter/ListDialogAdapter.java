/*
 * Adapts a list of strings to rows of one centred TextView each. The rows are built in code and
 * reused when the list hands one back.
 */
package com.nd.cloudoffice.invite.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The choices of a bottom list dialog, one centred text a row.
 */
public class ListDialogAdapter extends BaseAdapter {

    private final List<String> mData;
    private final Context mContext;

    public ListDialogAdapter(List<String> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        // Null data reads as no rows, so getItem is never reached for it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row this adapter makes is a TextView.
        TextView text = (TextView) convertView;
        if (text == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            text = new TextView(mContext);
            // Uses AbsListView parameters because the parent is a list; each row is 48dp tall.
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16);
            text.setTextColor(0xFF333333);
        }
        // Set on reused views too, so a recycled row shows the text for its new position.
        text.setText(getItem(position));
        return text;
    }
}
