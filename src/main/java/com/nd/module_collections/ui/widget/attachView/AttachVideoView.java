/*
 * Centre-cropped image view for a video favourite that shows a placeholder until the still loads.
 * It passes taps to the listener; the boolean the listener returns is ignored, and with no
 * listener a tap does nothing.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nostra13.universalimageloader.core.ImageLoader;

/** A video favourite: its still; a tap hands the still to the page, which opens the player. */
public class AttachVideoView extends ImageView implements View.OnClickListener {

    private final AttachViewFactory.onAttachActionListener listener;
    private Favorite favorite;

    public AttachVideoView(Context context, AttachViewFactory.onAttachActionListener listener) {
        super(context);
        this.listener = listener;
        setScaleType(ScaleType.CENTER_CROP);
        setImageResource(R.drawable.collections_video_placeholder);
        setOnClickListener(this);
    }

    public void setAttachInfo(Favorite favorite) {
        this.favorite = favorite;
        // ImageLoaderIniter.INSTANCE.init() is called right before displayImage, which needs an
        // ImageLoader that has been initialised.
        ImageLoaderIniter.INSTANCE.init();
        ImageLoader.getInstance().displayImage(ContentService.instance.getDownloadPictureUrl(favorite.content.capture.image, 0), this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAttachItemClick(v, favorite);
        }
    }
}
