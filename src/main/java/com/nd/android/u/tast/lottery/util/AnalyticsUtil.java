/*
 * Static helpers that send custom events and page statistics through EventAspect, plus checks for
 * connectivity, digit-only strings and the app language. Page tracking expects beginPage and
 * endPage in pairs with the same page name, since both add the same prefix. The language helpers
 * read the value from ClientResourceUtils whatever Context is passed.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.Map;
import java.util.regex.Pattern;

import utils.EventAspect;

/**
 * 事件统计及通用辅助方法
 */
public final class AnalyticsUtil {

    /**
     * 发送自定义事件（计数事件）
     * 
     * @param activity 该触发事件所属的activity
     * @param eventId 自定义事件id
     */
    public static void trackEvent(Context activity, String eventId) {
        // Same as trackEventWithParams with no parameter map.
        trackEventWithParams(activity, eventId, null);
    }

    /**
     * 发送自定义事件（计算事件），带有事件参数
     * 
     * @param activity 该触发事件所属的activity
     * @param eventId 自定义事件id
     * @param paramsMap 事件的其他参数
     */
    public static void trackEventWithParams(Context activity, String eventId, Map paramsMap) {
        // activity must be non-null, because its class name becomes the log tag after the event is
        // sent.
        EventAspect.statisticsEvent(activity, eventId, paramsMap);
        Logger.i(activity.getClass().getSimpleName(), "发送自定义事件id：" + eventId);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Stays false for a null context or when no active network is reported.
        boolean available = false;
        if (context != null) {
            ConnectivityManager sysService = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = sysService.getActiveNetworkInfo();
            if (info != null) {
                available = info.isAvailable();
            }
        }
        return available;
    }

    /**
     * 判断给定字符串是否为数字
     * 
     * @param string
     */
    public static boolean isNumeric(String string) {
        boolean res = false;
        if (string != null && !"".equals(string.trim())) {
            // The trim only serves the emptiness test; the match runs on the original text. So "
            // 12" is false, "007" is true, and -1 or 1.5 are false.
            res = Pattern.compile("[0-9]*").matcher(string).matches();
        }
        return res;
    }
    
    /**
     * 获取App Accept-Language
     * @param context
     */
    public static String getAcceptLanguage(Context context){
    	return ClientResourceUtils.getAppMafAcceptLanguage();
    }
    
    
    /**
     * 打开页面统计
     * @param context
     * @param pageName
     */
    public static void beginPage(Context context, String pageName) {
    	// Opens the session before the page. With pageName home, the page is recorded as
    	// social_lottery_home.
    	EventAspect.beginSession(context);
    	EventAspect.startPage(context, "social_lottery_" + pageName);
    }
    
    /**
     * 结束页面统计
     * @param context
     * @param pageName
     */
    public static void endPage(Context context, String pageName) {
    	// Ends the session first, then the page, under the same prefixed name that beginPage used.
    	EventAspect.endSession(context);
    	EventAspect.endPage(context, "social_lottery_" + pageName);
    }
    
    /**
     * 当前客户端语言类型是否为阿拉伯语言。
     */
    public static boolean isArabicLocale(Context context) {
        String lang = AnalyticsUtil.getAcceptLanguage(context);
        // Exact match only, so a tag with a region such as ar-SA returns false.
        return "ar".equals(lang);
    }
    
    
}
