/*
 * Backs an AdapterView with a List of File, one TextView row per entry, and highlights one row by
 * position. setFiles and setSelectedPosition only store their value and do not call
 * notifyDataSetChanged, so the list shows the change only once that is called.
 */
package com.nd.android.cloudoffice.file.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a local folder, one row each; folders end with "/". The selected row is
 * highlighted.
 */
public class LocalFileAdapter extends BaseAdapter {
    private final Context mContext;
    private List<File> mFiles;
    /**
     * -1 means no row is highlighted, since no position equals it.
     */
    private int mSelected = -1;

    public LocalFileAdapter(Context context, List<File> files) {
        mContext = context;
        // A null list becomes an empty one, so getCount and getItem never meet null.
        mFiles = files == null ? new ArrayList<File>() : files;
    }

    public List<File> getFiles() {
        return mFiles;
    }

    public void setFiles(List<File> files) {
        mFiles = files == null ? new ArrayList<File>() : files;
    }

    public void setSelectedPosition(int position) {
        mSelected = position;
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public File getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 12 dp in pixels, truncated: at density 2.0 this gives 24 px.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        File f = getItem(position);
        tv.setText(f.isDirectory() ? f.getName() + "/" : f.getName());
        tv.setBackgroundColor(position == mSelected ? Color.rgb(0xE3, 0xF2, 0xFD) : Color.TRANSPARENT);
        return tv;
    }
}
