/*
 * Maps StudyStat objects to and from the StudyStat table for DBFlow. bindToContentValues writes
 * the four fields, and loadFromCursor reads back those present in the cursor. The key clause and
 * its arguments locate a row by userId alone.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Reads and writes StudyStat rows of the StudyStat table (what DBFlow generates for it). */
public final class StudyStat_Adapter extends ModelAdapter<StudyStat> {

    public StudyStat_Adapter(DatabaseHolder holder, DatabaseDefinition database) {
        super(holder, database);
    }

    @Override
    public Class<StudyStat> getModelClass() {
        return StudyStat.class;
    }

    @Override
    public String getTableName() {
        return "StudyStat";
    }

    @Override
    public String getCreationQuery() {
        // userId is the only key column, so the table keeps one statistics row per user. The three
        // counts are plain INTEGER columns.
        return "CREATE TABLE IF NOT EXISTS `StudyStat`(`userId` TEXT, `studyDays` INTEGER, `totalStudyMinutes` INTEGER, `studyCourse` INTEGER, PRIMARY KEY(`userId`))";
    }

    @Override
    public void bindToContentValues(ContentValues values, StudyStat model) {
        values.put("userId", model.getUserId());
        values.put("studyDays", model.getStudyDays());
        values.put("totalStudyMinutes", model.getTotalStudyMinutes());
        values.put("studyCourse", model.getStudyCourse());
    }

    @Override
    public void loadFromCursor(Cursor cursor, StudyStat model) {
        {
            // Index -1 means the cursor lacks this column, and the field is left unchanged. The
            // same check guards every column below.
            int index = cursor.getColumnIndex("userId");
            if (index >= 0) {
                model.setUserId(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("studyDays");
            if (index >= 0) {
                model.setStudyDays(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("totalStudyMinutes");
            if (index >= 0) {
                model.setTotalStudyMinutes(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("studyCourse");
            if (index >= 0) {
                model.setStudyCourse(cursor.getInt(index));
            }
        }
    }

    @Override
    public StudyStat newInstance() {
        return new StudyStat();
    }

    @Override
    public String getPrimaryKeyClause() {
        return "`userId` = ?";
    }

    @Override
    public String[] getPrimaryKeyArgs(StudyStat model) {
        // One argument for the single placeholder in the key clause. A null userId becomes the
        // text "null" through String.valueOf.
        return new String[]{String.valueOf(model.getUserId())};
    }
}
