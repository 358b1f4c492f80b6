/*
 * Lists one typed Property per StudyTaskInfo column for DBFlow queries. Each property's name is
 * the column name, not the Java field name, and must match the adapter exactly. The one place they
 * differ is taskType, whose column is TaskType.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the StudyTaskInfo table (what DBFlow generates for StudyTaskInfo). */
public final class StudyTaskInfo_Table {
    public static final Property<String> taskId = new Property<String>(StudyTaskInfo.class, "taskId");
    public static final Property<String> userId = new Property<String>(StudyTaskInfo.class, "userId");
    public static final Property<Integer> projectId = new Property<Integer>(StudyTaskInfo.class, "projectId");
    /**
     * The field is taskType but the column is TaskType, so queries built with this property reach
     * the right column.
     */
    public static final Property<Integer> taskType = new Property<Integer>(StudyTaskInfo.class, "TaskType");
    public static final Property<Integer> type = new Property<Integer>(StudyTaskInfo.class, "type");
    public static final Property<String> elearningStudyType = new Property<String>(StudyTaskInfo.class, "elearningStudyType");
    public static final Property<Integer> isFinish = new Property<Integer>(StudyTaskInfo.class, "isFinish");
    /**
     * Float, because the adapter reads this column with getFloat.
     */
    public static final Property<Float> finishPercent = new Property<Float>(StudyTaskInfo.class, "finishPercent");
    public static final Property<Integer> finishCourseCount = new Property<Integer>(StudyTaskInfo.class, "finishCourseCount");
    public static final Property<Integer> finsihExamCount = new Property<Integer>(StudyTaskInfo.class, "finsihExamCount");
    public static final Property<Integer> rankNum = new Property<Integer>(StudyTaskInfo.class, "rankNum");
    public static final Property<Integer> studyDuration = new Property<Integer>(StudyTaskInfo.class, "studyDuration");
    public static final Property<Integer> studyMinutes = new Property<Integer>(StudyTaskInfo.class, "studyMinutes");
    public static final Property<Integer> dayOrWeekStudyDuration = new Property<Integer>(StudyTaskInfo.class, "dayOrWeekStudyDuration");
    public static final Property<Double> userCourseHours = new Property<Double>(StudyTaskInfo.class, "userCourseHours");
    /**
     * Typed String because the column holds the converter's text form of TaskDetailInfo, not the
     * object itself.
     */
    public static final Property<String> taskDetailInfo = new Property<String>(StudyTaskInfo.class, "taskDetailInfo");

    private StudyTaskInfo_Table() {
    }
}
