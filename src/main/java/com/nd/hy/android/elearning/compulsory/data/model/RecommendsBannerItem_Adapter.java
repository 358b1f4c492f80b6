/*
 * Maps RecommendsBannerItem objects to and from SQLite rows for DBFlow's ModelAdapter. On write,
 * bindToContentValues copies all seven fields into named columns. On read, loadFromCursor copies
 * back whichever of those columns the cursor holds. getPrimaryKeyClause and getPrimaryKeyArgs
 * identify a row by userId and sortNumber. The column names in the creation query, the bind and
 * load methods, and RecommendsBannerItem_Table must stay the same strings, or values land in the
 * wrong column or are skipped on load.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Reads and writes RecommendsBannerItem rows of the RecommendsBannerItem table (what DBFlow generates for it). */
public final class RecommendsBannerItem_Adapter extends ModelAdapter<RecommendsBannerItem> {

    public RecommendsBannerItem_Adapter(DatabaseHolder holder, DatabaseDefinition database) {
        super(holder, database);
    }

    @Override
    public Class<RecommendsBannerItem> getModelClass() {
        return RecommendsBannerItem.class;
    }

    @Override
    public String getTableName() {
        return "RecommendsBannerItem";
    }

    @Override
    public String getCreationQuery() {
        // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a column added here
        // does not reach a table already created. The composite key stops a second item with the
        // same userId and sortNumber from sitting beside the first.
        return "CREATE TABLE IF NOT EXISTS `RecommendsBannerItem`(`userId` TEXT, `sortNumber` INTEGER, `channel` TEXT, `linkId` INTEGER, `title` TEXT, `logoUrl` TEXT, `appUrl` TEXT, PRIMARY KEY(`userId`, `sortNumber`))";
    }

    @Override
    public void bindToContentValues(ContentValues values, RecommendsBannerItem model) {
        values.put("userId", model.getUserId());
        values.put("sortNumber", model.getSortNumber());
        values.put("channel", model.getChannel());
        values.put("linkId", model.getLinkId());
        values.put("title", model.getTitle());
        values.put("logoUrl", model.getLogoUrl());
        values.put("appUrl", model.getAppUrl());
    }

    @Override
    public void loadFromCursor(Cursor cursor, RecommendsBannerItem model) {
        {
            // getColumnIndex returns -1 for a column the query did not select. The index >= 0
            // check then leaves that field at whatever the model already held, so a partial
            // projection still loads. Every block below applies the same check.
            int index = cursor.getColumnIndex("userId");
            if (index >= 0) {
                model.setUserId(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("sortNumber");
            if (index >= 0) {
                model.setSortNumber(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("channel");
            if (index >= 0) {
                model.setChannel(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("linkId");
            if (index >= 0) {
                model.setLinkId(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("title");
            if (index >= 0) {
                model.setTitle(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("logoUrl");
            if (index >= 0) {
                model.setLogoUrl(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("appUrl");
            if (index >= 0) {
                model.setAppUrl(cursor.getString(index));
            }
        }
    }

    @Override
    public RecommendsBannerItem newInstance() {
        return new RecommendsBannerItem();
    }

    @Override
    public String getPrimaryKeyClause() {
        return "`userId` = ? AND `sortNumber` = ?";
    }

    @Override
    public String[] getPrimaryKeyArgs(RecommendsBannerItem model) {
        // The arguments follow the clause's order, userId then sortNumber. String.valueOf turns
        // the int into decimal text (sort number 3 gives "3") and turns a null userId into the
        // text "null".
        return new String[]{String.valueOf(model.getUserId()), String.valueOf(model.getSortNumber())};
    }
}
