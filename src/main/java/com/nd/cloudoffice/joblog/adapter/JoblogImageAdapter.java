/*
 * Adapter of a log's attachments as picture cells, each loaded from its path by ImagesLoader.
 * Tapping a cell sends all the paths and the tapped position to ImagePreviewActivity1.
 */
package com.nd.cloudoffice.joblog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.activity.ImagePreviewActivity1;
import com.nd.cloudoffice.joblog.entity.RepAttach;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A log's pictures in a grid; one tapped opens the preview at it. */
public class JoblogImageAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<RepAttach> mData;

    public JoblogImageAdapter(Activity activity, List<RepAttach> data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RepAttach getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the attachment id as the row id.
        return getItem(position).getAthId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.cloudjoblog_item_pic_grid, parent, false);
        ImageView img = (ImageView) view.findViewById(R.id.image);
        // a sent log's pictures are not deleted here (PicAdapter shows delete on the form's picks only)
        view.findViewById(R.id.delete).setVisibility(View.GONE);
        ImagesLoader.getInstance(mActivity).displayImage(getItem(position).getSPath(), img);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the paths of all pictures in list order, so index position points at
                // the tapped one: the third cell opens at index 2 of the same list.
                List<String> urls = new ArrayList<String>();
                for (RepAttach a : mData) {
                    urls.add(a.getSPath());
                }
                Intent intent = new Intent(mActivity, ImagePreviewActivity1.class);
                // Cast so that the Serializable overload of putExtra is used; the ArrayList built
                // above is serializable.
                intent.putExtra("imageUrls", (Serializable) urls);
                // position is final, so the handler sees the cell's own position.
                intent.putExtra("index", position);
                mActivity.startActivity(intent);
            }
        });
        return view;
    }
}
