/*
 * Helpers for the contract screens: yyyy-MM-dd date arithmetic built on addDays, hiding the soft
 * keyboard, dp-to-px conversion, saving search keywords to preferences as a JSON list, resource
 * lookup by name, and new picture paths. Each date helper makes its own SimpleDateFormat per call,
 * so they share no formatter state.
 */
package nd.sdp.cloudoffice.hr.contract.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.cloud.base.util.PreferencesUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import nd.sdp.cloudoffice.hr.contract.view.search.ContractSearchActivity;

/**
 * 合同模块通用工具：日期（yyyy-MM-dd）推算、软键盘、搜索历史、资源查找与图片路径
 */
public class BaseUtil {

    /**
     * 拍照与压缩图片的存放目录
     */
    public static final String DEFAULT_PIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/hrcontract/pic/";

    /**
     * today() and addDays both use this pattern, so every date string here has this form.
     */
    static final String DATE_FORMAT = "yyyy-MM-dd";

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String today() {
        // Uses the device's default locale and time zone.
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /**
     * @return 日期加上天数；日期不合法时原样返回
     */
    static String addDays(String date, int years, int days) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        try {
            Calendar c = Calendar.getInstance();
            // A string that does not parse throws ParseException, and a null date throws
            // NullPointerException; both are caught below and return the input.
            c.setTime(format.parse(date));
            // Years are added before days, and Calendar clamps the day of month. So 2020-02-29
            // plus 1 year is 2021-02-28, and minus one day that becomes 2021-02-27.
            c.add(Calendar.YEAR, years);
            c.add(Calendar.DATE, days);
            return format.format(c.getTime());
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static String tomorrow(String date) {
        // For example, 2023-12-31 becomes 2024-01-01; an unparsable string comes back unchanged.
        return addDays(date, 0, 1);
    }

    public static String yesterday(String date) {
        return addDays(date, 0, -1);
    }

    /**
     * 合同期满日：起始日加上年限的前一天，如 2020-03-01 签 3 年到 2023-02-28
     */
    public static String contractEndTime(String startTime, int years) {
        return addDays(startTime, years, -1);
    }

    /**
     * 搜索关键字存入历史（JSON 字符串数组，最新的在前，不重复）
     */
    public static void saveHistory(Context context, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // A missing or empty stored string starts a new list.
        String historyStr = PreferencesUtil.getString(context, ContractSearchActivity.KEY_HISTORY_STR);
        List<String> history = null;
        if (!TextUtils.isEmpty(historyStr)) {
            history = new Gson().fromJson(historyStr, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        // fromJson can return null, for example for a JSON null, so this also guards that case.
        if (history == null) {
            history = new ArrayList<>();
        }
        // Removing first and then inserting at index 0 moves a repeated keyword to the front, so
        // ["b","a"] plus "a" becomes ["a","b"].
        history.remove(keyword);
        history.add(0, keyword);
        PreferencesUtil.setString(context, ContractSearchActivity.KEY_HISTORY_STR, new Gson().toJson(history));
    }

    /**
     * @return 资源 id，找不到时为 0
     */
    public static int getResId(Context context, String type, String name) {
        // For example, type "drawable" and name "icon" give the id of that drawable in this app's
        // package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * @return 新图片文件的路径（目录不存在时创建）
     */
    public static String genFilePath() {
        File dir = new File(DEFAULT_PIC_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A random UUID name keeps successive calls from sharing a path; the file itself is not
        // created here.
        return new File(dir, UUID.randomUUID().toString() + ".jpg").getPath();
    }
}
