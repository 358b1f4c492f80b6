package com.nd.android.sdp.im.boxparser.library;

import android.view.View;
import android.view.ViewParent;

/**
 * How a box is shown: who hears a tapped link, where pictures come from, the placeholder, the
 * last touch on texts. A view inside a box finds the box's config with {@link #getConfig(View)}.
 */
public class Config {

    private OnSpanClick onSpanClick;
    private ImageUrlGetter imageUrlGetter;
    private int defaultImg = R.drawable.boxparser_default_image;
    private SpannableProcessor spannableProcessor;

    /** The config of the box that holds the view (a plain one outside any box). */
    public static Config getConfig(View view) {
        for (ViewParent v = view instanceof ViewParent ? (ViewParent) view : view.getParent(); v != null; v = v.getParent()) {
            if (v instanceof BoxView && ((BoxView) v).getConfig() != null) {
                return ((BoxView) v).getConfig();
            }
        }
        return new Config();
    }

    public OnSpanClick getOnSpanClick() {
        return onSpanClick;
    }

    public void setOnSpanClick(OnSpanClick onSpanClick) {
        this.onSpanClick = onSpanClick;
    }

    public ImageUrlGetter getImageUrlGetter() {
        return imageUrlGetter;
    }

    public void setImageUrlGetter(ImageUrlGetter imageUrlGetter) {
        this.imageUrlGetter = imageUrlGetter;
    }

    public int getDefaultImg() {
        return defaultImg;
    }

    public SpannableProcessor getSpannableProcessor() {
        return spannableProcessor;
    }

    public void setSpannableProcessor(SpannableProcessor spannableProcessor) {
        this.spannableProcessor = spannableProcessor;
    }
}
