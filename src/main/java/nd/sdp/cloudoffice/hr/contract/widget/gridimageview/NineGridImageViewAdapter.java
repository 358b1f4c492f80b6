/*
 * Hooks for NineGridImageView: subclasses must load each item into its ImageView, may react to
 * clicks, and may replace the default center-cropped ImageView used for new cells.
 */
package nd.sdp.cloudoffice.hr.contract.widget.gridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * {@link NineGridImageView} 的图片加载与点击处理
 */
public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    protected void onItemImageClick(Context context, int index, List<T> list) {
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
