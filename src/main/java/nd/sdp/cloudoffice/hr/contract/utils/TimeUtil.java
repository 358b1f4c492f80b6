/*
 * Produces filter start dates as yyyy-MM-dd strings: every public getter delegates to before,
 * which moves the current time back by one Calendar field and amount and formats the result in the
 * default locale.
 */
package nd.sdp.cloudoffice.hr.contract.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 筛选用的起始日期（yyyy-MM-dd）：一周、一个月、三个月、半年、一年之前
 */
public class TimeUtil {

    static String before(int field, int amount) {
        Calendar c = Calendar.getInstance();
        // Calendar.add keeps the day of month when it can and clamps it otherwise, so the 31st
        // minus one month lands on the last day of the shorter month before it.
        c.add(field, -amount);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    public static String getLastWeek() {
        return before(Calendar.DATE, 7);
    }

    public static String getLastMonth() {
        return before(Calendar.MONTH, 1);
    }

    public static String getLastThreeMonth() {
        return before(Calendar.MONTH, 3);
    }

    public static String getLastHalfYear() {
        return before(Calendar.MONTH, 6);
    }

    public static String getLastYear() {
        return before(Calendar.YEAR, 1);
    }
}
