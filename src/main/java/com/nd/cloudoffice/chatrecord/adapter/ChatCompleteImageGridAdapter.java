/*
 * Shows a grid of image thumbnails from a list of path strings and lets the user remove entries.
 * Each cell loads its image through the shared ImageLoader, either as a URL or as a local file.
 * When the delete icon is visible and tapped, deleteImage removes the entry at that index from
 * listData and hasUpList. It also removes the matching entry from the owning fragment's pathSet,
 * so the grid and the fragment's selection stay in step.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.fragment.ContentFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatCompleteImageGridAdapter extends BaseAdapter {

    private Context mContext;
    public List<String> listData = new ArrayList<String>();
    /**
     * Kept index-aligned with listData only by deleteImage, which drops the same index here when
     * that index exists; this class never adds to it.
     */
    public List<String> hasUpList = new ArrayList<String>();
    private ContentFragment mFragment;
    /**
     * 是否显示 删除图标
     */
    private boolean isShowDelete;

    /**
     * The given list is stored by reference, so addData and deleteImage also change the caller's
     * list. Every construction re-initialises the shared ImageLoader with a default configuration.
     */
    public ChatCompleteImageGridAdapter(Context context, ContentFragment fragment, List<String> lisData) {
    	super();
        mContext = context;
        listData = lisData;
        mFragment = fragment;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public void addData(List<String> listData) {
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * For a path whose last segment is "small_a.jpg", the first pathSet entry whose own last
     * segment is "a.jpg" is removed; other paths are removed from pathSet by exact string.
     */
    public void deleteImage(int position) {
        String path = listData.get(position);
        if(!TextUtils.isEmpty(path)){
            String name = path.substring(path.lastIndexOf(File.separator)+1);
            listData.remove(position);
            if(hasUpList.size()>position){
                hasUpList.remove(position);
            }
            // 缩略图 "small_" 前缀：按原文件名从 pathSet 中移除
            if(name.startsWith("small_")){
                // Six characters are cut off, the length of "small_", so "small_a.jpg" becomes
                // "a.jpg".
                String originalFileName = name.substring(6);
                for(String uriString:mFragment.pathSet){
                    String fileName = uriString.substring(uriString.lastIndexOf(File.separator)+1);
                    if(originalFileName.equals(fileName)){
                        mFragment.pathSet.remove(uriString);
                        // The loop stops right after the removal, so it never keeps iterating over
                        // the set it just changed.
                        break;
                    }
                }
            }else {
                mFragment.pathSet.remove(path);
            }
            // Only changes anything for "small_" thumbnail names that are also URLs, because the
            // else branch has already removed the exact path.
            if(path.contains("http")){
                mFragment.pathSet.remove(path);
            }
        }
        // Runs even when the path is empty; in that case nothing is removed and the grid just
        // redraws.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so callers must read listData
     * directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.chat_publish_complete_grid_item, parent, false);
            holder.imageCov = (ImageView) convertView.findViewById(R.id.chat_publish_image_cov);
            holder.imageDel = (ImageView) convertView.findViewById(R.id.chat_publish_delete_markView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String path = listData.get(pos);

        if(!TextUtils.isEmpty(path)){
            try {
                if (path.contains("http")) {
                    ImageLoader.getInstance().displayImage(path, holder.imageCov,
                            NDApp.getImgLoaderOptions());
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path,
                            holder.imageCov,
                            NDApp.getImgLoaderOptions());
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        //设置删除图片的删除icon 图标
        holder.imageDel.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
        // A new listener is attached on every bind and captures pos. A recycled cell therefore
        // deletes the row it currently shows.
        holder.imageDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage(pos);
            }
        });

        return convertView;
    }

    //控制 删除图标 显示和隐藏
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }
    /**
     * Swaps in a new list reference without touching hasUpList, so the two lists can fall out of
     * index alignment.
     */
    public void updateListView(List<String> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }
    private class ViewHolder {
        private ImageView imageCov;
        private ImageView imageDel;
    }

}
