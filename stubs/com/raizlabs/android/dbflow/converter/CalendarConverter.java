// Stand-in for DBFlow's Calendar column converter (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.converter;

import java.util.Calendar;

public class CalendarConverter extends TypeConverter<Long, Calendar> {
    @Override
    public Long getDBValue(Calendar model) {
        return model == null ? null : model.getTimeInMillis();
    }

    @Override
    public Calendar getModelValue(Long data) {
        if (data == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(data);
        return c;
    }
}
