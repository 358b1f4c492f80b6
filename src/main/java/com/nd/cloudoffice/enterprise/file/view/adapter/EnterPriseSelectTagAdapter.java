/*
 * Backs a list of Label items, inflating one row layout per item and setting its button text to
 * the tag name; updateList swaps the whole list and redraws.
 */
package com.nd.cloudoffice.enterprise.file.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.widget.label.Label;

import java.util.List;

/**
 * Adapter for the tags chosen for a file; each one shows its name on a button.
 */
public class EnterPriseSelectTagAdapter extends BaseAdapter {
    private final Context mContext;
    private List<Label> mList;

    public EnterPriseSelectTagAdapter(Context context, List<Label> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Label getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates only when none is available.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_tag_selected, parent, false);
        }
        ((Button) convertView.findViewById(R.id.tag_btn)).setText(getItem(position).getTagName());
        return convertView;
    }

    /** A null list keeps the current one. */
    public void updateList(List<Label> list) {
        // The list is kept by reference, so later changes made to it by the caller appear only
        // after notifyDataSetChanged.
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
    }
}
