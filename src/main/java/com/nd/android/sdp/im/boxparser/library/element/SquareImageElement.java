/*
 * Shows a column's picture as a square, centre-cropped ImageView. parseChildren calls display,
 * which resolves the source and placeholder through the box Config and starts a Universal Image
 * Loader request. display is static and takes optional options, so other views in the package can
 * share it.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.jsoup.nodes.Element;

/** A square picture (img-square) as wide as its column. */
public class SquareImageElement extends ImageView implements ElementView, ImageElement {

    /**
     * The img markup; its src is read both for loading and by getSrc.
     */
    private final Element element;
    /**
     * Column weight, which scales the width requested from the ImageUrlGetter.
     */
    private final int weight;
    private int position;

    public SquareImageElement(Context context, Element element, int weight) {
        super(context);
        this.element = element;
        this.weight = weight;
        // CENTER_CROP fills the square and crops the longer side instead of leaving bars.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height follow the width, which keeps
        // the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void parseChildren() {
        display(this, element, Config.getConfig(this), weight, null);
    }

    /** Loads the element's picture into the view, with the box's placeholder while it comes. */
    static void display(ImageView view, Element element, Config config, int weight, DisplayImageOptions.Builder options) {
        String src = element.attr("src");
        int placeholder = config.getDefaultImg();
        ImageUrlGetter getter = config.getImageUrlGetter();
        // With a getter and a source, the getter may supply a per-source placeholder and a
        // rewritten URL; otherwise the raw src and the config default stay.
        if (getter != null && !TextUtils.isEmpty(src)) {
            int def = getter.getDefaultImg(src);
            // A getter default of 0 means no resource, so the config's default is kept.
            placeholder = def != 0 ? def : placeholder;
            // Width asked for is screen width times weight over 6: on a 1080 px screen, weight 2
            // asks for 360 px, and weight 0 counts as 1, giving 180.
            src = getter.getImageUrl(src, view.getResources().getDisplayMetrics().widthPixels * Math.max(weight, 1) / 6);
        }
        // The placeholder is set at once, so it shows even when no load follows.
        view.setImageResource(placeholder);
        // No request is made when src is empty or ImageLoader is not initialised; the placeholder
        // stays.
        if (!TextUtils.isEmpty(src) && ImageLoader.getInstance().isInited()) {
            // Caller options are extended: loading and failure images plus memory and disk caching
            // are set on top of them.
            DisplayImageOptions.Builder b = options != null ? options : new DisplayImageOptions.Builder();
            ImageLoader.getInstance().displayImage(src, view, b.showImageOnLoading(placeholder)
                    .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build());
        }
    }

    @Override
    public String getSrc() {
        return element.attr("src");
    }

    @Override
    public void setPosition(int pPosition) {
        position = pPosition;
    }
}
