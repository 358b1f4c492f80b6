/*
 * Turns a DaoException into a message for the user. Errors that carry server info map the server
 * code to a string resource, with special handling for the out-of-service and daily-limit codes.
 * Errors without server info map four connection status codes to fixed strings. Every other case,
 * including a null exception, keeps the default message.
 */
package com.nd.android.flower.error;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.flower.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ErrorMessages {

    /**
     * Looks up a string resource by name in the context's own package; returns 0 for a null
     * context, an empty name or a name with no matching resource.
     */
    public static int resolveStringId(Context context, String resName) {
        return (context != null && !TextUtils.isEmpty(resName)) ?
                context.getResources().getIdentifier(resName, "string", context.getPackageName()) : 0;
    }

    public static String getErrorMessage(Context context, DaoException e) {
        return getErrorMessageForRes(context, e, R.string.flower_common_fail);
    }

    /**
     * Gets error message for res.
     * <p/>
     * 1. 有服务端返回的code，则取code对应的本地配置，注意加flower_前缀
     * 2. 无服务端返回的code、message，优先使用本地定义的，注意使用waf_前缀
     * 3. 本地也无定义的，加未知错误前缀
     *
     * @param context the context
     * @param e       the e
     * @param resId   the res id
     * @return error message for  res
     */
    private static String getErrorMessageForRes(Context context, DaoException e, int resId) {
        // A null context yields an empty string, since no resource can be read without it.
        return context == null ? "" : getErrorMessageWithDefault(context, e, context.getString(resId));
    }

    private static String getErrorMessageWithDefault(Context context, DaoException e, String defVal) {
        // The default stays when e is null, when the server code is empty, or when the status code
        // matches none of the four listed below.
        String result = defVal;
        if (e != null) {
            ExtraErrorInfo extraErrorInfo = e.getExtraErrorInfo();
            String errPrefix = context.getString(R.string.flower_unknow_err);// 找不到资源时，前缀提示
            if (extraErrorInfo != null) {// 服务端错误
                String code = extraErrorInfo.getCode();
                if ("PACK/OUT_OF_SERVICE".equals(code)) {//停止服务时，直接显示服务端接口返回message
                    result = extraErrorInfo.getMessage();
                } else {
                    if ("PACK/FLOWER_AMOUNT_EXCEED_DAY_LIMIT".equals(code)) {//每日鲜花数量达到上限，服务端提示信息包含了数量上限，本地配置了字符串，但需要解析数量
                        // Takes the first run of digits in the server message as the limit, so a
                        // message containing 20 puts 20 into the local string. If the message has
                        // no digits, the generic code lookup below handles the code.
                        Matcher matcher = Pattern.compile("\\d+").matcher(extraErrorInfo.getMessage());
                        if (matcher.find()) {
                            String amount = extraErrorInfo.getMessage().substring(matcher.start(), matcher.end());
                            result = String.format(Locale.US, context.getString(R.string.FLOWER_AMOUNT_EXCEED_DAY_LIMIT), amount);
                            return result;
                        }
                    }
                    if (!TextUtils.isEmpty(code)) {
                        if (code.startsWith("PACK/")) {
                            // For example, PACK/ABC becomes flower_PACK/ABC and is looked up as
                            // flower_PACK_ABC. If no such resource exists, the message is the
                            // unknown-error prefix followed by flower_PACK/ABC, with its slash
                            // kept.
                            code = "flower_" + code;
                        }
                        //服务器返回的code中都是斜杠，而bundle中的code都是下划线
                        int resourceId = resolveStringId(context, code.replace("/", "_"));
                        result = resourceId == 0 ? (errPrefix + code) : context.getString(resourceId);
                    }
                }
            } else {// 请求失败，无服务端错误信息
                Status status = e.getStatus();
                int statusCode = status.getCode();
                // Each of the four connection statuses is compared by its numeric code.
                if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                    result = context.getString(R.string.waf_status_network_connection_failed);
                } else if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                    result = context.getString(R.string.waf_status_network_connection_timeout);
                } else if (statusCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                    result = context.getString(R.string.waf_status_cancel_by_interceptor);
                } else if (statusCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                    result = context.getString(R.string.waf_status_unknown_error);
                }
            }
        }
        return result;
    }
}
