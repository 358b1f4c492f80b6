/*
 * Declares one typed Property per column of the TaskRank table, named exactly as the columns in
 * TaskRank_Adapter, so queries on that table need no column-name strings.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the TaskRank table (what DBFlow generates for TaskRank). */
public final class TaskRank_Table {
    /**
     * The first seven constants are the primary key columns, in the order getPrimaryKeyClause
     * lists them.
     */
    public static final Property<Integer> projectId = new Property<Integer>(TaskRank.class, "projectId");
    public static final Property<String> loginUserId = new Property<String>(TaskRank.class, "loginUserId");
    public static final Property<String> taskId = new Property<String>(TaskRank.class, "taskId");
    public static final Property<Integer> dateType = new Property<Integer>(TaskRank.class, "dateType");
    public static final Property<Integer> rankType = new Property<Integer>(TaskRank.class, "rankType");
    /**
     * Typed Boolean, although the column holds the integers 1 and 0 that the adapter writes.
     */
    public static final Property<Boolean> isSelf = new Property<Boolean>(TaskRank.class, "isSelf");
    public static final Property<String> userId = new Property<String>(TaskRank.class, "userId");
    public static final Property<String> userName = new Property<String>(TaskRank.class, "userName");
    public static final Property<Integer> rankNum = new Property<Integer>(TaskRank.class, "rankNum");
    public static final Property<Double> studyRate = new Property<Double>(TaskRank.class, "studyRate");
    public static final Property<Double> studyHours = new Property<Double>(TaskRank.class, "studyHours");
    public static final Property<String> updateTime = new Property<String>(TaskRank.class, "updateTime");

    /**
     * Private constructor; the class holds only constants.
     */
    private TaskRank_Table() {
    }
}
