/*
 * getView inflates or reuses the subclass's layout, fills its tag_btn view with nameOf, and paints
 * it blue with white text when isSelected is true, otherwise white with dark grey text. updateList
 * swaps the list and refreshes, so selection rules that look up positions see the new list.
 */
package com.nd.cloudoffice.crm.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;

import java.util.List;

/**
 * Shows a list of tags by name, each drawn selected or not; the tag adapters below differ in the
 * tag type, the item view and what counts as selected.
 */
abstract class TagNameAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    /**
     * The item layout, which must contain a TextView with id tag_btn.
     */
    private final int mLayout;

    TagNameAdapter(Context context, List<T> list, int layout) {
        this.mContext = context;
        this.mList = list;
        this.mLayout = layout;
    }

    abstract String nameOf(T item);

    abstract boolean isSelected(int position);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view keeps the text and colours of its last row, which is why both are
            // set again below.
            convertView = LayoutInflater.from(mContext).inflate(mLayout, null);
        }
        TextView tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
        tagBtn.setText(nameOf(getItem(position)));
        boolean selected = isSelected(position);
        // Background and text colour are both set on every pass, so a recycled selected view never
        // stays blue for an unselected row.
        tagBtn.setBackgroundResource(selected ? R.drawable.shape_crm_blue : R.drawable.shape_crm_white);
        tagBtn.setTextColor(mContext.getResources().getColor(selected ? R.color.common_white : R.color.crm_dark_grey));
        return convertView;
    }

    public void updateList(List<T> list) {
        // A null list is ignored and the old one stays shown.
        if (list != null) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }
}
