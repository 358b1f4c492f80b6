/*
 * DBFlow converter that stores a Date as text in the default locale's date-time format and parses
 * it back. A null date, an empty string or unparseable text maps to null.
 */
package com.nd.hy.android.search.tag.model.converter;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date 字符串转换
 */
public class DateStringConverter extends TypeConverter<String, Date> {

    @Override public String getDBValue(Date model) {
        return  (model == null ? null : SimpleDateFormat.getDateTimeInstance().format(model));
    }

    @Override public Date getModelValue(String data) {
        Date date = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                date = SimpleDateFormat.getDateTimeInstance().parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
}
