/*
 * Maps RankChangeinfo to the RankChangeinfo table. It declares eight columns keyed on userId,
 * rank_change_type and rankType, binds values from the getters, and reads them back column by
 * column from a cursor. Rows are found again through a three-part key clause. Only the period
 * column uses the underscored name rank_change_type; the other columns use the field names, and
 * RankChangeinfo_Table uses the same spellings.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Reads and writes RankChangeinfo rows of the RankChangeinfo table (what DBFlow generates for it). */
public final class RankChangeinfo_Adapter extends ModelAdapter<RankChangeinfo> {

    public RankChangeinfo_Adapter(DatabaseHolder holder, DatabaseDefinition database) {
        super(holder, database);
    }

    @Override
    public Class<RankChangeinfo> getModelClass() {
        return RankChangeinfo.class;
    }

    @Override
    public String getTableName() {
        return "RankChangeinfo";
    }

    @Override
    public String getCreationQuery() {
        // The three-column key allows one row per user, period and ranking kind. A second record
        // with the same three values addresses that same row rather than a new one.
        return "CREATE TABLE IF NOT EXISTS `RankChangeinfo`(`userId` TEXT, `rank_change_type` INTEGER, `rankType` INTEGER, `rankNum` INTEGER, `upOrDown` INTEGER, `userTotal` INTEGER, `studyTime` REAL, `rankListTitle` TEXT, PRIMARY KEY(`userId`, `rank_change_type`, `rankType`))";
    }

    @Override
    public void bindToContentValues(ContentValues values, RankChangeinfo model) {
        values.put("userId", model.getUserId());
        // This name must match the creation query, loadFromCursor and the key clause. The
        // camelCase spelling rankChangeType names no column in this table.
        values.put("rank_change_type", model.getRankChangeType());
        values.put("rankType", model.getRankType());
        values.put("rankNum", model.getRankNum());
        values.put("upOrDown", model.getUpOrDown());
        values.put("userTotal", model.getUserTotal());
        // The double goes into the REAL column declared for studyTime.
        values.put("studyTime", model.getStudyTime());
        values.put("rankListTitle", model.getRankListTitle());
    }

    @Override
    public void loadFromCursor(Cursor cursor, RankChangeinfo model) {
        {
            // Columns are looked up by name, so their order in the cursor does not matter. Any
            // column missing from the projection (index -1) leaves that field of the model
            // unchanged.
            int index = cursor.getColumnIndex("userId");
            if (index >= 0) {
                model.setUserId(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("rank_change_type");
            if (index >= 0) {
                model.setRankChangeType(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("rankType");
            if (index >= 0) {
                model.setRankType(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("rankNum");
            if (index >= 0) {
                model.setRankNum(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("upOrDown");
            if (index >= 0) {
                model.setUpOrDown(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("userTotal");
            if (index >= 0) {
                model.setUserTotal(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("studyTime");
            if (index >= 0) {
                model.setStudyTime(cursor.getDouble(index));
            }
        }
        {
            int index = cursor.getColumnIndex("rankListTitle");
            if (index >= 0) {
                model.setRankListTitle(cursor.getString(index));
            }
        }
    }

    @Override
    public RankChangeinfo newInstance() {
        return new RankChangeinfo();
    }

    @Override
    public String getPrimaryKeyClause() {
        // The placeholders are filled in this order, userId, then rank_change_type, then rankType,
        // and getPrimaryKeyArgs must keep the same order.
        return "`userId` = ? AND `rank_change_type` = ? AND `rankType` = ?";
    }

    @Override
    public String[] getPrimaryKeyArgs(RankChangeinfo model) {
        // The ints are passed as decimal text. For example, a user's weekly company ranking gives
        // the user id, "1" and "1", and SQLite converts the text to integers to compare it with
        // the INTEGER columns.
        return new String[]{String.valueOf(model.getUserId()), String.valueOf(model.getRankChangeType()), String.valueOf(model.getRankType())};
    }
}
