/*
 * Maps TaskResource objects to rows keyed by taskId, userId and resourceId. Scalar fields are
 * written and read column by column. The two nested last-learnt objects go through a converter
 * pair: getDBValue turns each into the value for its TEXT column on write, and getModelValue turns
 * the column's string back into an object on read. The converters are created once per adapter and
 * reused for every row.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.nd.hy.android.elearning.compulsory.data.model.converter.LastLearnCourseVoConverter;
import com.nd.hy.android.elearning.compulsory.data.model.converter.LastLearnResourceVoConverter;

/** Reads and writes TaskResource rows of the TaskResource table (what DBFlow generates for it). */
public final class TaskResource_Adapter extends ModelAdapter<TaskResource> {
    /**
     * One instance of each converter per adapter, shared by bindToContentValues and loadFromCursor
     * so the same conversion runs both ways.
     */
    private final LastLearnCourseVoConverter lastLearnCourseVoConverter = new LastLearnCourseVoConverter();
    private final LastLearnResourceVoConverter lastLearnResourceVoConverter = new LastLearnResourceVoConverter();

    public TaskResource_Adapter(DatabaseHolder holder, DatabaseDefinition database) {
        super(holder, database);
    }

    @Override
    public Class<TaskResource> getModelClass() {
        return TaskResource.class;
    }

    @Override
    public String getTableName() {
        return "TaskResource";
    }

    @Override
    public String getCreationQuery() {
        // The three-column key lets one resource appear once per task and user. The nested objects
        // get TEXT columns rather than tables of their own.
        return "CREATE TABLE IF NOT EXISTS `TaskResource`(`taskId` TEXT, `userId` TEXT, `resourceId` TEXT, `channel` TEXT, `title` TEXT, `logoUrl` TEXT, `passHour` REAL, `userHour` REAL, `sortNumber` INTEGER, `lastLearnCourceVo` TEXT, `lastLearnResourceVo` TEXT, PRIMARY KEY(`taskId`, `userId`, `resourceId`))";
    }

    @Override
    public void bindToContentValues(ContentValues values, TaskResource model) {
        values.put("taskId", model.getTaskId());
        values.put("userId", model.getUserId());
        values.put("resourceId", model.getResourceId());
        values.put("channel", model.getChannel());
        values.put("title", model.getTitle());
        values.put("logoUrl", model.getLogoUrl());
        values.put("passHour", model.getPassHour());
        values.put("userHour", model.getUserHour());
        values.put("sortNumber", model.getSortNumber());
        // The nested objects are handed to the converters as they are, with no null check here,
        // and each converter's result is put as the column value.
        values.put("lastLearnCourceVo", lastLearnCourseVoConverter.getDBValue(model.getLastLearnCourceVo()));
        values.put("lastLearnResourceVo", lastLearnResourceVoConverter.getDBValue(model.getLastLearnResourceVo()));
    }

    /**
     * Follows the same pattern as the other adapters. A column the cursor lacks leaves its field
     * untouched, so a select of only the key columns keeps the nested objects as they were.
     */
    @Override
    public void loadFromCursor(Cursor cursor, TaskResource model) {
        {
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
            int index = cursor.getColumnIndex("resourceId");
            if (index >= 0) {
                model.setResourceId(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("channel");
            if (index >= 0) {
                model.setChannel(cursor.getString(index));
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
            int index = cursor.getColumnIndex("passHour");
            if (index >= 0) {
                // passHour and userHour are read with getDouble to match their REAL columns.
                model.setPassHour(cursor.getDouble(index));
            }
        }
        {
            int index = cursor.getColumnIndex("userHour");
            if (index >= 0) {
                model.setUserHour(cursor.getDouble(index));
            }
        }
        {
            int index = cursor.getColumnIndex("sortNumber");
            if (index >= 0) {
                model.setSortNumber(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("lastLearnCourceVo");
            if (index >= 0) {
                // The column is read as a string and passed straight to the converter, with no
                // null check here.
                model.setLastLearnCourceVo(lastLearnCourseVoConverter.getModelValue(cursor.getString(index)));
            }
        }
        {
            int index = cursor.getColumnIndex("lastLearnResourceVo");
            if (index >= 0) {
                model.setLastLearnResourceVo(lastLearnResourceVoConverter.getModelValue(cursor.getString(index)));
            }
        }
    }

    /**
     * Returns a blank model from the no-argument constructor, which loadFromCursor can fill.
     */
    @Override
    public TaskResource newInstance() {
        return new TaskResource();
    }

    @Override
    public String getPrimaryKeyClause() {
        return "`taskId` = ? AND `userId` = ? AND `resourceId` = ?";
    }

    /**
     * Three arguments, in the order taskId, userId, resourceId that getPrimaryKeyClause expects.
     * For taskId "t1", userId "u1" and resourceId "r9", the row is found by {"t1", "u1", "r9"}.
     */
    @Override
    public String[] getPrimaryKeyArgs(TaskResource model) {
        return new String[]{String.valueOf(model.getTaskId()), String.valueOf(model.getUserId()), String.valueOf(model.getResourceId())};
    }
}
