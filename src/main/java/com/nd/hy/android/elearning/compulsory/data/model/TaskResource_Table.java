/*
 * Names each column of the TaskResource table as a typed DBFlow Property, so queries can build
 * conditions such as a taskId match without spelling column names by hand. Each constant pairs the
 * model class with its column name. The type parameter is the Java type of the column's value,
 * which is what comparisons like is or eq accept. The class holds only these constants.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the TaskResource table (what DBFlow generates for TaskResource). */
public final class TaskResource_Table {
    public static final Property<String> taskId = new Property<String>(TaskResource.class, "taskId");
    public static final Property<String> userId = new Property<String>(TaskResource.class, "userId");
    public static final Property<String> resourceId = new Property<String>(TaskResource.class, "resourceId");
    public static final Property<String> channel = new Property<String>(TaskResource.class, "channel");
    public static final Property<String> title = new Property<String>(TaskResource.class, "title");
    public static final Property<String> logoUrl = new Property<String>(TaskResource.class, "logoUrl");
    public static final Property<Double> passHour = new Property<Double>(TaskResource.class, "passHour");
    public static final Property<Double> userHour = new Property<Double>(TaskResource.class, "userHour");
    public static final Property<Integer> sortNumber = new Property<Integer>(TaskResource.class, "sortNumber");
    public static final Property<String> lastLearnCourceVo = new Property<String>(TaskResource.class, "lastLearnCourceVo");
    public static final Property<String> lastLearnResourceVo = new Property<String>(TaskResource.class, "lastLearnResourceVo");

    /**
     * Private so the class cannot be instantiated.
     */
    private TaskResource_Table() {
    }
}
