/*
 * Exposes the four StudyStat columns as typed Property objects for DBFlow queries, using the same
 * names the adapter uses. The private constructor keeps the class from being instantiated.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the StudyStat table (what DBFlow generates for StudyStat). */
public final class StudyStat_Table {
    public static final Property<String> userId = new Property<String>(StudyStat.class, "userId");
    public static final Property<Integer> studyDays = new Property<Integer>(StudyStat.class, "studyDays");
    public static final Property<Integer> totalStudyMinutes = new Property<Integer>(StudyStat.class, "totalStudyMinutes");
    public static final Property<Integer> studyCourse = new Property<Integer>(StudyStat.class, "studyCourse");

    private StudyStat_Table() {
    }
}
