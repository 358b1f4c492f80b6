package com.nd.cloudoffice.contractmanagement.widget.Tag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag cloud of the contract screens: the shared tag cloud, taking the contract's own
 * TagItemClickListener.
 */
public class TagCloudLayout extends com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout {

    public TagCloudLayout(Context context) {
        super(context);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClickListener(final com.nd.cloudoffice.contractmanagement.utils.TagItemClickListener listener) {
        super.setItemClickListener(new TagItemClickListener() {
            @Override
            public void itemClick(int pos) {
                listener.itemClick(pos);
            }
        });
    }
}
