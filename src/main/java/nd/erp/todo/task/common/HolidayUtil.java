/*
 * Keeps a lazily created singleton list of holiday dates formatted "yyyy-MM-dd" and counts how
 * many fall between two dates. The constructor starts a pool task that loads holidays from three
 * months before construction up to that moment. It retries every 5 seconds until the list is
 * non-empty, and until then holidayCount returns 0. Counting uses list positions, so it relies on
 * the loaded strings being in ascending order.
 */
package nd.erp.todo.task.common;

import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.AsyncRunner;
import nd.erp.todo.task.bz.BzToDo;

public class HolidayUtil {
    private static HolidayUtil sInstance;

    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

    /**
     * Replaced as a whole and never modified, and volatile so other threads see the loaded list;
     * holidayCount reads it once into a local.
     */
    private volatile ArrayList<String> mHolidays = new ArrayList<String>();

    private HolidayUtil() {
        NDApp.threadPool.submit(new AsyncRunner(null) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {

                Calendar startCal = Calendar.getInstance();
                startCal.add(Calendar.MONTH, -3);
                Calendar endCal = Calendar.getInstance();

                // retry every 5 seconds until some holidays have been loaded
                do {
                    try {
                        List<String> temp = BzToDo.getHolidayList(startCal.getTime(), endCal.getTime());
                        // An exception leaves the previous, possibly empty, list in place, and the
                        // finally block decides whether to sleep and retry.
                        mHolidays = new ArrayList<String>(temp);
                    } catch (Exception e) {

                    } finally {
                        if (mHolidays.size() == 0) {
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                } while (true);
            }
        });
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final static HolidayUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HolidayUtil();
        }
        return sInstance;
    }

    public int holidayCount(Date startDate) {
        return holidayCount(startDate, new Date());
    }

    public int holidayCount(Date startDate, Date endDate) {
        SimpleDateFormat dateFormat = sFormat;
        ArrayList<String> holidays = mHolidays;
        int count = 0;

        Calendar temp = Calendar.getInstance();
        temp.setTime(startDate);
        String startDateStr = dateFormat.format(temp.getTime());
        // Moves the start day forward until it is a loaded holiday or endDate's time is reached; a
        // start string not in the list gives a count of 0.
        while (!holidays.contains(startDateStr) && (temp.getTimeInMillis() < endDate.getTime())) {
            temp.add(Calendar.DAY_OF_MONTH, 1);
            startDateStr = dateFormat.format(temp.getTime());
        }
        String endDateStr = dateFormat.format(endDate);
        int startIndex = holidays.indexOf(startDateStr);
        int endIndex;
        // For example, with five loaded holidays at positions 0 to 4, a start day just before
        // entry 1 moves forward to it, giving startIndex 1. An endDate between entries 3 and 4
        // gives endIndex 3, so the count is 3 - 1 + 1 = 3.
        if (holidays.contains(endDateStr)) {
            endIndex = holidays.indexOf(endDateStr);
        } else {
            // When endDate is not itself a holiday, the count runs to the last loaded entry on or before it.
            endIndex = holidays.size() - 1;
            while (endIndex >= 0 && holidays.get(endIndex).compareTo(endDateStr) > 0) {
                endIndex--;
            }
        }
        count = (startIndex == -1 || endIndex == -1) ? 0 : (endIndex - startIndex + 1);
        // Keeps the count at 0 when the end position falls before the start position.
        count = Math.max(0, count);
        return count;
    }
}
