/*
 * Holds shared helpers for the account screens: network checks, dp/px and unit conversions,
 * mapping account errors to messages, and a coloured tip. skipLoginPage announces a login by
 * building one map with the current uid and, when the UC component is registered, its guest-mode
 * flag. It fires that map as the "uc_on_login_success" event and then hands the same map to the
 * system event component. The unit helpers share one code table where 0 to 5 stand for px, dp, sp,
 * pt, in and mm. getDiminesSpValue reuses that table with code 2 to turn a dimension resource back
 * into sp.
 */
package com.nd.cloudoffice.account.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.nd.cloudoffice.account.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.regex.Pattern;

public final class UcComponentUtils {

    private final static String TAG = "UcComponentUtils";

    private UcComponentUtils() {
    }

    public static void useDataAnalytics(Context context){
    }

    public static void sentDataAnalyticsEvent(Context context, String eventId, Object map){
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * the active network's isAvailable flag.
     */
    public static boolean JudgeNetWorkStatus(Context context)
    {
        if (null == context)
            return false;
        else
        {
            ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWorkinfo = connectManager.getActiveNetworkInfo();
            //   判断网络是否可用
            return (netWorkinfo != null) ? netWorkinfo.isAvailable() : false;
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dipToPx(Context c, int dpValue) {
        // The cast truncates toward zero. For example, 10 dp at density 2.75 gives 27.5 px, which
        // becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                c.getResources().getDisplayMetrics());
    }

    /**
     * dpValue : (0, 1, 2, 3, 4, 5)(px, dp, sp, pt, in, mm)
     * @param context
     * @param dpValue
     * @param fontSize
     * @return 原值
     */
    public static float getDiminesOriginalValue(Context context, int dpValue, float fontSize) {
        // Divides a pixel value by the pixels per unit for the given code, and any code outside 0
        // to 5 returns 0. For example, 32 px with code 1 at density 2 gives 16 dp.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float originalValue = 0;
        switch (dpValue) {
            case 0:
                originalValue = fontSize;
                break;
            case 1:
                originalValue = fontSize / metrics.density;
                break;
            case 2:
                originalValue = fontSize / metrics.scaledDensity;
                break;
            case 3:
                // A point is 1/72 inch, so pixels per point is xdpi / 72.
                originalValue = fontSize / (metrics.xdpi * (1.0f / 72));
                break;
            case 4:
                originalValue = fontSize / metrics.xdpi;
                break;
            case 5:
                // A millimetre is 1/25.4 inch, so pixels per millimetre is xdpi / 25.4.
                originalValue = fontSize / (metrics.xdpi * (1.0f / 25.4f));
                break;
        }

        return originalValue;
    }

    public static float getDiminesSpValue(Context context, int dimens) {
        // getDimension returns pixels, and code 2 divides them by scaledDensity to give sp.
        float size = context.getResources().getDimension(dimens);
        float SpValue = getDiminesOriginalValue(context, 2, size);
        return SpValue;
    }

    public static void skipLoginPage(Context context){
        UCManager ucManager = UCManager.getInstance();
        // Needs a logged-in current user, because the uid is read through
        // getCurrentUser().getUser() with no null check.
        long curUid = ucManager.getCurrentUser().getUser().getUid();

        MapScriptable map = new MapScriptable();
        map.put("uid", curUid);

        ComponentBase component = AppFactory.instance()
                .getComponent("com.nd.sdp.uc_component");
        // open_guest_mode is added only when the UC component is found, so receivers must allow
        // for the key being absent.
        if (component != null) {
            Boolean bOpenGuestMode = component.getPropertyBool("open_guest_mode",
                    false);
            map.put("open_guest_mode", bOpenGuestMode);
        }

        LogHandler.d(TAG,"uc登录成功事件消息开始-------------------------------------");
        Log.w("appPerformance", "  UcComponent  uc登录成功事件消息开始 ");
        // The app-wide event fires first, and then the same map, uid plus optional flag, goes to
        // SystemEventCom.sentLoginEvent.
        AppFactory.instance().triggerEvent(context,
                "uc_on_login_success", map);
        Log.w("appPerformance", "  UcComponent  end uc登录成功事件消息同步 ");
        LogHandler.d(TAG,"uc登录成功事件消息同步-------------------------------------");

        SystemEventCom loginEvent = (SystemEventCom) AppFactory
                .instance().getComponent(
                        "KEY_APP_FACTORY_SystemEventCom_ID");
        loginEvent.sentLoginEvent(context, map);
        LogHandler.d(TAG,"uc登录成功事件消息（和基类方法loginInEvent均）结束-------------------------------------");
        Log.w("appPerformance", "  UcComponent  uc登录成功事件消息（和基类方法loginInEvent均）结束 ");
    }

    public static String getErrorMessage(Context context,AccountException ae) {
        // Starts from the unknown-error text. A missing error info is checked first and reported
        // as network unavailable, before the code is compared with the two known account codes.
        String errorMessage = context.getString(R.string.co_account_unknown_error);
        if (ae.getErrorInfo() == null) {
            errorMessage = context.getString(R.string.co_account_network_unavailable);
        } else if (Code.ACCOUNT_NOT_EXIST.equals(ae.getCode())) {
            errorMessage = context.getString(R.string.co_account_account_not_exist);
        } else if (Code.PASSWORD_NOT_CORRECT.equals(ae.getCode())) {
            errorMessage = context.getString(R.string.co_account_password_not_correct);
        }

        return errorMessage;
    }


    public static boolean isChinese(String str)
    {
        String REGEX_CHINESE = "[\u4e00-\u9fa5]";// 匹配中文的正则表达式
        // matches() needs the whole string to match, so this is true only for a string of exactly
        // one character in the range U+4E00 to U+9FA5.
        return Pattern.compile(REGEX_CHINESE).matcher(str).matches();
    }

    public static SpannableStringBuilder processTip(Context context, String sTip,
                                                    int iPhoneNum) {

        SpannableStringBuilder style = new SpannableStringBuilder(sTip);
        int iLength = sTip.length();
        // Colours the last 11 characters of sTip. sTip must be at least 11 long, or the span start
        // becomes negative. For example, a 20-character tip is coloured from index 9 to 20.
        int iAppendLength = iLength - 11;

        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.co_account_orange)),
                iAppendLength, iLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);      // 变色

        return style;
    }
}
