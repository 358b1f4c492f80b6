package com.nd.cloudoffice.crm.util;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day, read through the served lunar calendar library.
 */
public class Lunar {

    private final com.nlf.calendar.Lunar lunar;

    public Lunar(Calendar calendar) {
        lunar = com.nlf.calendar.Lunar.fromDate(calendar.getTime());
    }

    /** The year's name in the sixty-year cycle, e.g. 甲子. */
    public String cyclical() {
        return lunar.getYearInGanZhi();
    }

    /** The lunar month and day, e.g. 正月初一. */
    @Override
    public String toString() {
        return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }
}
