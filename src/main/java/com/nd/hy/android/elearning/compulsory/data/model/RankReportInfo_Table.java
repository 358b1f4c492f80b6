/*
 * Lists the RankReportInfo columns as typed Properties for DBFlow queries. reportType maps to the
 * column spelled ReportType. listRankReport is a String property because the day list is stored as
 * text, so a condition on it compares only that text.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the RankReportInfo table (what DBFlow generates for RankReportInfo). */
public final class RankReportInfo_Table {
    public static final Property<String> userId = new Property<String>(RankReportInfo.class, "userId");
    public static final Property<Integer> reportType = new Property<Integer>(RankReportInfo.class, "ReportType");
    public static final Property<Integer> type = new Property<Integer>(RankReportInfo.class, "type");
    public static final Property<String> listRankReport = new Property<String>(RankReportInfo.class, "listRankReport");

    private RankReportInfo_Table() {
    }
}
