/*
 * Base detail page for an audio or video favourite. Subclasses supply the attachment view and its
 * FrameLayout parameters, and the addContent hook adds that view to the container the base page
 * passes in. setTopbarContent fills the header's icon, title and time by looking up views in the
 * page's layout, so it has to run after that layout is set.
 */
package com.nd.module_collections.ui.activity;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

/**
 * The detail page of an audio or video favourite: the page's attachment view, placed with the
 * page's own layout parameters, under the favourite's header.
 */
public abstract class CollectionsMultiMediaBaseDetailActivity extends CollectionsBaseDetailActivity {

    @Override
    protected void addContent(ViewGroup container) {
        View content = getContentView();
        // A subclass may return null; the container is then left without content and
        // getLayoutParams is not asked.
        if (content != null) {
            container.addView(content, getLayoutParams());
        }
    }

    protected abstract View getContentView();

    protected abstract FrameLayout.LayoutParams getLayoutParams();

    /**
     * createTime is milliseconds since the epoch, as Date takes it, and is shown in the device's
     * time zone as year-month-day and 24-hour time.
     */
    protected void setTopbarContent(String icon, String title, long createTime) {
        ImageView ivIcon = (ImageView) findViewById(R.id.collections_top_icon);
        // With a null icon or an image loader not yet set up, the icon view keeps whatever image
        // it already had.
        if (icon != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(icon, ivIcon);
        }
        ((TextView) findViewById(R.id.collections_top_title)).setText(title);
        ((TextView) findViewById(R.id.collections_top_time))
                .setText(DateFormat.format("yyyy-MM-dd HH:mm", new Date(createTime)));
    }
}
