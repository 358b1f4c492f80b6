/*
 * Static helpers for the contract screens: date arithmetic and comparison on yyyy-MM-dd strings,
 * two-decimal and percent formatting, screen, status bar and dp measurements, and soft keyboard
 * handling. The methods keep no state between calls. The lasting effects are the delayed re-enable
 * posted by disableViewDoubleClick and the layout listener that pullKeywordTop adds to a view
 * group. Most parse and format methods catch failures and return a fixed fallback instead of
 * throwing.
 */
package com.nd.cloudoffice.contractmanagement.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.nd.android.cloudoffice.helper.Helper;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProjectHelper {

    public ProjectHelper() {
    }

    /**
     * Calendar clamps the day of month, so the 31st of January plus one month gives the last day
     * of February; a negative count moves backwards, and on any failure the input string is
     * returned unchanged.
     */
    public static String getAfterMonth(String time, int months) {
        Calendar temp = Calendar.getInstance();
        try {
            temp.setTime(Helper.string2Date(time, "yyyy-MM-dd"));
            temp.add(Calendar.MONTH, months);
            time = Helper.date2String(temp.getTime(), "yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static void disableViewDoubleClick(View tv) {
        if (tv != null) {
            // Taps are ignored for 1500 ms, until the posted Runnable re-enables the view.
            tv.setEnabled(false);
            tv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv.setEnabled(true);
                }
            }, 1500);
        }
    }

    public static int getScreenWidth(Context mContext) {
        return ProjectHelper.getScreenSize(mContext)[0];
    }

    public static int getScreenHeight(Context mContext) {
        return ProjectHelper.getScreenSize(mContext)[1];
    }

    /**
     * DisplayMetrics is read on every call, so the size follows the current orientation.
     */
    public static int[] getScreenSize(Context mContext) {
        int[] screenSize = null;
        if (null == screenSize) {
            screenSize = new int[2];
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            screenSize[0] = dm.widthPixels;
            screenSize[1] = dm.heightPixels;
        }
        return screenSize;
    }

    public static String formatDecimal(double d) {
        String result = "0.00";
        try {
            // The default-locale separator is used here, unlike formatDouble; 3 gives 3.00.
            DecimalFormat df = new DecimalFormat("#0.00");
            result = df.format(d);
        } catch (Exception e) {
        }
        return result;
    }

    public static String formatDecimal(String d) {
        String result = "";
        try {
            DecimalFormat df = new DecimalFormat("#0.00");
            // A null or unparseable string makes parseDouble throw, so the result is the empty
            // string rather than 0.00.
            result = df.format(Double.parseDouble(d));
        } catch (Exception e) {
        }
        return result;
    }

    public static double formatDouble(String d) {
        double result = 0.00;
        try {
            // Locale.US keeps a dot as the separator so parseDouble can read the formatted text
            // back; for example "2.456" becomes 2.46.
            DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            result = Double.parseDouble(df.format(Double.parseDouble(d)));
        } catch (Exception e) {
        }
        return result;
    }

    public static String formatPercent(double d) {
        String result = "0%";
        try {
            // The percent format multiplies by 100 and shows no fraction digits, so 0.256 gives
            // 26%.
            NumberFormat num = NumberFormat.getPercentInstance();
            result = num.format(d);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 比较两个时间
     *
     * @param before yyyy-MM-dd
     * @param after  yyyy-MM-dd
     * @return
     */
    public static boolean isBefore(String before, String after) {
        // Equal dates or a string that fails to parse give false.
        boolean result = false;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = df.parse(before);
            Date d2 = df.parse(after);
            if (d1.getTime() < d2.getTime()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isBeforeToday(String time) {
        boolean result = false;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Both dates are midnight, so today's date does not count as before today.
            Date d1 = df.parse(time);
            Date d2 = df.parse(df.format(new Date()));
            if (d1.getTime() < d2.getTime()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void hideSoftInputFromWindow(Context mContext, View editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static int getCommonSeletion(String str) {
        return (null != str) ? str.length() : 0;
    }

    public static String getCommonText(String str) {
        return (null != str) ? str : "";
    }

    public static int getStatusHeight(Context mContext) {
        int statusHeight = -1;
        try {
            // The status bar height resource id is read by reflection from the platform's internal
            // dimen class and then turned into pixels; -1 is returned if any step throws.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            statusHeight = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = mContext.getResources().getDimensionPixelSize(statusHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    public static int calDpi2px(Context context, int padDp) {
        // Zero returns at once; otherwise density times dp plus 0.5 is truncated, so density 1.5
        // and 11 dp give 17.
        padDp = (padDp == 0) ? padDp : (int) (context.getResources().getDisplayMetrics().density * padDp + 0.5f);
        return padDp;
    }

    //为点击事件,输入法弹出框弹出键盘坐标计算设定
    public static void pullKeywordTop(final Activity activity, int layoutGroupId, int scrollTargetId, int scrollViewId) {
        // Keeps a target view above the soft keyboard: each layout change of the group compares
        // the new bottom with the old, and a change larger than a quarter of the display height
        // counts as the keyboard opening or closing.
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(layoutGroupId);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // With a 1920 px display the threshold is 480 px.
        final int mKeyHeight = wm.getDefaultDisplay().getHeight() / 4;
        final int VIEW_SCROLL_ID = scrollTargetId;//可滴动的View的ID
        final int SCROLL_VIEW_ID = scrollViewId;//ScrolView的ID
        // 输入法弹出时的监听
        viewGroup.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int lybottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // 比较 每次布局变化的前后的底部位置
                int dis = oldBottom - lybottom;
                final ScrollView scrollView = (ScrollView) activity.findViewById(SCROLL_VIEW_ID);
                if (dis > mKeyHeight) {
                    // 当前为显示状态，ScrollView向下滚动到输入框下边界对齐键盘
                    //点击活动弹出层，输入框弹出布局位置计算
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            ScrollView scrollView = (ScrollView) activity.findViewById(SCROLL_VIEW_ID);
                            final int[] location = new int[2];
                            final View contentText = activity.findViewById(VIEW_SCROLL_ID);
                            contentText.getLocationOnScreen(location);
                            Rect r = new Rect();
                            activity.getWindow().getDecorView()
                                    .getWindowVisibleDisplayFrame(r);
                            int topBar = r.top;
                            // How far the target's bottom sits below the new layout bottom, less
                            // the status bar: y 1100, height 100, bottom 1000 and status bar 72
                            // give 128 px.
                            int lastHeight = location[1] + contentText.getHeight() - lybottom - topBar;
                            if (lastHeight > 0)
                                scrollView.scrollBy(0, lastHeight);
                        }
                    });
                } else if (-dis > mKeyHeight) {
                    // 当前为隐藏状态，ScrollView向上滚动
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    public static boolean isSHowKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 收起软键盘，返回值表示之前是否显示
        if (isOpen) {
            // Hiding only probes the state; if the keyboard was open it is shown again.
            imm.showSoftInput(v, 0);// 软键盘管理器 显示软件盘
            return true;
        } else {
            return false;
        }
    }
}
