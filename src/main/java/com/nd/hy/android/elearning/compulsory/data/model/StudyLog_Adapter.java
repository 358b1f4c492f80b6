/*
 * Maps StudyLog objects to and from rows of the StudyLog table for DBFlow. On write,
 * bindToContentValues puts each of the eight fields under its column name. On read, loadFromCursor
 * fills only the fields whose columns the cursor contains. Rows are found by taskId, userId and
 * studyDate. The two boolean fields have no SQLite type of their own, so they are stored as
 * INTEGER 1 or 0 and decoded on load.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Reads and writes StudyLog rows of the StudyLog table (what DBFlow generates for it). */
public final class StudyLog_Adapter extends ModelAdapter<StudyLog> {

    public StudyLog_Adapter(DatabaseHolder holder, DatabaseDefinition database) {
        super(holder, database);
    }

    @Override
    public Class<StudyLog> getModelClass() {
        return StudyLog.class;
    }

    @Override
    public String getTableName() {
        return "StudyLog";
    }

    @Override
    public String getCreationQuery() {
        // weekTask and weekTaskFinish are INTEGER columns because SQLite has no boolean type.
        // studyDate is TEXT and is one of the three key columns.
        return "CREATE TABLE IF NOT EXISTS `StudyLog`(`taskId` TEXT, `userId` TEXT, `studyDate` TEXT, `studyDuration` INTEGER, `dailyTaskIsFinish` INTEGER, `weekTask` INTEGER, `weekTaskFinish` INTEGER, `sortNumber` INTEGER, PRIMARY KEY(`taskId`, `userId`, `studyDate`))";
    }

    @Override
    public void bindToContentValues(ContentValues values, StudyLog model) {
        values.put("taskId", model.getTaskId());
        values.put("userId", model.getUserId());
        values.put("studyDate", model.getStudyDate());
        values.put("studyDuration", model.getStudyDuration());
        values.put("dailyTaskIsFinish", model.getDailyTaskIsFinish());
        // true becomes 1 and false becomes 0. loadFromCursor reverses this with != 0, so any
        // non-zero stored value reads back as true.
        values.put("weekTask", model.isWeekTask() ? 1 : 0);
        values.put("weekTaskFinish", model.isWeekTaskFinish() ? 1 : 0);
        values.put("sortNumber", model.getSortNumber());
    }

    @Override
    public void loadFromCursor(Cursor cursor, StudyLog model) {
        {
            // A column left out of the cursor gives index -1, and the field keeps its previous
            // value. The same guard applies to every column below.
            int index = cursor.getColumnIndex("taskId");
            if (index >= 0) {
                model.setTaskId(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("userId");
            if (index >= 0) {
                model.setUserId(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("studyDate");
            if (index >= 0) {
                model.setStudyDate(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("studyDuration");
            if (index >= 0) {
                model.setStudyDuration(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("dailyTaskIsFinish");
            if (index >= 0) {
                model.setDailyTaskIsFinish(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("weekTask");
            if (index >= 0) {
                model.setWeekTask(cursor.getInt(index) != 0);
            }
        }
        {
            int index = cursor.getColumnIndex("weekTaskFinish");
            if (index >= 0) {
                model.setWeekTaskFinish(cursor.getInt(index) != 0);
            }
        }
        {
            int index = cursor.getColumnIndex("sortNumber");
            if (index >= 0) {
                model.setSortNumber(cursor.getInt(index));
            }
        }
    }

    @Override
    public StudyLog newInstance() {
        return new StudyLog();
    }

    @Override
    public String getPrimaryKeyClause() {
        return "`taskId` = ? AND `userId` = ? AND `studyDate` = ?";
    }

    @Override
    public String[] getPrimaryKeyArgs(StudyLog model) {
        // The arguments follow the clause's order: taskId, userId, studyDate. String.valueOf
        // renders a null one as the text "null".
        return new String[]{String.valueOf(model.getTaskId()), String.valueOf(model.getUserId()), String.valueOf(model.getStudyDate())};
    }
}
