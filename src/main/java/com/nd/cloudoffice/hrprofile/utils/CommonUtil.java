/*
 * Computes whole years of age from a birth date against the device's current date.
 */
package com.nd.cloudoffice.hrprofile.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 通用计算
 */
public class CommonUtil {

    /**
     * @return 到今天的周岁；生日为空或在今天之后时为 0
     */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Subtracts a year while this year's birthday is still ahead; e.g. born 15 Aug 1990, on 10
        // Aug 2020 this gives 30 - 1 = 29.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }
}
