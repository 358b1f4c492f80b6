/*
 * Supplies the rows of an option menu from a list of strings and marks one chosen row. The index
 * passed in is kept until setSelectIndex replaces it, and getView marks the row at that index
 * selected.
 */
package com.nd.cloudoffice.business.module.addbusiness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;

import java.util.List;

/** The rows of one of the add form's option menus; the chosen row is selected. */
public class AddCommonMenuAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mItems;
    /**
     * A value outside 0 to size minus 1, such as -1, leaves every row unselected.
     */
    private int mSelectIndex;

    public AddCommonMenuAdapter(Context context, List<String> items, int selectIndex) {
        mContext = context;
        mItems = items;
        mSelectIndex = selectIndex;
    }

    /**
     * Only stores the index. Rows already on screen keep their old state until the list redraws
     * them.
     */
    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row still holds its old text and selected state, so both are set again below.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.busopt_menu_item, parent, false);
        }
        TextView text = (TextView) view.findViewById(R.id.busopt_menu_text);
        text.setText(mItems.get(position));
        text.setSelected(position == mSelectIndex);
        return view;
    }
}
