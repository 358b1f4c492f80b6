/*
 * Feeds a grid with an announcement's attachment pictures. Each cell is a square a third of the
 * given screen width and shows the picture loaded from its attachment's URL. Tapping a cell starts
 * the preview activity with every attachment's URL and the tapped position. The adapter keeps the
 * list it was given, not a copy, so changes the caller makes to that list show after
 * notifyDataSetChanged.
 */
package com.nd.cloudoffice.announcement.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.entity.Attachment;
import com.nd.cloudoffice.joblog.activity.ImagePreviewActivity1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An announcement's pictures on its detail screen, three square cells to a row of the screen's
 * width; one tapped opens the picture preview at it.
 */
public class AnnouncePhotoAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<Attachment> mData;
    private final int cellWidth;

    public AnnouncePhotoAdapter(Activity activity, List<Attachment> data, int screenWidth) {
        mActivity = activity;
        mData = data;
        // Integer division: a screen width of 1080 gives 360-pixel cells, and 1081 also gives 360,
        // leaving a pixel over.
        cellWidth = screenWidth / 3;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing; getItem and getView still expect
        // a non-null list.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.announce_photo_item, parent, false);
            // The square size is set only when a cell is first inflated; a recycled cell keeps the
            // size it already has.
            convertView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth));
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        ImagesLoader.getInstance(mActivity).displayImage(mData.get(position).getUrl(), image);
        // The listener is replaced on every bind, so a recycled cell opens the preview at its
        // current position, not at the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URLs are gathered when the cell is tapped, so the preview gets the list as
                // it stands then, in adapter order; the index matches that order.
                List<String> urls = new ArrayList<String>();
                for (Attachment a : mData) {
                    urls.add(a.getUrl());
                }
                Intent intent = new Intent(mActivity, ImagePreviewActivity1.class);
                // The cast relies on ArrayList being Serializable; the preview reads the extras by
                // the keys imageUrls and index.
                intent.putExtra("imageUrls", (Serializable) urls);
                intent.putExtra("index", position);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }
}
