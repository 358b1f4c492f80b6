/*
 * Maps StudyTaskInfo objects to and from the StudyTaskInfo table for DBFlow. bindToContentValues
 * writes sixteen columns and turns the nested TaskDetailInfo into text through a
 * TaskDetailInfoConverter. loadFromCursor reverses each step for the columns present in the
 * cursor. A row is identified by four values: taskId, userId, projectId and TaskType. The taskType
 * field is stored under the capitalised column name TaskType, and that spelling must match here,
 * in the creation query and in StudyTaskInfo_Table.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.nd.hy.android.elearning.compulsory.data.model.converter.TaskDetailInfoConverter;

/** Reads and writes StudyTaskInfo rows of the StudyTaskInfo table (what DBFlow generates for it). */
public final class StudyTaskInfo_Adapter extends ModelAdapter<StudyTaskInfo> {
    /**
     * One converter per adapter, shared by write and read, so the text written for task details is
     * the text parsed back.
     */
    private final TaskDetailInfoConverter taskDetailInfoConverter = new TaskDetailInfoConverter();

    public StudyTaskInfo_Adapter(DatabaseHolder holder, DatabaseDefinition database) {
        super(holder, database);
    }

    @Override
    public Class<StudyTaskInfo> getModelClass() {
        return StudyTaskInfo.class;
    }

    @Override
    public String getTableName() {
        return "StudyTaskInfo";
    }

    @Override
    public String getCreationQuery() {
        // The key has four parts, so the same task for the same user and project can occur once
        // per list type. finishPercent and userCourseHours are REAL, and taskDetailInfo is TEXT.
        // IF NOT EXISTS leaves an existing table unchanged.
        return "CREATE TABLE IF NOT EXISTS `StudyTaskInfo`(`taskId` TEXT, `userId` TEXT, `projectId` INTEGER, `TaskType` INTEGER, `type` INTEGER, `elearningStudyType` TEXT, `isFinish` INTEGER, `finishPercent` REAL, `finishCourseCount` INTEGER, `finsihExamCount` INTEGER, `rankNum` INTEGER, `studyDuration` INTEGER, `studyMinutes` INTEGER, `dayOrWeekStudyDuration` INTEGER, `userCourseHours` REAL, `taskDetailInfo` TEXT, PRIMARY KEY(`taskId`, `userId`, `projectId`, `TaskType`))";
    }

    @Override
    public void bindToContentValues(ContentValues values, StudyTaskInfo model) {
        values.put("taskId", model.getTaskId());
        values.put("userId", model.getUserId());
        values.put("projectId", model.getProjectId());
        // The column name is TaskType with a capital T, unlike the field. It matches the creation
        // query and the key clause.
        values.put("TaskType", model.getTaskType());
        values.put("type", model.getType());
        values.put("elearningStudyType", model.getElearningStudyType());
        values.put("isFinish", model.getIsFinish());
        values.put("finishPercent", model.getFinishPercent());
        values.put("finishCourseCount", model.getFinishCourseCount());
        values.put("finsihExamCount", model.getFinsihExamCount());
        values.put("rankNum", model.getRankNum());
        values.put("studyDuration", model.getStudyDuration());
        values.put("studyMinutes", model.getStudyMinutes());
        values.put("dayOrWeekStudyDuration", model.getDayOrWeekStudyDuration());
        values.put("userCourseHours", model.getUserCourseHours());
        // The converter turns the nested object into the string stored in the TEXT column.
        values.put("taskDetailInfo", taskDetailInfoConverter.getDBValue(model.getTaskDetailInfo()));
    }

    @Override
    public void loadFromCursor(Cursor cursor, StudyTaskInfo model) {
        {
            // A column missing from the cursor gives index -1 and leaves the field as it was.
            // Every block below uses the same check.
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
            int index = cursor.getColumnIndex("projectId");
            if (index >= 0) {
                model.setProjectId(cursor.getInt(index));
            }
        }
        {
            // Must look up TaskType, the same capitalised name the bind step writes.
            int index = cursor.getColumnIndex("TaskType");
            if (index >= 0) {
                model.setTaskType(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("type");
            if (index >= 0) {
                model.setType(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("elearningStudyType");
            if (index >= 0) {
                model.setElearningStudyType(cursor.getString(index));
            }
        }
        {
            int index = cursor.getColumnIndex("isFinish");
            if (index >= 0) {
                model.setIsFinish(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("finishPercent");
            if (index >= 0) {
                // Read as a float to match the field, even though the column is REAL.
                model.setFinishPercent(cursor.getFloat(index));
            }
        }
        {
            int index = cursor.getColumnIndex("finishCourseCount");
            if (index >= 0) {
                model.setFinishCourseCount(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("finsihExamCount");
            if (index >= 0) {
                model.setFinsihExamCount(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("rankNum");
            if (index >= 0) {
                model.setRankNum(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("studyDuration");
            if (index >= 0) {
                model.setStudyDuration(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("studyMinutes");
            if (index >= 0) {
                model.setStudyMinutes(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("dayOrWeekStudyDuration");
            if (index >= 0) {
                model.setDayOrWeekStudyDuration(cursor.getInt(index));
            }
        }
        {
            int index = cursor.getColumnIndex("userCourseHours");
            if (index >= 0) {
                model.setUserCourseHours(cursor.getDouble(index));
            }
        }
        {
            int index = cursor.getColumnIndex("taskDetailInfo");
            if (index >= 0) {
                // The stored text goes back through the same converter instance to rebuild the
                // TaskDetailInfo.
                model.setTaskDetailInfo(taskDetailInfoConverter.getModelValue(cursor.getString(index)));
            }
        }
    }

    @Override
    public StudyTaskInfo newInstance() {
        return new StudyTaskInfo();
    }

    @Override
    public String getPrimaryKeyClause() {
        return "`taskId` = ? AND `userId` = ? AND `projectId` = ? AND `TaskType` = ?";
    }

    @Override
    public String[] getPrimaryKeyArgs(StudyTaskInfo model) {
        // Four arguments in the order of the clause's placeholders. The int parts become decimal
        // text: projectId 12 and taskType 3 give "12" and "3". A null string part becomes "null".
        return new String[]{String.valueOf(model.getTaskId()), String.valueOf(model.getUserId()), String.valueOf(model.getProjectId()), String.valueOf(model.getTaskType())};
    }
}
