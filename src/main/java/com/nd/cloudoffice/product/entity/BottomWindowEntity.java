/*
 * Plain holder pairing a text content with a checked index; the setters store values without
 * checking the index range.
 */
package com.nd.cloudoffice.product.entity;

public class BottomWindowEntity {
    private String mContent;
    private int mCheckedIndex;

    public int getmCheckedIndex() {
        return mCheckedIndex;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmCheckedIndex(int mCheckedIndex) {
        this.mCheckedIndex = mCheckedIndex;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }
}
