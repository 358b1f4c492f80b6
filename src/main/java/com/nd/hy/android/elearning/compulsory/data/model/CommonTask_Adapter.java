/*
 * Maps CommonTask objects to and from the CommonTask table. The creation query defines four
 * columns keyed on taskId plus userId. bindToContentValues copies each getter into the column of
 * the same name, and loadFromCursor copies back only the columns the cursor holds. The primary-key
 * clause and its arguments let one row be found again for update or delete.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Reads and writes CommonTask rows of the CommonTask table (what DBFlow generates for it). */
public final class CommonTask_Adapter extends ModelAdapter<CommonTask> {

    public CommonTask_Adapter(DatabaseHolder holder, DatabaseDefinition database) {
        super(holder, database);
    }

    @Override
    public Class<CommonTask> getModelClass() {
        return CommonTask.class;
    }

    @Override
    public String getTableName() {
        return "CommonTask";
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS lets this statement run against a database that already has the table. The
        // composite key allows one row per task and user.
        return "CREATE TABLE IF NOT EXISTS `CommonTask`(`taskId` TEXT, `userId` TEXT, `title` TEXT, `taskType` INTEGER, PRIMARY KEY(`taskId`, `userId`))";
    }

    @Override
    public void bindToContentValues(ContentValues values, CommonTask model) {
        values.put("taskId", model.getTaskId());
        values.put("userId", model.getUserId());
        values.put("title", model.getTitle());
        values.put("taskType", model.getTaskType());
    }

    @Override
    public void loadFromCursor(Cursor cursor, CommonTask model) {
        {
            int index = cursor.getColumnIndex("taskId");
            // getColumnIndex gives -1 for a column missing from the query's projection, so the
            // field keeps its current value instead of the read failing; every block below follows
            // the same rule.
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
            int index = cursor.getColumnIndex("title");
            if (index >= 0) {
                model.setTitle(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("taskType");
            if (index >= 0) {
                model.setTaskType(cursor.getInt(index));
            }
        }
    }

    @Override
    public CommonTask newInstance() {
        return new CommonTask();
    }

    @Override
    public String getPrimaryKeyClause() {
        // The two placeholders are filled in this order by getPrimaryKeyArgs.
        return "`taskId` = ? AND `userId` = ?";
    }

    @Override
    public String[] getPrimaryKeyArgs(CommonTask model) {
        // String.valueOf turns a null id into the text "null". That text does not equal a NULL
        // column, so a model with an unset id matches no stored NULL row.
        return new String[]{String.valueOf(model.getTaskId()), String.valueOf(model.getUserId())};
    }
}
