/*
 * Names each CommonTask column as a typed Property for DBFlow queries, for example a where
 * condition on userId equal to the signed-in user. Each string matches the column name the adapter
 * reads and writes.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the CommonTask table (what DBFlow generates for CommonTask). */
public final class CommonTask_Table {
    public static final Property<String> taskId = new Property<String>(CommonTask.class, "taskId");
    public static final Property<String> userId = new Property<String>(CommonTask.class, "userId");
    public static final Property<String> title = new Property<String>(CommonTask.class, "title");
    public static final Property<Integer> taskType = new Property<Integer>(CommonTask.class, "taskType");

    private CommonTask_Table() {
    }
}
