package com.nd.cloudoffice.business.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The contract module's project helpers, and the day some days from today. */
public class ProjectHelper extends com.nd.cloudoffice.contractmanagement.utils.ProjectHelper {

    /** The day that many days from today, "yyyy-MM-dd". */
    public static String getDayAfter(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
