/*
 * Loads the file path of every image in external media, newest first, once in onCreate, and shows
 * them in a three-column grid built in code. mChosen holds the chosen paths. It drives both the
 * highlight in getView and the returned list, so each tap updates it and redraws the grid. In
 * single mode a tap replaces the selection and finishes. In multiple mode a tap toggles a path,
 * and the OK button, added only in that mode, returns the current selection, which may be empty.
 */
package com.nd.cloud.base.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.cloud.base.util.ImagesLoader;

import java.util.ArrayList;

/**
 * Picks pictures from the device's albums, newest first. With "multiple_choice" false a tap
 * returns that picture; otherwise taps mark pictures and OK returns the marked ones. The result
 * "result" is the list of their file paths.
 */
public class CoChoiceAlbumListActivity extends AbstractActivity {
    private final ArrayList<String> mImages = new ArrayList<String>();
    private final ArrayList<String> mChosen = new ArrayList<String>();
    private boolean mMultiple;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to multiple choice when the extra is absent.
        mMultiple = getIntent().getBooleanExtra("multiple_choice", true);
        // Reads only the DATA column, the file path. A null cursor leaves the grid empty.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                mImages.add(c.getString(0));
            }
            // Closed right after reading, since the paths are already copied into mImages.
            c.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public String getItem(int position) {
                return mImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view when it is an ImageView.
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                // Makes square cells one third of the grid's width tall, so a width of 1080 gives
                // 360. Before the grid is measured the width is 0, and the height falls back to
                // wrap content.
                int size = parent.getWidth() / 3;
                iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Chosen pictures get a blue background that shows around the 6-pixel padding as a
                // frame.
                iv.setBackgroundColor(mChosen.contains(getItem(position)) ? Color.rgb(0x30, 0xa2, 0xf1) : Color.TRANSPARENT);
                iv.setPadding(6, 6, 6, 6);
                ImagesLoader.getInstance(parent.getContext()).displayImage("file://" + getItem(position), iv);
                return iv;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImages.get(position);
                if (!mMultiple) {
                    mChosen.clear();
                    mChosen.add(path);
                    finishWithChosen();
                } else if (!mChosen.remove(path)) {
                    mChosen.add(path);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // Height 0 with weight 1 lets the grid take all the space above the OK button.
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (mMultiple) {
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithChosen();
                }
            });
            root.addView(ok);
        }
        setContentView(root);
    }

    private void finishWithChosen() {
        Intent data = new Intent();
        // A copy, so the returned list no longer follows mChosen.
        data.putStringArrayListExtra("result", new ArrayList<String>(mChosen));
        setResult(RESULT_OK, data);
        finish();
    }
}
