/*
 * Gives one typed Property handle per column of the RecommendsBannerItem table, so DBFlow queries
 * can name columns without string literals. Each name must match the column in the adapter's
 * creation query exactly.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the RecommendsBannerItem table (what DBFlow generates for RecommendsBannerItem). */
public final class RecommendsBannerItem_Table {
    public static final Property<String> userId = new Property<String>(RecommendsBannerItem.class, "userId");
    public static final Property<Integer> sortNumber = new Property<Integer>(RecommendsBannerItem.class, "sortNumber");
    public static final Property<String> channel = new Property<String>(RecommendsBannerItem.class, "channel");
    public static final Property<Integer> linkId = new Property<Integer>(RecommendsBannerItem.class, "linkId");
    public static final Property<String> title = new Property<String>(RecommendsBannerItem.class, "title");
    public static final Property<String> logoUrl = new Property<String>(RecommendsBannerItem.class, "logoUrl");
    public static final Property<String> appUrl = new Property<String>(RecommendsBannerItem.class, "appUrl");

    /**
     * Private, so the class is used only through its static fields.
     */
    private RecommendsBannerItem_Table() {
    }
}
