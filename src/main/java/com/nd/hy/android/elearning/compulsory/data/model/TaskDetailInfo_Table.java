/*
 * Holds one static Property per column of the TaskDetailInfo table. Each pairs
 * TaskDetailInfo.class with a column name spelled as in TaskDetailInfo_Adapter, so queries can
 * refer to columns through typed constants instead of string literals.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the TaskDetailInfo table (what DBFlow generates for TaskDetailInfo). */
public final class TaskDetailInfo_Table {
    /**
     * taskId is the primary key column, the one getPrimaryKeyClause compares against.
     */
    public static final Property<String> taskId = new Property<String>(TaskDetailInfo.class, "taskId");
    public static final Property<String> title = new Property<String>(TaskDetailInfo.class, "title");
    public static final Property<String> description = new Property<String>(TaskDetailInfo.class, "description");
    public static final Property<Integer> taskType = new Property<Integer>(TaskDetailInfo.class, "taskType");
    public static final Property<Integer> requireType = new Property<Integer>(TaskDetailInfo.class, "requireType");
    public static final Property<Integer> studyFreq = new Property<Integer>(TaskDetailInfo.class, "studyFreq");
    public static final Property<Integer> studyOrderType = new Property<Integer>(TaskDetailInfo.class, "studyOrderType");
    public static final Property<Integer> everytimeStudyMins = new Property<Integer>(TaskDetailInfo.class, "everytimeStudyMins");
    public static final Property<Integer> courseCount = new Property<Integer>(TaskDetailInfo.class, "courseCount");
    public static final Property<Integer> examCount = new Property<Integer>(TaskDetailInfo.class, "examCount");
    /**
     * Typed Double to match the REAL column and the getDouble read in the adapter; the other
     * numeric columns are Integer.
     */
    public static final Property<Double> totalTaskHours = new Property<Double>(TaskDetailInfo.class, "totalTaskHours");
    public static final Property<Integer> timeLimitType = new Property<Integer>(TaskDetailInfo.class, "timeLimitType");
    public static final Property<String> timeLimitBegin = new Property<String>(TaskDetailInfo.class, "timeLimitBegin");
    public static final Property<String> timeLimitEnd = new Property<String>(TaskDetailInfo.class, "timeLimitEnd");

    /**
     * Private so no other class can create an instance; the class only carries constants.
     */
    private TaskDetailInfo_Table() {
    }
}
