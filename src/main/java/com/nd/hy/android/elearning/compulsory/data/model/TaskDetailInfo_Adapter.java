/*
 * Maps TaskDetailInfo objects to and from rows of one SQLite table keyed by taskId.
 * getCreationQuery declares the fourteen columns, and bindToContentValues writes each getter's
 * value under its column name. loadFromCursor copies back, through the matching setters, whichever
 * of those columns a cursor holds. getPrimaryKeyClause and getPrimaryKeyArgs together pick out a
 * single row by taskId. The same column names appear as literals in each of these methods and in
 * TaskDetailInfo_Table, so renaming or adding a column means changing all of them together.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Reads and writes TaskDetailInfo rows of the TaskDetailInfo table (what DBFlow generates for it). */
public final class TaskDetailInfo_Adapter extends ModelAdapter<TaskDetailInfo> {

    /**
     * Passes the holder and database definition to ModelAdapter as they are; the adapter keeps no
     * state of its own.
     */
    public TaskDetailInfo_Adapter(DatabaseHolder holder, DatabaseDefinition database) {
        super(holder, database);
    }

    @Override
    public Class<TaskDetailInfo> getModelClass() {
        return TaskDetailInfo.class;
    }

    @Override
    public String getTableName() {
        return "TaskDetailInfo";
    }

    /**
     * IF NOT EXISTS makes the statement do nothing when the table already exists, so it will not
     * add new columns to an older table. Rows are told apart by taskId alone.
     */
    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `TaskDetailInfo`(`taskId` TEXT, `title` TEXT, `description` TEXT, `taskType` INTEGER, `requireType` INTEGER, `studyFreq` INTEGER, `studyOrderType` INTEGER, `everytimeStudyMins` INTEGER, `courseCount` INTEGER, `examCount` INTEGER, `totalTaskHours` REAL, `timeLimitType` INTEGER, `timeLimitBegin` TEXT, `timeLimitEnd` TEXT, PRIMARY KEY(`taskId`))";
    }

    /**
     * Each key must stay spelled exactly as its column in getCreationQuery and loadFromCursor, or
     * the value will not round-trip.
     */
    @Override
    public void bindToContentValues(ContentValues values, TaskDetailInfo model) {
        values.put("taskId", model.getTaskId());
        values.put("title", model.getTitle());
        values.put("description", model.getDescription());
        values.put("taskType", model.getTaskType());
        values.put("requireType", model.getRequireType());
        values.put("studyFreq", model.getStudyFreq());
        values.put("studyOrderType", model.getStudyOrderType());
        values.put("everytimeStudyMins", model.getEverytimeStudyMins());
        values.put("courseCount", model.getCourseCount());
        values.put("examCount", model.getExamCount());
        values.put("totalTaskHours", model.getTotalTaskHours());
        values.put("timeLimitType", model.getTimeLimitType());
        values.put("timeLimitBegin", model.getTimeLimitBegin());
        values.put("timeLimitEnd", model.getTimeLimitEnd());
    }

    /**
     * Each block looks up a column by name and sets the field only when the index is 0 or more.
     * getColumnIndex returns -1 for a column the cursor lacks, so a query that selects, say, only
     * taskId and title leaves the other twelve fields as they were on the model.
     */
    @Override
    public void loadFromCursor(Cursor cursor, TaskDetailInfo model) {
        {
            int index = cursor.getColumnIndex("taskId");
            if (index >= 0) {
                model.setTaskId(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("title");
            if (index >= 0) {
                model.setTitle(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("description");
            if (index >= 0) {
                model.setDescription(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("taskType");
            if (index >= 0) {
                model.setTaskType(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("requireType");
            if (index >= 0) {
                model.setRequireType(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("studyFreq");
            if (index >= 0) {
                model.setStudyFreq(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("studyOrderType");
            if (index >= 0) {
                model.setStudyOrderType(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("everytimeStudyMins");
            if (index >= 0) {
                model.setEverytimeStudyMins(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("courseCount");
            if (index >= 0) {
                model.setCourseCount(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("examCount");
            if (index >= 0) {
                model.setExamCount(cursor.getInt(index));
            }
        }
        {
            // totalTaskHours is the only value read with getDouble, matching its REAL column; the
            // other numeric columns are read with getInt.
            int index = cursor.getColumnIndex("totalTaskHours");
            if (index >= 0) {
                model.setTotalTaskHours(cursor.getDouble(index));
            }
        }
        {
            int index = cursor.getColumnIndex("timeLimitType");
            if (index >= 0) {
                model.setTimeLimitType(cursor.getInt(index));
            }
        }
        {
            // Both time limit ends are kept as the stored text; nothing here parses them.
            int index = cursor.getColumnIndex("timeLimitBegin");
            if (index >= 0) {
                model.setTimeLimitBegin(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("timeLimitEnd");
            if (index >= 0) {
                model.setTimeLimitEnd(cursor.getString(index));
            }
        }
    }

    /**
     * Returns a blank model from the no-argument constructor, which loadFromCursor can fill.
     */
    @Override
    public TaskDetailInfo newInstance() {
        return new TaskDetailInfo();
    }

    /**
     * One placeholder, bound to the single element that getPrimaryKeyArgs returns.
     */
    @Override
    public String getPrimaryKeyClause() {
        return "`taskId` = ?";
    }

    /**
     * String.valueOf turns the id into text for the placeholder; a null taskId becomes the
     * four-character text "null".
     */
    @Override
    public String[] getPrimaryKeyArgs(TaskDetailInfo model) {
        return new String[]{String.valueOf(model.getTaskId())};
    }
}
