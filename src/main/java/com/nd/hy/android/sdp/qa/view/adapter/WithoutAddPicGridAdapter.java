/*
 * Read-only image grid for question and reply details. Each entry is a URL string shown in a plain
 * ImageView sized as an mItemWidth square, with no add cell and no delete button. Views are built
 * in code instead of being inflated from a layout.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.utils.CheckUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 问答详情和回复详情
 */
public class WithoutAddPicGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDatas;
    private int mItemWidth;

    /**
     * mItemWidth is the cell side in pixels and is used as given, with no column math.
     */
    public WithoutAddPicGridAdapter(Context context, List<String> datas, int mItemWidth) {
        this.mContext = context;
        this.mDatas = CheckUtil.checkAndCopyList(datas);
        this.mItemWidth = mItemWidth;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        // No extra cell here, unlike the picker grids; a null list gives zero cells.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<String> getDatas() {
        return mDatas;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView = imageView;
            convertView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));

        } else if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        }

        if (imageView != null) {
            // Appends a size parameter to the stored URL. Example: a URL ending in "?id=7" becomes
            // one ending in "?id=7&size=120". The default drawable is shown both while loading and
            // on failure.
            Glide.with(mContext).load((String) mDatas.get(position) + "&size=120")
                    .placeholder(R.drawable.ele_qa_ic_default)
                    .error(R.drawable.ele_qa_ic_default)
                    .into(imageView);

        }
        return convertView;
    }

    public void setDatas(List<String> datas) {
        this.mDatas = CheckUtil.checkAndCopyList(datas);
    }


}
