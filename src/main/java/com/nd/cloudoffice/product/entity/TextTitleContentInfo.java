package com.nd.cloudoffice.product.entity;

/**
 * One cell of the product's full info grid: a title and its content.
 */
public class TextTitleContentInfo {

    private String mTitle;
    private String mContent;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }
}
