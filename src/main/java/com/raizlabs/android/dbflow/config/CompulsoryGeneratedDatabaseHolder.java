/*
 * Builds the holder DBFlow reads to find type converters and databases: it registers six
 * converters keyed by the Java type they handle, then creates the ForceLearning definition, whose
 * constructor registers its tables back into this holder.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.converter.LastLearnCourseVoConverter;
import com.nd.hy.android.elearning.compulsory.data.model.converter.LastLearnResourceVoConverter;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.CalendarConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.util.Calendar;
import java.util.Date;

public final class CompulsoryGeneratedDatabaseHolder extends DatabaseHolder {

    public CompulsoryGeneratedDatabaseHolder() {
        typeConverters.put(TaskResource.LastLearnCourseVo.class, new LastLearnCourseVoConverter());
        typeConverters.put(Date.class, new DateConverter());
        typeConverters.put(java.sql.Date.class, new SqlDateConverter());
        typeConverters.put(TaskResource.LastLearnResourceVo.class, new LastLearnResourceVoConverter());
        typeConverters.put(Boolean.class, new BooleanConverter());
        typeConverters.put(Calendar.class, new CalendarConverter());


        // Databases
        new com.raizlabs.android.dbflow.config.CompulsoryBaseForceLearning_Database(this);

    }
}
