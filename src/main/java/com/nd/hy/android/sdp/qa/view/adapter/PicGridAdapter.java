/*
 * Grid mixing two kinds of image entries. Server images have a non-empty resourceId and are loaded
 * by URL with a placeholder; local picks have an empty resourceId and are loaded from a file.
 * addNativePicUrls swaps out all local entries while keeping the server entries first, and
 * getNativePicUrls and getNetWorkPicUrls split the list back apart by resourceId. As in the picker
 * grid, there is a trailing add cell, and deleting removes entries, setting the list to null once
 * it is empty. Lists given to the constructor and setDatas pass through
 * CheckUtil.checkAndCopyList.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.model.AttachImageUrl;
import com.nd.hy.android.sdp.qa.view.utils.CheckUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示用户图片(在线地址或本地路径)
 */
public class PicGridAdapter extends BaseAdapter {
    private List<AttachImageUrl> mDatas;
    private Context mContext;
    private int itemWidth;


    public PicGridAdapter(Context context, List<AttachImageUrl> datas, int gridViewWidth) {
        mDatas = CheckUtil.checkAndCopyList(datas);
        mContext = context;
        // Same cell-size rule as the picker grid: the width minus 40dp, divided across three
        // columns.
        itemWidth = (gridViewWidth - ViewUtil.dpToPx(context, 40)) / 3;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置本地的图片路径,添加以后当前列表有两类数据
     * resourceId 不为空表示后台的一类url
     * resourceId 为空表示是一类路径地址, 使用file 加载显示
     */
    public void addNativePicUrls(List<String> nativeUrls) {
        // Rebuilds the list instead of appending, so earlier local entries are dropped. Example:
        // [server A, local x] plus ["y", "z"] becomes [A, y, z].
        List<AttachImageUrl> datas = new ArrayList<>();
        if (mDatas != null) {
            for (AttachImageUrl attachImageUrl : mDatas) {
                if (!TextUtils.isEmpty(attachImageUrl.getResourceId())) {
                    datas.add(attachImageUrl);
                }
            }
        }
        if (nativeUrls != null) {
            for (String nativePath : nativeUrls) {
                // The empty resourceId is what later marks this entry as a local file path.
                datas.add(new AttachImageUrl("", nativePath));
            }
        }
        mDatas = datas;

    }

    @Override
    public int getCount() {
        // One extra cell for the add button; a null list gives zero cells.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }

    public List<AttachImageUrl> getDatas() {
        return mDatas;
    }

    @Override
    public Object getItem(int position) {
        // For image positions, returns the AttachImageUrl entry itself.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取本地图片路径列表, 只取 resourceId 为空的项
     */
    public List<String> getNativePicUrls() {
        // Always returns a list, empty when mDatas is null, with the local paths in display order.
        List<String> nativeUrl = new ArrayList<>();
        if (mDatas != null) {
            for (AttachImageUrl attachImageUrl : mDatas) {
                if (TextUtils.isEmpty(attachImageUrl.getResourceId())) {
                    nativeUrl.add(attachImageUrl.getResourcePath());
                }
            }
        }
        return nativeUrl;
    }

    /**
     * 获取后台图片地址列表(列表部分)
     */
    public List<AttachImageUrl> getNetWorkPicUrls() {
        // Keeps the server entries in display order; returns an empty list when mDatas is null.
        List<AttachImageUrl> attachImageUrls = new ArrayList<>();
        if (mDatas != null) {
            for (AttachImageUrl attachImageUrl : mDatas) {
                if (!TextUtils.isEmpty(attachImageUrl.getResourceId())) {
                    attachImageUrls.add(attachImageUrl);
                }
            }
        }
        return attachImageUrls;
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
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < mDatas.size()) {
            // An empty resourceId means a local path, so it is loaded as a File; otherwise the
            // path is treated as a remote URL.
            if (TextUtils.isEmpty(mDatas.get(position).getResourceId())) {
                Glide.with(mContext)
                        .load(new File(mDatas.get(position).getResourcePath()))
                        .centerCrop()
                        .crossFade()
                        .into(holder.imageView);
            } else {
                // Only network images get a placeholder while loading; local files load without
                // one.
                Glide.with(mContext)
                        .load(mDatas.get(position).getResourcePath())
                        .placeholder(R.drawable.ele_qa_ic_default)
                        .centerCrop()
                        .crossFade()
                        .into(holder.imageView);

            }
            holder.imageView.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_add.setVisibility(View.INVISIBLE);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.iv_add.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.INVISIBLE);
        }
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Removes whichever entry was bound at this position. Emptying the list makes it
                // null, which also hides the add cell.
                mDatas.remove(position);
                if (mDatas.size() == 0) {
                    mDatas = null;
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void setDatas(List<AttachImageUrl> datas) {
        // Replaces the whole list, so local paths added before are lost unless addNativePicUrls is
        // called again.
        mDatas = CheckUtil.checkAndCopyList(datas);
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
