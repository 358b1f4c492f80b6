/*
 * Turns an image tag met during HTML-to-span conversion into an image span, optionally paired with
 * a click span. handleTagNode reads src, width and height, then asks the view's Config for a URL
 * rewriter and a placeholder resource. It passes the source, placeholder id and pixel size to an
 * ImageGetter, sizes the returned Drawable, and pushes the spans over an appended object
 * replacement character. One ImageGetter always returns the placeholder resource. The other loads
 * the image synchronously through Universal Image Loader with memory and disk caching, and falls
 * back to the placeholder when no bitmap comes back.
 */
package com.nd.android.sdp.im.boxparser.library.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.span.ImageClickSpan;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderFixUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

public class ImageLoaderHandler extends TagNodeHandler {
    private final ImageGetter imageGetter;
    /**
     * Supplies the context for dp conversion and the Config lookup. Its current width feeds both
     * the URL rewrite and the choice of bounds.
     */
    private View view;

    public ImageLoaderHandler(View pView, ImageGetter imageGetter) {
        this.view = pView;
        this.imageGetter = imageGetter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack stackBuilder) {
        String attrSrc = node.getAttributeByName("src");

        String attrWidth = node.getAttributeByName("width");
        int width = 0;
        if (!TextUtils.isEmpty(attrWidth)) {
            try {
                // The value is a plain number or ends in a two-character unit, e.g. "100px" gives 100,
                // which is then converted from dp to px. If parsing fails, the size stays 0.
                width = Integer.parseInt(Character.isDigit(attrWidth.charAt(attrWidth.length() - 1)) ? attrWidth : attrWidth.substring(0, Math.max(0, attrWidth.length() - 2)));
                width = (int) Utils.dp2px(view.getContext(), width);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String attrHeight = node.getAttributeByName("height");
        int height = 0;
        if (!TextUtils.isEmpty(attrHeight)) {
            try {
                // This parses the same way as width. "50dp" gives 50, but "5%" loses two
                // characters and leaves an empty string, so the NumberFormatException keeps height
                // at 0.
                height = Integer.parseInt(Character.isDigit(attrHeight.charAt(attrHeight.length() - 1)) ? attrHeight : attrHeight.substring(0, Math.max(0, attrHeight.length() - 2)));
                // The cast truncates any fractional pixel result.
                height = (int) Utils.dp2px(view.getContext(), height);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // object replacement character that carries the image span
        builder.append("\uFFFC");
        // Here 0 means no placeholder has been chosen yet. A nonzero id from the URL getter takes
        // priority over the Config default.
        int defaultImgId = 0;
        ImageUrlGetter imageUrlGetter = Config.getConfig(view).getImageUrlGetter();
        if (imageUrlGetter != null && !TextUtils.isEmpty(attrSrc)) {
            defaultImgId = imageUrlGetter.getDefaultImg(attrSrc);
            // The rewriter receives the view's current width, which is 0 before the view is laid
            // out.
            attrSrc = imageUrlGetter.getImageUrl(attrSrc, view.getWidth());
        }

        if (defaultImgId == 0) {
            defaultImgId = Config.getConfig(view).getDefaultImg();
        }

        // True when the view is not measured yet (width 0) or is at least as wide as the image. In
        // that case the parsed width and height become the bounds when both are set. Otherwise the
        // bounds come from the intrinsic width and height minus 1.
        boolean isLessThanFullScreen = view.getWidth() == 0 || view.getWidth() >= width;

        Drawable drawable = this.imageGetter.getDrawable(attrSrc, defaultImgId, width, height);
        // Example: with a view width of 720 and a parsed size of 300 by 200, the bounds become 300
        // by 200. With a view width of 200, or when either size is missing, the bounds fall back
        // to the intrinsic size.
        if (isLessThanFullScreen && width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 1, drawable.getIntrinsicHeight() - 1);
        }


        // The span runs from start to the new end of the builder, so it covers the appended
        // replacement character.
        stackBuilder.pushSpan(new ImageSpan(drawable), start, builder.length());

        // An image with data-href also gets a click span over the same range, pushed after the
        // image span.
        String dataHref = node.getAttributeByName("data-href");
        if (!TextUtils.isEmpty(dataHref)) {
            ImageClickSpan imgLink = new ImageClickSpan(dataHref);
            stackBuilder.pushSpan(imgLink, start, builder.length());
        }


    }


    /**
     * The width and height passed in are already in pixels, and each is 0 when unknown.
     */
    public static interface ImageGetter {
        Drawable getDrawable(String src, int defaultImgId, int width, int height);
    }

    public static class DefaultDrawableGetter implements ImageGetter {
        private final Context context;

        public DefaultDrawableGetter(Context context) {
            this.context = context;
        }

        @Override
        public Drawable getDrawable(String src, int defaultImgId, int width, int height) {
            // The source and size are ignored; only the placeholder resource is returned.
            return ContextCompat.getDrawable(context, defaultImgId);
        }
    }

    public static class NetDrawableGetter implements ImageGetter {
        private final Context context;

        public NetDrawableGetter(Context context) {
            this.context = context;
        }

        @Override
        public Drawable getDrawable(String src, int defaultImgId, int width, int height) {
            ImageSize imageSize = new ImageSize(width, height);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            // This blocks the calling thread until loading finishes. A null result falls back to
            // the placeholder resource below.
            Bitmap bitmap = ImageLoaderFixUtils.loadImageSyncFix(src, imageSize, options);
            Drawable drawable;
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            } else {
                drawable = ContextCompat.getDrawable(context, defaultImgId);
            }
            return drawable;
        }
    }


}
