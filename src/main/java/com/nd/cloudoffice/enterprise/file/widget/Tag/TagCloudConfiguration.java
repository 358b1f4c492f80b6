package com.nd.cloudoffice.enterprise.file.widget.Tag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spacings of a tag cloud: between lines and between tags, and the least height of a tag, in
 * pixels (8dp, 8dp and 32dp).
 */
public class TagCloudConfiguration {
    private final int mLineSpacing;
    private final int mTagSpacing;
    private final int mMinHeight;

    public TagCloudConfiguration(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        mLineSpacing = (int) (8 * density);
        mTagSpacing = (int) (8 * density);
        mMinHeight = (int) (32 * density);
    }

    public int getLineSpacing() {
        return mLineSpacing;
    }

    public int getTagSpacing() {
        return mTagSpacing;
    }

    public int getMinHeight() {
        return mMinHeight;
    }
}
