/*
 * Shared UI helpers. They turn second-based timestamps into relative or fixed date text, reformat
 * date strings, show registered capital or a no-data text, hide the soft keyboard and check
 * whether a package is installed. No state is kept between calls; each call builds its own
 * SimpleDateFormat, and several helpers read strings from resources through the application
 * context.
 */
package nd.sdp.cloudoffice.yellowpages.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nd.sdp.cloudoffice.yellowpages.R;

/**
 * 公用类
 */
public class CommonUtil {

    /**
     * 转换时间。
     * @param time 时间戳，到秒
     */
    public static String coverTime(long time) {
        // Works in seconds, so time must be Unix time in seconds. Example with now at 1000: time
        // 950 is above 940 and counts as just now. Time 880 gives (1000-880)/60 = 2 minutes.
        // Future times also count as just now.
        long nowsecond = System.currentTimeMillis() / 1000;
        if (time > nowsecond - 60) {
            return AppContextUtils.getContext().getString(R.string.yellowpages_just_now);
        } else if (time > nowsecond - 3600) {
            int minute = (int) ((nowsecond - time) / 60);
            // getQuantityString uses minute both to pick the plural form and as the format
            // argument.
            return AppContextUtils.getContext().getResources().getQuantityString(R.plurals.yellowpages_minutes_ago, minute, minute);
        } else if (time > nowsecond - 86400) {
            // Covers one hour up to one day, truncated: 7300 seconds ago gives 7300/3600 = 2
            // hours.
            int hours = (int) ((nowsecond - time) / 3600);
            return AppContextUtils.getContext().getResources().getQuantityString(R.plurals.yellowpages_hours_ago, hours, hours);
        } else {
            // Older than a day, the time is shown with the date pattern from resources, after
            // converting seconds back to milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat(AppContextUtils.getContext().getString(R.string.yellowpages_y_m_d), Locale.CHINA);
            return sdf.format(new Date(time * 1000));
        }
    }

    /**
     * 参数是秒
     */
    public static String formatTimeToDate(long unixTime) {
        // Seconds become milliseconds here; passing milliseconds in would produce a date far in
        // the future.
        long time = unixTime * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(new Date(time));
    }

    /**
     * @param unixTime 时间戳，精确到秒
     */
    public static String formatTimeToMinute(long unixTime) {
        long time = unixTime * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return sdf.format(new Date(time));
    }

    /**
     * 将参数 long timestamp 类型时间戳转换为 "yyyy-MM-dd"
     * @return "yyyy-MM-dd"
     */
    public static String formatTimestampToDate(long timestamp){
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // This overload takes milliseconds, unlike the second-based formatters above.
        return dtFormat.format(new Date(timestamp));
    }

    /**
     * 将 String time 转换为 "yyyy-MM-dd" 格式
     *
     * @param time : String ， 要转换的时间
     * @return String
     */
    public static String formatTimestampToDate(String time) {
        // A null or empty input, or input that fails to parse, gives an empty string.
        String shortTime = "";
        if (TextUtils.isEmpty(time)) {
            return shortTime;
        } else {

            try {
                SimpleDateFormat fdf = new SimpleDateFormat("yyyy-MM-dd");
                // Parsing stops after the yyyy-MM-dd part, so trailing text such as a time of day
                // is dropped when formatting again.
                Date date = fdf.parse(time);
                shortTime = fdf.format(date);
            } catch (ParseException e) {
                Log.e("CommonUtil", "Parse Error", e);
            }

        }
        return shortTime;
    }

    public static String getRegCapital(@NonNull Context context, String capital, String unit) {
        // A missing capital, a value of zero, or text that is not a number all show the no-data
        // string.
        if (TextUtils.isEmpty(capital)) {
            return context.getResources().getString(R.string.yellowpages_company_no_data);
        }
        // A null unit is treated as empty, so the result never ends in the text null.
        if (unit == null) {
            unit = "";
        }
        //判断capital数值为零的特例情况
        try {
            // This only checks the number; the capital text as given, not the parsed value, is
            // what gets shown.
            if (Double.valueOf(capital) == 0) {
                return context.getResources().getString(R.string.yellowpages_company_no_data);
            }
        }catch (Exception ex){
            return context.getResources().getString(R.string.yellowpages_company_no_data);
        }
        //剩下的都有值，把capital和unit加起来展示
        return capital + unit;
    }

    /**
     * 隐藏软件盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // With no focused view, a new unattached View is used, and its window token is null.
        View v = activity.getCurrentFocus();
        if (v == null) {
            v = new View(activity);
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 判断应用是否安装
     * @param packageName 应用包名
     * @param pm 包管理器
     * @return true:已安装 false:未安装
     */
    public static boolean hasInstall(String packageName,PackageManager pm){
        // Starts as installed; only a NameNotFoundException from the lookup turns it false.
        boolean installed = true;
        try {
            pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            //找不到
            installed = false;
        }
        return installed;
    }
}
