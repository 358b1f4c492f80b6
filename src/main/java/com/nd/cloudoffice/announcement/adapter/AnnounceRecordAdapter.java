/*
 * Shows one person per cell, a quarter of the screen wide, with the person's name. The public
 * paging fields are never touched by this adapter; the screen that loads more pages reads and
 * writes them. The attachment download list reuses this layout unchanged.
 */
package com.nd.cloudoffice.announcement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.entity.Person;

import java.util.List;

/**
 * The people who have (type 1) or have not (type 0) read an announcement, in a grid of names.
 * The fields below hold the grid's paging state.
 */
public class AnnounceRecordAdapter extends BaseAdapter {
    public List<Person> mData;
    public int type;
    public int visibleLastIndex = 0;
    /**
     * Starts at 2 because the first page counts as already loaded, so the next request asks for
     * page 2; ViewUtils resets the home list's adapter to the same value.
     */
    public int currentPage = 2;
    public boolean isLastPage = false;
    public boolean nextLoadingStatus = true;
    protected final Context mContext;
    /** Four names to a row. */
    protected final int cellWidth;

    public AnnounceRecordAdapter(Context context, List<Person> data, int type, int screenWidth) {
        mContext = context;
        mData = data;
        this.type = type;
        // Integer division: a 720-pixel screen gives 180-pixel cells.
        cellWidth = screenWidth / 4;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.announce_record_item, parent, false);
            // The width is fixed to a quarter and the height wraps the name; both are set only
            // when a cell is first inflated.
            convertView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mData.get(position).getPersonName());
        return convertView;
    }
}
