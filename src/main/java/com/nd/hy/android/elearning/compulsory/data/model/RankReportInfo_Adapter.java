/*
 * Maps RankReportInfo to the RankReportInfo table. Scalar fields go to columns one to one. The
 * list of daily items passes through the adapter's RankReportInfoConverter, which turns it into
 * one text value on write and back into a list on read. Rows are keyed and found by userId,
 * ReportType and type.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.nd.hy.android.elearning.compulsory.data.model.converter.RankReportInfoConverter;

/** Reads and writes RankReportInfo rows of the RankReportInfo table (what DBFlow generates for it). */
public final class RankReportInfo_Adapter extends ModelAdapter<RankReportInfo> {
    /**
     * This one converter instance serves every bind and load done by this adapter.
     */
    private final RankReportInfoConverter rankReportInfoConverter = new RankReportInfoConverter();

    public RankReportInfo_Adapter(DatabaseHolder holder, DatabaseDefinition database) {
        super(holder, database);
    }

    @Override
    public Class<RankReportInfo> getModelClass() {
        return RankReportInfo.class;
    }

    @Override
    public String getTableName() {
        return "RankReportInfo";
    }

    @Override
    public String getCreationQuery() {
        // The period column is spelled ReportType with a capital R, and every reference to it here
        // and in RankReportInfo_Table uses that spelling. The day list lives in a TEXT column, so
        // SQL cannot query its individual items.
        return "CREATE TABLE IF NOT EXISTS `RankReportInfo`(`userId` TEXT, `ReportType` INTEGER, `type` INTEGER, `listRankReport` TEXT, PRIMARY KEY(`userId`, `ReportType`, `type`))";
    }

    @Override
    public void bindToContentValues(ContentValues values, RankReportInfo model) {
        values.put("userId", model.getUserId());
        values.put("ReportType", model.getReportType());
        values.put("type", model.getType());
        // The whole day list becomes one TEXT value, so saving again overwrites the stored list as
        // a whole instead of merging items.
        values.put("listRankReport", rankReportInfoConverter.getDBValue(model.getListRankReport()));
    }

    @Override
    public void loadFromCursor(Cursor cursor, RankReportInfo model) {
        {
            int index = cursor.getColumnIndex("userId");
            if (index >= 0) {
                model.setUserId(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("ReportType");
            if (index >= 0) {
                model.setReportType(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("type");
            if (index >= 0) {
                model.setType(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("listRankReport");
            if (index >= 0) {
                // The stored text is whatever getDBValue produced, so reading it back depends on
                // the same converter.
                model.setListRankReport(rankReportInfoConverter.getModelValue(cursor.getString(index)));
            }
        }
    }

    @Override
    public RankReportInfo newInstance() {
        return new RankReportInfo();
    }

    @Override
    public String getPrimaryKeyClause() {
        return "`userId` = ? AND `ReportType` = ? AND `type` = ?";
    }

    @Override
    public String[] getPrimaryKeyArgs(RankReportInfo model) {
        // For example, the user's own line of a monthly report gives the user id, "2" and "1", in
        // the order of the key clause above.
        return new String[]{String.valueOf(model.getUserId()), String.valueOf(model.getReportType()), String.valueOf(model.getType())};
    }
}
