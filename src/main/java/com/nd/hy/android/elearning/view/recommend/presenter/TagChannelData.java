/*
 * Carries the channel, recommend id, catalog id and sort type that the presenter posts on the
 * event bus. It has no setters, so all four values are fixed in the constructor.
 */
package com.nd.hy.android.elearning.view.recommend.presenter;

public class TagChannelData {

    private String channelType;

    private String recommendId;

    private String recommendCatalogId;

    private int linkSortType;

    /**
     * The ids are stored exactly as passed, so null or empty text passes through unchanged.
     */
    public TagChannelData(String channelType, String recommend_id, String recommend_catalog_id, int linkSortType) {
        this.channelType = channelType;
        this.recommendId = recommend_id;
        this.recommendCatalogId = recommend_catalog_id;
        this.linkSortType = linkSortType;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public String getRecommendCatalogId() {
        return recommendCatalogId;
    }

    public int getLinkSortType() {
        return linkSortType;
    }
}
