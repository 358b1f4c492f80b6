/*
 * Small view and text helpers: hide the soft keyboard for a view's window, block repeat taps on a
 * view for a short time, and turn a possibly null string into a cursor position or display text.
 */
package com.nd.cloudoffice.selectlist.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 项目开发较好时，常用的辅助方法
 */
public class ProjectHelper {

    public ProjectHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param contex Activity context
     * @param v      Current page's focus view
     */
    public static void hideSoftInputFromWindow(Context contex, View v) {
        // A null view is skipped, since its window token is needed.
        if (v != null) {
            ((InputMethodManager) contex.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * disable double click
     *
     * @param v view
     */
    public static void disableViewDoubleClick(final View v) {
        if (v == null) {
            return;
        }
        // The view is disabled at once and enabled again 1500 ms later through its own message
        // queue, so taps in between are ignored.
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 1500);
    }

    /**
     * 一般字符串的开始/结束位置
     *
     * @param textStr null时，Selection为0
     */
    public static int getCommonSeletion(String textStr) {
        // The length places the cursor at the end of the text; null gives 0, which matches
        // getCommonText turning null into "".
        if (textStr == null) {
            return 0;
        }
        return textStr.length();
    }

    /**
     * 常规文本字符串（null 显示 ""）
     */
    public static String getCommonText(String textStr) {
        if (textStr == null) {
            return "";
        }
        return textStr;
    }

}
