/*
 * Shared helpers for the user info view SDK. get() is the central path: it filters each service
 * record through isDataValid, wraps the records that pass in DBUserInfo items stamped with
 * flat(params), and groups them per user into DMUserInfo objects. handleProcessedData later either
 * fills empty names from an INameCache or rejects them once the data is marked processed. The
 * remaining helpers bind URL parameters, format uid lists and the language code, and range-check
 * ids and counts.
 */
package com.nd.sdp.userinfoview.sdk.internal.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.ent.EntStringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.R;
import com.nd.sdp.userinfoview.sdk.UIVUnCatchableException;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMFilter;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUserInfos;
import com.nd.sdp.userinfoview.sdk.internal.name.INameCache;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * 功能描述：UserInfoView内部使用的工具类
 * <p>
 *  基础功能工具类封装
 * </p>
 *
 */
public final class UIVSUtil {

    public UIVSUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 替换参数：将Map中对应url中${}的key-value替换掉，不存在的key，以k=v的方式拼接在url后面
     *
     * @param url    url地址
     * @param params 参数
     * @return 返回拼接好参数的url
     */
    public static String bindParam(String url, Map<String, String> params) {
        // keySet is a live view of params, so iterator.remove below deletes each substituted key
        // from the caller's own map. Afterwards the map holds only the keys that get appended as
        // query parameters.
        Set<String> keySet = params.keySet();
        Iterator<String> iterator = keySet.iterator();
        // 将url中${xx}的xx全部替换掉
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (url.contains("${" + key + "}")) {
                // quoteReplacement makes a $ or \ in the value copy literally. Example: url
                // "a/${id}" with id=7 becomes "a/7", and id is removed from the map.
                url = url.replaceAll(String.format("\\$\\{%s\\}", key), Matcher.quoteReplacement(params.get(key)));
                iterator.remove();
            }
        }

