/*
 * Feeds a list view from SortModel rows that the caller has already sorted by letter. getView
 * shows a letter header only where the letter differs from the row above. getPositionForSection
 * lets an index bar jump to a letter's first row. Subclasses change the right-hand text through
 * detail.
 */
package com.nd.cloudoffice.business.widget.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;

import java.util.List;

/**
 * Rows of people sorted by letter: the letter heads the first row of its group; a chosen row
 * (selectIndex 1) says so.
 */
public class SortAdapter extends BaseAdapter {

    protected final Context mContext;
    /**
     * updateListView replaces this list without copying it. getCount treats null as empty.
     */
    protected List<SortModel> mList;

    public SortAdapter(Context context, List<SortModel> list) {
        mContext = context;
        mList = list;
    }

    public void updateListView(List<SortModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The first row whose letter is the section's, or -1. */
    public int getPositionForSection(int section) {
        // Scans from the top, so the first match wins. section is a character code compared with
        // the uppercased first letter; for example, 66 ('B') matches "b…" and "B…".
        for (int i = 0; i < getCount(); i++) {
            String letters = mList.get(i).getSortLetters();
            if (letters != null && letters.length() > 0 && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    protected String detail(SortModel m) {
        return m.getSelectIndex() == 1 ? mContext.getString(R.string.busopt_sort_chosen) : m.getPostJob();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row may come back here, so every view below is set again on each call.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.busopt_sort_item, parent, false);
        }
        SortModel m = mList.get(position);
        TextView letter = (TextView) view.findViewById(R.id.busopt_sort_letter);
        // String.valueOf keeps a null letter from throwing. For example, rows A, A, B show the
        // header on rows 0 and 2 only.
        boolean first = position == 0 || !String.valueOf(m.getSortLetters()).equals(mList.get(position - 1).getSortLetters());
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden, so a recycled view never keeps another
        // row's letter.
        letter.setText(m.getSortLetters());
        ((TextView) view.findViewById(R.id.busopt_sort_name)).setText(m.getName());
        ((TextView) view.findViewById(R.id.busopt_sort_detail)).setText(detail(m));
        return view;
    }
}
