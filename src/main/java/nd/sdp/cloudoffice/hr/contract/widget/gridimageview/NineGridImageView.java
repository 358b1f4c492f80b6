/*
 * Lays out up to nine images as square cells in rows of three. setImagesData trims the data, takes
 * one ImageView per item from a cache or creates it, and asks the adapter to display each;
 * onMeasure and onLayout then size every cell from the available width. The adapter must be set
 * before setImagesData for images to be shown, and cells created without one are plain ImageViews.
 */
package nd.sdp.cloudoffice.hr.contract.widget.gridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多 9 张，每行 3 张的正方形格子，点击交给适配器
 */
public class NineGridImageView<T> extends ViewGroup {

    static final int MAX_SIZE = 9;
    static final int COLUMNS = 3;

    private int mGap;
    private List<T> mImgDataList;
    private NineGridImageViewAdapter<T> mAdapter;
    /**
     * ImageViews kept across setImagesData calls; index i always maps to the same view and the
     * same click position.
     */
    private final List<ImageView> mImageViewList = new ArrayList<>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    /**
     * 设置图片数据，空数据时隐藏
     */
    public void setImagesData(List<T> lists) {
        removeAllViews();
        if (lists == null || lists.isEmpty()) {
            mImgDataList = null;
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // More than nine items are cut to the first nine via subList, which views the caller's
        // list instead of copying it.
        mImgDataList = lists.size() > MAX_SIZE ? lists.subList(0, MAX_SIZE) : lists;
        for (int i = 0; i < mImgDataList.size(); i++) {
            ImageView iv = getImageView(i);
            addView(iv, generateDefaultLayoutParams());
            if (mAdapter != null) {
                mAdapter.onDisplayImage(getContext(), iv, mImgDataList.get(i));
            }
        }
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        if (position < mImageViewList.size()) {
            return mImageViewList.get(position);
        }
        ImageView iv = mAdapter != null ? mAdapter.generateImageView(getContext()) : new ImageView(getContext());
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    // Passes the current data list, so the index refers to the latest
                    // setImagesData call.
                    mAdapter.onItemImageClick(getContext(), position, mImgDataList);
                }
            }
        });
        mImageViewList.add(iv);
        return iv;
    }

    private int cellSize(int width) {
        // Width minus padding and two gaps, split three ways, e.g. width 330 with no padding and
        // an 8-pixel gap gives 104.
        return (width - getPaddingLeft() - getPaddingRight() - mGap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = Math.max(0, cellSize(width));
        // Ceiling division: 4 images give 2 rows, 0 images give 0.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // E.g. 4 images with cell 104 and gap 8 give 2*104 + 8 = 216 plus vertical padding.
        int height = rows == 0 ? 0 : cell * rows + mGap * (rows - 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(0, cellSize(r - l));
        for (int i = 0; i < getChildCount(); i++) {
            // Column is i mod 3 and row is i div 3, e.g. the fifth image (i = 4) sits in column 1,
            // row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mGap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