        StringBuilder sb = new StringBuilder(url);
        // 是否需要拼接多个参数
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        // 拼接所有的keySet()
        for (String cur : keySet) {
            // Values are appended as they are, without URL encoding.
            sb.append(cur)
                    .append("=")
                    .append(params.get(cur))
                    .append("&");
        }
        url = sb.toString();
        if (url.endsWith("?") || url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * 将参数按key排序后拼接成字符串
     *
     * @param extParams 参数
     * @return 拼接好的参数字符串
     */
    public static String flat(Map<String, String> extParams) {
        // A null map gives an empty string. Sorting the keys makes the result independent of the
        // map's iteration order, so {b=2, a=1} gives "a@@1@@b@@2@@".
        if (extParams == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Set<String> key_set = extParams.keySet();
        ArrayList<String> key_list = new ArrayList<>(key_set);
        Collections.sort(key_list);
        for (String key : key_list) {
            String encode_val = extParams.get(key);
            builder.append(key).append("@@").append(encode_val).append("@@");
        }
        return builder.toString();
    }

    /**
     * 将一个组件的SM数据转换成 UserInfo 列表
     *
     * @param componentId      组件key(唯一标识key)
     * @param params           参数
     * @param smUserInfos      SM返回的数据
     * @return 转换后的用户信息列表
     */
    public static List<DMUserInfo> get(String componentId, Map<String, String> params, SMUserInfos smUserInfos) {
        // An empty list comes back when the service sent no user list. A user whose records are
        // all invalid still gets a DMUserInfo, with an empty item list.
        List<DMUserInfo> resultList = new ArrayList<>();
        List<SMUserInfo> smUserInfoList = smUserInfos.getSMUserInfos();
        if (smUserInfoList == null) {
            return resultList;
        }
        for (SMUserInfo smUserInfo : smUserInfoList) {
            long uid = smUserInfo.getUserId();
            List<SMInfo> smInfos = smUserInfo.getSMInfos();
            List<DBUserInfo> itemList = new ArrayList<>();
            long updateTime = 0;
            // i is the record's position in the service list and is stored as the item's order, so
            // skipped records leave gaps instead of renumbering the rest.
            for (int i = 0; smInfos != null && i < smInfos.size(); i++) {
                SMInfo smInfo = smInfos.get(i);
                SMFilter filter = smInfo.getFilter();
                if (!isDataValid(smInfo)) {
                    continue;
                }
                // updateTime ends as the smallest cache timestamp among the valid records: the
                // first valid record seeds it and each smaller one replaces it. Example:
                // timestamps 500, 300, 800 give 300.
                if (itemList.isEmpty()) {
                    updateTime = smInfo.getCacheTimestamp();
                }
                if (smInfo.getCacheTimestamp() < updateTime) {
                    updateTime = smInfo.getCacheTimestamp();
                }
                // Every item carries the same flat(params) string, so items fetched with different
                // parameters can be told apart by that string.
                DBUserInfo dbUserInfo = new DBUserInfo(
                        smInfo.getId(),
                        smInfo.getErrorCode(),
                        i,
                        componentId,
                        uid,
                        filter.getType(),
                        filter.getText(),
                        filter.getDentryId(),
                        filter.getFontSize(),
                        filter.getIconSize(),
                        filter.getFgColor(),
                        filter.getBgColor(),
                        filter.getMask(),
                        filter.isMono(),
                        filter.isAuto(),
                        smInfo.getCacheTimestamp(),
                        flat(params)
                );
                itemList.add(dbUserInfo);
            }
            // When there is no valid record, or the smallest timestamp is 0, the current time is
            // used instead.
            if (updateTime == 0) {
                updateTime = System.currentTimeMillis();
            }
            DMUserInfo userInfo = new DMUserInfo(componentId, uid, params, itemList, updateTime, false);
            resultList.add(userInfo);
        }
        return resultList;
    }

    /**
     * 获取当前的语言
     *
     * @return 语言代码（不含地区部分）
     */
    public static String getLanguage() {
        // The app setting "default" defers to the system language. Anything after the first hyphen
        // is then dropped, so "zh-CN" gives "zh".
        String languageTag = AppFactory.instance().getAppLanguageType();
        if (languageTag.equals("default")) {
            languageTag = ConfigUtils.getCurrentSystemLanguage(true);
        }
        if (languageTag.contains("-")) {
            languageTag = languageTag.substring(0, languageTag.indexOf("-"));
        }
        return languageTag;
    }

    @NonNull
    public static String getUidString(List<Long> uidList) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        // Joins with single spaces and no trailing space, so [1, 2, 3] gives "1 2 3". The running
        // index tells when the last element has been written.
        for (Long uid : uidList) {
            sb.append(uid);
            index++;
            if (index != uidList.size()) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    @NonNull
    public static String getUidString(long[] uidArray) {
        StringBuilder sb = new StringBuilder();
        // A space is appended after each uid and the last one is stripped, giving the same format
        // as the list version. An empty array gives an empty string.
        for (long uid : uidArray) {
            sb.append(uid).append(" ");
        }
         String tmpUidString = sb.toString();
        // 去除最后一个空格
        if (tmpUidString.endsWith(" ")) {
            tmpUidString = tmpUidString.substring(0, tmpUidString.length() - 1);
        }

        return tmpUidString;
    }

    /**
     * <p>
     * 处理已经处理过的数据，主要包括处理名字类型和验证数据的合法性质
     * </p>
     *
     * @param userInfo 用户信息
     * @param cache 昵称缓存器
     * @param context 上下文
     */
    public static void handleProcessedData(DMUserInfo userInfo, INameCache cache, Context context) {
        // Null input is ignored. Items are cast to DBUserInfo, so the list must hold that type.
        if (userInfo != null) {
            List<? extends UserInfoItem> userInfoItemList = userInfo.getUserInfoItemList();
            final boolean hasProcessed = userInfo.hasProcessed();
            // Processed data must already carry names: a NAME item with empty text throws
            // UIVUnCatchableException with a localized message.
            if (hasProcessed) {
                for (DBUserInfo item : (List<DBUserInfo>) userInfoItemList) {
                    if (UserInfoItem.TYPE_NAME.equals(item.getType()) && EntStringUtil.isEmpty(item.getText())) {
                        String uivs_error_after_process_name_empty = context.getString(R.string.uivs_error_after_process_name_empty);
                        throw new UIVUnCatchableException(uivs_error_after_process_name_empty);
                    }
                }
            } else {
                // Unprocessed data has each empty NAME text filled from the name cache by uid,
                // changing the items in place.
                for (DBUserInfo item : (List<DBUserInfo>) userInfoItemList) {
                    if (UserInfoItem.TYPE_NAME.equals(item.getType()) && EntStringUtil.isEmpty(item.getText())) {
                        item.setText(cache.getName(item.getUid()));
                    }
                }
            }
        }
    }

    public static <T> List<T> immutableList(List<T> list) {
        // The list is copied before wrapping, so later changes to the source list do not show
        // through the read-only result.
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    private static boolean isDataValid(SMInfo info) {
        // Records that are null, have no filter or carry a non-zero error code are dropped. LABEL,
        // TEXT and ORG_USER_CODE need non-empty text, ICON_TEXT needs both text and a dentry id,
        // and BIRTHDAY needs only a dentry id. Any other type, including NAME and AVATAR, passes.
        if (info == null || info.getFilter() == null || info.getErrorCode() != 0) {
            return false;
        }
        String type = info.getFilter().getType();
        if (UserInfoItem.TYPE_LABEL.equals(type)) {
            return !EntStringUtil.isEmpty(info.getFilter().getText());
        } else if (UserInfoItem.TYPE_TEXT.equals(type)) {
            return !EntStringUtil.isEmpty(info.getFilter().getText());
        } else if (UserInfoItem.TYPE_ICON_TEXT.equals(type)) {
            return !EntStringUtil.isEmpty(info.getFilter().getText()) && !EntStringUtil.isEmpty(info.getFilter().getDentryId());
        } else if (UserInfoItem.TYPE_ORG_USER_CODE.equals(type)) {
            return !EntStringUtil.isEmpty(info.getFilter().getText());
        } else if (UserInfoItem.TYPE_BIRTHDAY.equals(type)) {
            return !EntStringUtil.isEmpty(info.getFilter().getDentryId());
        }
        return true;
    }

    /**
     * Only strictly positive values count as valid; zero and negative values are rejected.
     */
    public static boolean validateUid(long uid) {
        return uid > 0;
    }

    public static boolean validateCount(int count) {
        return count > 0;
    }
}
