package com.nd.cloudoffice.product.widget.Tag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag cloud of the product screens: the shared tag cloud.
 */
public class TagCloudLayout extends com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout {

    public TagCloudLayout(Context context) {
        super(context);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
