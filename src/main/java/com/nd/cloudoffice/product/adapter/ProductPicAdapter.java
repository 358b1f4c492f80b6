/*
 * Shows a grid of attached product images followed by one extra tile used to add more. Each image
 * tile has a delete button that removes the image from the list and refreshes the grid. Tapping an
 * image tile asks the ItemHandler to show it full size. Tapping the add tile opens a sheet
 * offering album or camera, unless nine images are already present. The list passed to updateList
 * is used directly, so removals here change the caller's list too.
 */
package com.nd.cloudoffice.product.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.entity.ProAttachBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品图片列表adapter
 */

public class ProductPicAdapter extends BaseAdapter {

    /**
     * Starts empty, so the adapter shows just the add tile before updateList is called.
     */
    private List<ProAttachBean> mlistData = new ArrayList<ProAttachBean>();
    private Activity mActivity;


    public ProductPicAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Out-of-range positions, including the add tile's position, are ignored.
     */
    public void deleteImage(int position) {
        if (position < mlistData.size()) {
            mlistData.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // One more than the image count, for the trailing add tile; a null list from updateList
        // leaves only that tile. With 3 images the count is 4 and position 3 is the add tile.
        if (null == mlistData) {
            return 1;
        } else {
            return mlistData.size() + 1;
        }
    }

    @Override
    public ProAttachBean getItem(int position) {
        // Valid only for image positions below the list size; the add tile position has no item.
        return mlistData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_product_pic_add, null);

            holder.processImage = (ImageView) convertView.findViewById(R.id.processImage);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //填充数据到View
        if (position == mlistData.size()) {
            holder.deleteImage.setVisibility(View.GONE);
            String addPhotoFromObject = "drawable://" + R.drawable.product_pic_add;
            ImagesLoader.getInstance(mActivity).displayImage(addPhotoFromObject, holder.processImage);
        } else {
            holder.deleteImage.setVisibility(View.VISIBLE);
            String path = mlistData.get(position).getSpath();
            if (path.startsWith("http")) {
                ImagesLoader.getInstance(mActivity).displayImage(path, holder.processImage);
            } else {
                // For non-http paths, a failure while loading is printed instead of being thrown
                // out of getView.
                try {
                    ImagesLoader.getInstance(mActivity).displayImage(path, holder.processImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // The captured position stays correct because notifyDataSetChanged rebinds every tile
        // after a removal.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mlistData.remove(position);
                notifyDataSetChanged();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == mlistData.size()) {
                    // Caps the list at nine images; at nine the toast appears and no sheet opens.
                    if (mlistData.size() >= 9) {
                        ToastHelper.displayToastShort(mActivity, "最多可添加9张");
                        return;
                    }
                    // The first sheet item reaches onAlbum and the second reaches onCamera; each
                    // call is skipped when no handler is set.
                    new ActionSheetDialog(mActivity)
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setCancelColor(
                                    mActivity.getResources().getColor(R.color.product_blue))
                            .addSheetItem("添加照片", "#333333",
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            if (ProductPicAdapter.this.itemHandler != null) {
                                                itemHandler.onAlbum();
                                            }
                                        }
                                    })
                            .addSheetItem("拍照", "#333333",
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            if (ProductPicAdapter.this.itemHandler != null) {
                                                itemHandler.onCamera();
                                            }
                                        }
                                    })
                            .show();
                } else {
                    if (ProductPicAdapter.this.itemHandler != null) {
                        itemHandler.onShowFullPic(position);
                    }
                }

            }
        });
        return convertView;
    }

    /**
     * Replaces the list reference without copying it and refreshes the grid.
     */
    public void updateList(List<ProAttachBean> mlistData) {
        this.mlistData = mlistData;
        notifyDataSetChanged();
    }

    public ItemHandler itemHandler;

    public void setItemHandler(ItemHandler itemHandler) {
        this.itemHandler = itemHandler;
    }

    /**
     * Receives the user's choices; the adapter does no picking or full-size viewing itself.
     */
    public interface ItemHandler {
        /**
         * 拍照
         */
        void onCamera();

        /**
         * 相册
         */
        void onAlbum();

        /**
         * 查看大图
         * @param position
         */
        void onShowFullPic(int position);
    }

    class ViewHolder {

        ImageView processImage;
        ImageView deleteImage;

    }
}
