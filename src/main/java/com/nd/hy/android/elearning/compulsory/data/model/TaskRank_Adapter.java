/*
 * Maps TaskRank objects to rows of a table whose primary key spans seven columns: projectId,
 * loginUserId, taskId, dateType, rankType, isSelf and userId. bindToContentValues and
 * loadFromCursor move all twelve fields by column name, turning isSelf into 1 or 0 and back.
 * getPrimaryKeyArgs builds the seven key values in the same order as the placeholders in
 * getPrimaryKeyClause. Rows for the same user are thus kept apart per project, login user, task,
 * date type, rank type and isSelf flag.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Reads and writes TaskRank rows of the TaskRank table (what DBFlow generates for it). */
public final class TaskRank_Adapter extends ModelAdapter<TaskRank> {

    public TaskRank_Adapter(DatabaseHolder holder, DatabaseDefinition database) {
        super(holder, database);
    }

    @Override
    public Class<TaskRank> getModelClass() {
        return TaskRank.class;
    }

    @Override
    public String getTableName() {
        return "TaskRank";
    }

    /**
     * Five of the key columns hold values that JSON never sets (projectId, loginUserId, dateType,
     * rankType, isSelf), so entries that differ only in those caller-set fields are stored as
     * separate rows.
     */
    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `TaskRank`(`projectId` INTEGER, `loginUserId` TEXT, `taskId` TEXT, `dateType` INTEGER, `rankType` INTEGER, `isSelf` INTEGER, `userId` TEXT, `userName` TEXT, `rankNum` INTEGER, `studyRate` REAL, `studyHours` REAL, `updateTime` TEXT, PRIMARY KEY(`projectId`, `loginUserId`, `taskId`, `dateType`, `rankType`, `isSelf`, `userId`))";
    }

    @Override
    public void bindToContentValues(ContentValues values, TaskRank model) {
        values.put("projectId", model.getProjectId());
        values.put("loginUserId", model.getLoginUserId());
        values.put("taskId", model.getTaskId());
        values.put("dateType", model.getDateType());
        values.put("rankType", model.getRankType());
        // Written as 1 or 0 so the stored value matches the "1" or "0" text that getPrimaryKeyArgs
        // binds for it.
        values.put("isSelf", model.isSelf() ? 1 : 0);
        values.put("userId", model.getUserId());
        values.put("userName", model.getUserName());
        values.put("rankNum", model.getRankNum());
        // getStudyRate may return null, in which case the column gets NULL.
        values.put("studyRate", model.getStudyRate());
        values.put("studyHours", model.getStudyHours());
        values.put("updateTime", model.getUpdateTime());
    }

    @Override
    public void loadFromCursor(Cursor cursor, TaskRank model) {
        {
            int index = cursor.getColumnIndex("projectId");
            if (index >= 0) {
                model.setProjectId(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("loginUserId");
            if (index >= 0) {
                model.setLoginUserId(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("taskId");
            if (index >= 0) {
                model.setTaskId(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("dateType");
            if (index >= 0) {
                model.setDateType(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("rankType");
            if (index >= 0) {
                model.setRankType(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("isSelf");
            if (index >= 0) {
                // Any non-zero value reads back as true, so the 1 written by bindToContentValues
                // returns as true.
                model.setSelf(cursor.getInt(index) != 0);
            }
        }
        {
            int index = cursor.getColumnIndex("userId");
            if (index >= 0) {
                model.setUserId(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("userName");
            if (index >= 0) {
                model.setUserName(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("rankNum");
            if (index >= 0) {
                model.setRankNum(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("studyRate");
            if (index >= 0) {
                // isNull is checked first so a NULL studyRate becomes null on the model rather
                // than a number; studyHours has no such check.
                model.setStudyRate(cursor.isNull(index) ? null : cursor.getDouble(index));
            }
        }
        {
            int index = cursor.getColumnIndex("studyHours");
            if (index >= 0) {
                model.setStudyHours(cursor.getDouble(index));
            }
        }
        {
            int index = cursor.getColumnIndex("updateTime");
            if (index >= 0) {
                model.setUpdateTime(cursor.getString(index));
            }
        }
    }

    @Override
    public TaskRank newInstance() {
        return new TaskRank();
    }

    @Override
    public String getPrimaryKeyClause() {
        // Seven placeholders, each bound by position to the element at the same position in
        // getPrimaryKeyArgs.
        return "`projectId` = ? AND `loginUserId` = ? AND `taskId` = ? AND `dateType` = ? AND `rankType` = ? AND `isSelf` = ? AND `userId` = ?";
    }

    /**
     * Example: projectId 3, loginUserId "u1", taskId "-1", dateType 2, rankType 1, isSelf true and
     * userId "u1" give {"3", "u1", "-1", "2", "1", "1", "u1"}. A null string field becomes the
     * text "null".
     */
    @Override
    public String[] getPrimaryKeyArgs(TaskRank model) {
        return new String[]{String.valueOf(model.getProjectId()), String.valueOf(model.getLoginUserId()), String.valueOf(model.getTaskId()), String.valueOf(model.getDateType()), String.valueOf(model.getRankType()), model.isSelf() ? "1" : "0", String.valueOf(model.getUserId())};
    }
}
