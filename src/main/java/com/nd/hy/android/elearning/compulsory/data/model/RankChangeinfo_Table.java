/*
 * Exposes the RankChangeinfo columns as typed Properties for DBFlow queries. Each string is the
 * exact column name, so rankChangeType points at rank_change_type while the other properties share
 * their field's name. A lookup of one stored ranking combines userId, rankChangeType and rankType,
 * the three parts of the table's key.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the RankChangeinfo table (what DBFlow generates for RankChangeinfo). */
public final class RankChangeinfo_Table {
    public static final Property<String> userId = new Property<String>(RankChangeinfo.class, "userId");
    public static final Property<Integer> rankChangeType = new Property<Integer>(RankChangeinfo.class, "rank_change_type");
    public static final Property<Integer> rankType = new Property<Integer>(RankChangeinfo.class, "rankType");
    public static final Property<Integer> rankNum = new Property<Integer>(RankChangeinfo.class, "rankNum");
    public static final Property<Integer> upOrDown = new Property<Integer>(RankChangeinfo.class, "upOrDown");
    public static final Property<Integer> userTotal = new Property<Integer>(RankChangeinfo.class, "userTotal");
    public static final Property<Double> studyTime = new Property<Double>(RankChangeinfo.class, "studyTime");
    public static final Property<String> rankListTitle = new Property<String>(RankChangeinfo.class, "rankListTitle");

    private RankChangeinfo_Table() {
    }
}
