/*
 * Tells whether the month and day of a birthday string match today's date in the device's time
 * zone; a year, if given, is ignored.
 */
package com.nd.android.flower.util;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * Whether a birthday ("yyyy-MM-dd" or "MM-dd") falls on today.
 */
public final class BirthdayChecker {

    private BirthdayChecker() {
    }

    public static boolean isBirthday(String birth) {
        if (TextUtils.isEmpty(birth)) {
            return false;
        }
        // The last two dash parts are read as month and day, e.g. "1990-05-17" and "05-17" both
        // give month 5, day 17; a string without a dash gives false.
        String[] parts = birth.trim().split("-");
        if (parts.length < 2) {
            return false;
        }
        try {
            int month = Integer.parseInt(parts[parts.length - 2]);
            int day = Integer.parseInt(parts[parts.length - 1]);
            Calendar now = Calendar.getInstance();
            // Calendar months count from 0, so 1 is added before comparing with the written month.
            return now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) == day;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
