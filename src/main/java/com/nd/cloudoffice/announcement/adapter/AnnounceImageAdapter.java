/*
 * Backs the image grid of the announcement editor, showing picked or uploaded pictures plus a
 * trailing add tile. mData holds one path or URL per image and always ends with an empty-string
 * placeholder that becomes the add tile; progressList and hasUpList track per-image loading and
 * upload state beside it. Tapping the add tile asks for permissions and hands a camera-or-album
 * popup to the caller, whose launches come back to AnnounceAddActivity with request code 1.
 * getView starts one FileUploadTask for each new local path, and deleting a tile also prunes the
 * static image collections held by AnnounceAddActivity.
 */
package com.nd.cloudoffice.announcement.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.util.ToastHelper;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.activity.AnnounceAddActivity;
import com.nd.cloudoffice.announcement.utils.FileUploadTask;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AnnounceImageAdapter extends BaseAdapter {

    /**
     * Must be an AnnounceAddActivity, because initPopupWindow casts it to start activities for
     * results.
     */
    private Context mContext;
    PopupWindow pop;
    /**
     * Image paths or URLs in display order; the constructor and addData keep an empty string as
     * the last element for the add tile.
     */
    public List<String> mData = new ArrayList<String>();

    public interface OnSelectImageBtnClick {
        void selectImage(PopupWindow pop, View v);
    }

    OnSelectImageBtnClick onSelectImageBtnClick;

    /**
     * Local paths whose upload has already been started, so repeated getView calls during
     * scrolling start at most one FileUploadTask per path.
     */
    public List<String> hasUpList = new ArrayList<String>();
    /**
     * One flag per real image, indexed like mData without its placeholder; true (http-prefixed
     * entries) hides the loading indicator.
     */
    public List<Boolean> progressList = new ArrayList<Boolean>();

    public AnnounceImageAdapter(Context context, OnSelectImageBtnClick onSelectImageBtnClick) {
        mContext = context;
        mData.add("");
        hasUpList.clear();
        initPopupWindow();

        this.onSelectImageBtnClick = onSelectImageBtnClick;
    }

    /**
     * 根据图片url地址下载图片
     *
     * @param url
     * @return
     */
    public static Bitmap getHttpBitmap(String url) {
        Bitmap bitmap = null;
        URL pictureUrl = null;
        try {
            pictureUrl = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        // An IOException from connecting or reading is only printed and leaves bitmap null, so
        // callers receive null on network failure; this does blocking I/O and cannot run on the
        // Android main thread.
        try {
            // 获取连接
            HttpURLConnection conn = (HttpURLConnection) pictureUrl.openConnection();
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();// 获得图片的数据流
            bitmap = BitmapFactory.decodeStream(is);// 读取图像
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 从本地取图片
     *
     * @param url(地址)
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        // Returns null if the file cannot be opened, and BitmapFactory also yields null for data
        // it cannot decode.
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void initPopupWindow() {
        final AnnounceAddActivity activity = (AnnounceAddActivity) mContext;
        View popView = LayoutInflater.from(mContext).inflate(
                R.layout.img_select_dialog, null);

        TextView tvPhotograph = (TextView) popView.findViewById(R.id.photograph);
        TextView tvAlbum = (TextView) popView.findViewById(R.id.album);
        tvPhotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choices launch with request code 1, so this static field is what differs
                // between them when a result arrives.
                AnnounceAddActivity.selImgOrPeo = "photograph";
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The capture is stored as <SysContext.imgPath>/<millis>.jpg, for example
                // 1234567890123.jpg, so successive photos get distinct names.
                long currentTimeMillis = System.currentTimeMillis();
                AnnounceAddActivity.mPhotoStorePath = SysContext.imgPath + File.separator + currentTimeMillis + ".jpg";

                intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(
                                AnnounceAddActivity.mPhotoStorePath)));
                activity.startActivityForResult(intent1, 1);
                pop.dismiss();
            }
        });

        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnounceAddActivity.selImgOrPeo = "album";
                // Clears any path left by an earlier camera capture, since the album flow produces
                // no file of its own.
                AnnounceAddActivity.mPhotoStorePath = null;
                Intent data = new Intent(activity.getApplication(),
                        CoChoiceAlbumListActivity.class);
                activity.startActivityForResult(data, 1);
                pop.dismiss();
            }
        });

        // -1 is MATCH_PARENT, so the popup covers the whole window.
        pop = new PopupWindow(popView, -1, -1);
        pop.setOutsideTouchable(true); // 触摸PopupWindow外部，popupwindow消失
        pop.setSoftInputMode(16); // 软键盘弹出时调整布局大小
        View back = popView.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Requires mData to be non-empty, which the constructor guarantees. The placeholder is
     * removed, new entries are appended with a matching progress flag, and the placeholder is
     * re-added. Example: ["a", ""] with input ["a", "b"] where b starts with http gives ["a", "b",
     * ""] and adds one true flag; because contains checks the growing mData, duplicates inside
     * urlList are skipped too.
     */
    public void addData(List<String> urlList) {
        mData.remove(mData.size() - 1);

        for (String url : urlList) {
            if (!mData.contains(url)) {
                if (url.startsWith("http")) {
                    progressList.add(true);
                } else {
                    progressList.add(false);
                }

                mData.add(url);
            }
        }
        mData.add("");
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the stored path.
        return position;
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public ImageView photo;
        public ImageView loading;
        public ImageView delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        boolean isAddItem = false;

        // The last position is always the add tile.
        if (position == mData.size() - 1) {
            isAddItem = true;
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.announce_image_item, null);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.loading = (ImageView) convertView.findViewById(R.id.loading);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete_photo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String url = mData.get(position);
        // Text after the last separator, for example "small_a.jpg" from a path ending in
        // "/small_a.jpg"; a string with no separator is kept whole.
        final String fName = url.substring(url
                .lastIndexOf(File.separator) + 1);

        holder.delete.setVisibility(isAddItem ? View.GONE : View.VISIBLE);
        holder.loading.setVisibility(isAddItem ? View.GONE : View.VISIBLE);

        // position and url are captured at bind time; notifyDataSetChanged below rebinds every row
        // so later clicks see fresh indexes.
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mData.remove(position);
                // Same index as mData, relying on progressList running parallel to mData.
                progressList.remove(position);

                hasUpList.remove(url);
                AnnounceAddActivity.imageUrls.remove(url);

                // For a "small_" name, the six-character prefix is dropped and matched against
                // file names in pathSet (small_a.jpg matches .../a.jpg). Only the first match is
                // removed, and the break also stops iteration right after modifying the set.
                if (fName.startsWith("small_")) {
                    String fName_ = fName.substring(6);
                    for (String fPath : AnnounceAddActivity.pathSet) {
                        String imgName = fPath.substring(fPath.lastIndexOf(File.separator) + 1);
                        if (fName_.equals(imgName)) {
                            AnnounceAddActivity.pathSet.remove(fPath);
                            break;
                        }
                    }
                } else {
                    AnnounceAddActivity.pathSet.remove(url);
                }

                // Decremented once per delete, whether or not a pathSet entry was found.
                AnnounceAddActivity.pathCount = AnnounceAddActivity.pathCount - 1;
                notifyDataSetChanged();
            }
        });

        ImagesLoader.getInstance(mContext).displayImage(null, holder.photo);

        if (isAddItem) {
            holder.photo.setImageResource(R.drawable.announce_add_img);

            holder.photo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // mData counts the placeholder, so a size of 10 means nine images are already
                    // present.
                    if (mData.size() >= 10) {
                        ToastHelper.displayToastLong(mContext, "图片最多只能上传9张");
                    } else {
                        // granted is false if any of the three permissions is refused, in which
                        // case only a toast is shown.
                        RxPermissions.getInstance(mContext)
                                .request(Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            onSelectImageBtnClick.selectImage(pop, v);
                                        } else {
                                            Toast.makeText(mContext, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });

                    }
                }
            });
        } else {
            try {

                if (progressList.get(position)) {
                    holder.loading.setVisibility(View.GONE);
                } else {
                    holder.loading.setVisibility(View.VISIBLE);
                    holder.loading
                            .setImageResource(R.drawable.loading_anim);
                }

                if (url.startsWith("http")) {
                    ImagesLoader.getInstance(mContext).displayImage(url, holder.photo);
                } else {
                    ImagesLoader.getInstance(mContext).displayImage("file://" + url, holder.photo);

                    // Only local files are uploaded, once each; the path is marked after execute
                    // so later rebinds skip it.
                    if (!hasUpList.contains(url)) {
                        new FileUploadTask(mContext, url, fName, AnnounceImageAdapter.this, position).execute();
                        hasUpList.add(url);
                    }
                }

                // A recycled view may have been the add tile, so its click listener is cleared
                // here.
                holder.photo.setOnClickListener(null);
            } catch (Exception e) {
            }
        }

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}
