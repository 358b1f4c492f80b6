/*
 * Backs a three-column image picker grid. Each selected local file path is shown as a thumbnail
 * with a delete button, and one extra trailing cell shows the add button. The delete listener
 * removes entries from the list passed in, and getDatas returns that same list, so callers see the
 * removals. When the last image is deleted, the list becomes null and getCount drops to zero,
 * which hides even the add cell until setDatas supplies a new list.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.List;

/**
 * 提问、回复时选择图片
 */
public class CreateAndReplayPicGridAdapter extends BaseAdapter {
    private List<String> mDatas;
    private Context mContext;
    private int itemWidth;

    public CreateAndReplayPicGridAdapter(Context context, List<String> datas, int gridViewWidth) {
        mDatas = datas;
        mContext = context;
        // Example: if the grid is 1080px wide and dpToPx gives 120 for 40dp, each square cell is
        // (1080 - 120) / 3 = 320px.
        itemWidth = (gridViewWidth - ViewUtil.dpToPx(context, 40)) / 3;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        // One cell more than the number of images, for the add button. A null list gives no cells
        // at all.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }

    public List<String> getDatas() {
        return mDatas;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_qa_pic_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_image_delete);
            holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_image_add);
            // Size is set only when a view is inflated; recycled views keep their square size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position equal to the list size is the add cell.
        if (position < mDatas.size()) {
            Glide.with(mContext)
                    .load(new File(mDatas.get(position)))
                    .centerCrop()
                    .crossFade()
                    .into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_add.setVisibility(View.INVISIBLE);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.iv_add.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.INVISIBLE);
        }
        // Rebound on every getView because holders are reused across positions, so the captured
        // position is the one shown now.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mDatas.remove(position);
                if (mDatas.size() == 0) {
                    mDatas = null;
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void setDatas(List<String> datas) {
        mDatas = datas;
    }

    static class ViewHolder {
        public ImageView imageView;
        public ImageView iv_delete;
        public ImageView iv_add;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
