/*
 * Shows product image URLs as a strip of thumbnails loaded with Glide and opens a full-size pager
 * when one is tapped. The pager receives every URL in order and starts at the tapped index. It
 * also receives a bundle that the ViewFullSizePictureView extra view reads for the index and page
 * count. The context must be an Activity because it is cast to one to start the pager.
 */
package com.nd.cloudoffice.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.widget.ViewFullSizePictureView;

import java.util.ArrayList;
import java.util.List;

public class ProductThumbnailAdapter extends RecyclerView.Adapter<ProductThumbnailAdapter.ProductThumbnailHolder> {
    /**
     * Must be an Activity, because viewFullSizePic casts it.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mDataList;

    public ProductThumbnailAdapter(Context context, List<String> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
    }

    @Override
    public ProductThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.item_product_detail_thumbnail, parent, false);
        ProductThumbnailHolder viewHolder = new ProductThumbnailHolder(convertView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ProductThumbnailHolder holder, final int position) {
        // Only the first thumbnail has no left margin; the others get 3 pixels, which leaves a gap
        // between items. Margins are reset on every bind because holders are recycled.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.productThumbnail.getLayoutParams();

        if (position == 0) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = 3;
        }
        holder.productThumbnail.setLayoutParams(layoutParams);
        // The same drawable is shown while loading and on failure.
        Glide.with(mContext).load(mDataList.get(position)).placeholder(R.drawable.ic_product_thumbnail)
                .error(R.drawable.ic_product_thumbnail).into(holder.productThumbnail);
        holder.productThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFullSizePic(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return mDataList.size();
    }

    private void viewFullSizePic(int position) {
        List<PicInfo> picInfos = new ArrayList<>();

        for (int i = 0; i < mDataList.size(); i++) {
            // Each URL serves as both the preview and the full image.
            picInfos.add(PicInfo.newBuilder().previewUrl(mDataList.get(i)).url(mDataList.get(i)).build());
        }

        Bundle bundle = new Bundle();
        // initIndex and pageCount go to the extra view, while defaultPosition sets the pager's
        // starting page; both use the tapped position.
        bundle.putInt("initIndex", position);
        bundle.putInt("pageCount", mDataList.size());

        PhotoViewOptions options = new PhotoViewOptions.Builder()
                .externalView(ViewFullSizePictureView.class)
                .defaultResId(R.drawable.ic_product_thumbnail)
                .defaultPosition(position)
                .externalViewArg(bundle)
                .build();

        PhotoViewPagerManager.startView((Activity) mContext, (ArrayList<PicInfo>) picInfos, options);
    }

    /**
     * Does not notify the adapter, so the caller must call a notify method for the strip to
     * redraw.
     */
    public void setDataList(List<String> dataList) {
        this.mDataList = dataList;
    }

    public class ProductThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView productThumbnail;

        public ProductThumbnailHolder(View itemView) {
            super(itemView);
            productThumbnail = (ImageView) itemView.findViewById(R.id.iv_product_thumbnail);
        }
    }
}
