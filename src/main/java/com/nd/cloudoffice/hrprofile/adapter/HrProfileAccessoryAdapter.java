/*
 * Displays attachment thumbnails from a list of paths that may be remote URLs or local files, and
 * starts an upload for each local file the first time its row is bound. hasUpList remembers which
 * local paths were already handed to FileUploadTask, so rebinding a row does not upload again.
 * Deleting a row removes its path from listData, hasUpList and the CustomerAccessoryView's
 * pathSet, then reports the remaining list to the registered listener. listData is the caller's
 * list, not a copy, so removals are visible to whoever passed it in.
 */
package com.nd.cloudoffice.hrprofile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.common.FileUploadTask;
import com.nd.cloudoffice.hrprofile.widget.CustomerAccessoryView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Class Name: HrProfileAccessoryAdapter
 * Description:  附件适配器，上传附件时调用，将上传的文件显示到页面上
 */
public class HrProfileAccessoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * One path per row. A path containing "http" is treated as remote; any other is treated as a
     * local file.
     */
    public List<String> listData = new ArrayList<String>();
    /**
     * Local paths already passed to an upload task.
     */
    public List<String> hasUpList = new ArrayList<String>();
    /**
     * Upload widget whose pathSet is kept in step with deletions.
     */
    private CustomerAccessoryView view;
    /**
     * Defaults to false, so delete marks start hidden.
     */
    private boolean isShowDelete;

    private onDelClickListener mListener = null;


    public HrProfileAccessoryAdapter(final Context context, CustomerAccessoryView view, List<String> listData) {
        mContext = context;
        this.view = view;
        this.listData = listData;
    }


    /**
     * 设置点击删除按钮监听器
     *
     * @param listener
     */
    public void setOnDelClickListener(onDelClickListener listener) {
        mListener = listener;
    }


    /**
     * 删除图片的方法
     *
     * @param position
     */
    public void deleteImage(int position) {
        // hasUpList is trimmed by path, so its order does not need to match listData.
        String currPath = listData.get(position);
        if (!TextUtils.isEmpty(currPath)) {
            // The file name is the text after the last separator, e.g. a/b/small_x.jpg gives
            // small_x.jpg.
            String name = currPath.substring(currPath.lastIndexOf(File.separator) + 1);
            listData.remove(position);
            if (hasUpList.contains(currPath)) {
                hasUpList.remove(currPath);
            }
            //在列表中删除上传控件内部对应的缓存路径  如果是小图，则用小图名(即去"small_"后剩下的名字)去匹配删除大图名
            if (name.startsWith("small_")) {
                name = name.substring(6);
                for (String currName : view.pathSet) {
                    if (name.equals(currName.substring(currName.lastIndexOf(File.separator) + 1))) {
                        view.pathSet.remove(currName);
                        break;
                    }
                }
            } else view.pathSet.remove(currPath);
            // A remote path is removed from pathSet whether or not the branch above already did
            // so.
            if (currPath.contains("http")) {
                view.pathSet.remove(currPath);
            }
        }
        // The listener fires even when the path was empty and nothing was removed.
        if (mListener != null) {
            mListener.onDelClick(listData);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the path.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates the row only when there is no recycled view; the holder caches both image views
        // in the view's tag.
        if (view == null) {


            view = View.inflate(mContext, R.layout.hrprofile_item_accessory, null);
            holder = new ViewHolder();
            //图片
            holder.rIvAvatr = (ImageView) view.findViewById(R.id.image);
            holder.imageDel = (ImageView) view.findViewById(R.id.delete_markView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String currPath = listData.get(pos);
        // This is the same last-segment file name that deleteImage derives; it is passed to the
        // upload task.
        String name = currPath.substring(currPath.lastIndexOf(File.separator) + 1);

        if (!TextUtils.isEmpty(currPath)) {
            try {

                if (currPath.contains("http")) {
                    ImageLoader.getInstance().displayImage(currPath, holder.rIvAvatr, NDApp.getImgLoaderOptions());
                } else {
                    ImageLoader.getInstance().displayImage("file://" + currPath, holder.rIvAvatr, NDApp.getImgLoaderOptions());
                    //本地文件未上传过时启动上传
                    if (!hasUpList.contains(currPath)) {
                        // this.view is the CustomerAccessoryView field, not the row-view
                        // parameter. The task also gets this adapter and the row position. The
                        // path is marked straight after, so later binds skip it.
                        new FileUploadTask(mContext, this.view, currPath, name, this, pos).execute();
                        hasUpList.add(currPath);
                    }
                }
            } catch (Exception e) {
                // Any failure while loading or starting the upload is only printed; the delete
                // button is still set up below.
                e.printStackTrace();
            }
        }
        //设置删除按钮的可见属性
        holder.imageDel.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind with the current pos, so a recycled row deletes the
        // position it now shows.
        holder.imageDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteImage(pos);
            }
        });
        return view;
    }

    private class ViewHolder {
        public ImageView rIvAvatr;
        private ImageView imageDel;
    }

    /**
     * 重置适配器数据的方法
     * @param listData
     */
    public void setDatas(List<String> listData) {
        // Keeps the given list by reference. hasUpList is not reset, so paths already uploaded
        // stay skipped.
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * 设置是否显示删除按钮
     * @param isShowDelete
     */
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }


    /**
     * 按钮点击监听器接口
     */
    public interface onDelClickListener {
        void onDelClick(List<String> listData);
    }
}
