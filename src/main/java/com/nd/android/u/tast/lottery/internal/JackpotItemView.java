/*
 * Compound view that inflates one prize cell, an icon and a label, into itself and fills it from a
 * JackpotItemInfo. setData sets the label and loads the image address through Universal Image
 * Loader, with memory and disc caching and a default prize picture on failure. setWeight changes
 * the cell's share of space and needs the view to sit inside a LinearLayout first.
 */
package com.nd.android.u.tast.lottery.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class JackpotItemView extends LinearLayout {
    /**
     * Label text and image address for one cell, read by setData.
     */
    public static class JackpotItemInfo {
        private String imageUrl;

        private String label;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLabel() {
            return label;
        }
    }

    private Context context;
    private View rootView;

    private ImageView imageView;
    private TextView labelView;

    private JackpotItemInfo prizeData;
    private int colorStart;
    private int colorEnd;

    public JackpotItemView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's views as children of this view, so the
        // findViewById calls below search them. Both ids must exist in that layout, or later
        // setData calls fail on a null view.
        rootView = View.inflate(context, R.layout.lot_jackpot_item_view, this);
        imageView = (ImageView) rootView.findViewById(R.id.ivIcon);
        labelView = (TextView) rootView.findViewById(R.id.tvLabel);
    }

    public void setBackground(int colorStart, int colorEnd) {
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
    }

    public void setData(JackpotItemInfo data) {
        // data must be non-null. The options and the disc cache are built anew on each call. The
        // disc cache is the app cache folder named chat, capped at 1024*1024*64 = 67,108,864
        // bytes.
        prizeData = data;

        labelView.setText(prizeData.getLabel());
        ImageLoader.getInstance().displayImage(prizeData.getImageUrl(), imageView, new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showImageOnFail(R.drawable.lot_default_prize_photo)
                .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context, "chat"), 1024 * 1024 * 64))
                .build());

    }

    public void setWeight(int weight) {
        // The cast needs parent-issued LinearLayout.LayoutParams; before the view is added to a
        // LinearLayout, getLayoutParams returns null. The weight is written into the existing
        // params object and is applied at the next layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
        params.weight = weight;
    }
}
