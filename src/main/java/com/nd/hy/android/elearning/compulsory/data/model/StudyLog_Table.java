/*
 * Declares one typed Property per StudyLog column for building DBFlow queries. The names must
 * match the adapter's column names exactly.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the StudyLog table (what DBFlow generates for StudyLog). */
public final class StudyLog_Table {
    public static final Property<String> taskId = new Property<String>(StudyLog.class, "taskId");
    public static final Property<String> userId = new Property<String>(StudyLog.class, "userId");
    public static final Property<String> studyDate = new Property<String>(StudyLog.class, "studyDate");
    public static final Property<Integer> studyDuration = new Property<Integer>(StudyLog.class, "studyDuration");
    public static final Property<Integer> dailyTaskIsFinish = new Property<Integer>(StudyLog.class, "dailyTaskIsFinish");
    /**
     * Typed Boolean even though the column holds INTEGER 1 or 0, matching how the adapter writes
     * it.
     */
    public static final Property<Boolean> weekTask = new Property<Boolean>(StudyLog.class, "weekTask");
    public static final Property<Boolean> weekTaskFinish = new Property<Boolean>(StudyLog.class, "weekTaskFinish");
    public static final Property<Integer> sortNumber = new Property<Integer>(StudyLog.class, "sortNumber");

    /**
     * No instances are made; only the static fields are meant to be used.
     */
    private StudyLog_Table() {
    }
}
