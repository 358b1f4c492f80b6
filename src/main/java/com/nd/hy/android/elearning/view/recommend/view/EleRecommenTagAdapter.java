/*
 * Shows recommendation tags as icon-and-title cells and reports a tapped tag to the shared
 * EleRecommendOnClickListener. Icons are requested from a URL resized to a square of 40 dp in
 * pixels, and tags without a URL show a bundled default icon.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendOnClickListener;

import java.util.List;

public class EleRecommenTagAdapter extends RecyclerView.Adapter<EleRecommenTagAdapter.RecommenViewHolder> {
    private Context context;
    private List<EleRecommenTagItem> tagItems;
    private EleRecommendOnClickListener clickListener;
    /**
     * This is the pixel size of that square, computed once from the first context that binds a row
     * and then shared by every instance; 0 means it is not yet computed.
     */
    private static int imageSize = 0;

    public EleRecommenTagAdapter(Context context, List<EleRecommenTagItem> data, EleRecommendOnClickListener click) {
        this.context = context;
        this.tagItems = data;
        this.clickListener = click;
    }

    @Override
    public RecommenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EleRecommenTagAdapter.RecommenViewHolder holder = new EleRecommenTagAdapter.RecommenViewHolder(LayoutInflater.from(context).
                inflate(R.layout.ele_layout_recotag_item, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(EleRecommenTagAdapter.RecommenViewHolder holder, int position) {
        final EleRecommenTagItem item = tagItems.get(position);
        String imgUrl = item.getTagUrl();
        if (imgUrl != null) {
            if (imageSize == 0) {
                imageSize = DimensUtils.dip2px(context, 40.0F);
            }
            String sizedImgUrl = ImageSizeUtil.getSizeImageUrl(imgUrl, imageSize, imageSize);
            Glide.with(context)
                    .load(sizedImgUrl)
                    .placeholder(R.drawable.ele_icon_recotag_default)
                    .crossFade()
                    .into(holder.tagIcon);
        } else {
            // Cancels any Glide request still attached to this recycled view, so an earlier tag's
            // icon cannot later replace the default icon set next.
            Glide.clear(holder.tagIcon);
            holder.tagIcon.setImageResource(R.drawable.ele_icon_recotag_default);
        }
        holder.tagName.setText(item.getTitle());
        // A new listener on each bind captures this row's item, so a reused view always reports
        // the tag it currently shows.
        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onRecommendTagClick(item);
            }
        });


    }

    /**
     * Ids are simply the row index, so they follow position rather than the tag.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return tagItems.size();
    }


    public class RecommenViewHolder extends RecyclerView.ViewHolder {
        ImageView tagIcon;
        TextView tagName;
        LinearLayout tagLayout;

        public RecommenViewHolder(View itemView) {
            super(itemView);
            tagIcon = (ImageView) itemView.findViewById(R.id.ele_iv_recotag);
            tagName = (TextView) itemView.findViewById(R.id.ele_tv_recotag);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.ele_ll_recotag);
        }

    }


}
