/*
 * Stores a list of RankReportInfo.RankReportItem in one String column for DBFlow. ConvertUtils
 * serializes the whole list on write and rebuilds it on read.
 */
package com.nd.hy.android.elearning.compulsory.data.model.converter;

import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

public class RankReportInfoConverter extends TypeConverter<String, List<RankReportInfo.RankReportItem>> {

    @Override public String getDBValue(List<RankReportInfo.RankReportItem> itemList) {
        return ConvertUtils.getDBValue(itemList);
    }

    @Override public List<RankReportInfo.RankReportItem> getModelValue(String data) {
        // A List's element type is erased at runtime, so the element class goes to the
        // list-specific helper to rebuild the items.
        return ConvertUtils.getModelListValue(data, RankReportInfo.RankReportItem.class);
    }
}
