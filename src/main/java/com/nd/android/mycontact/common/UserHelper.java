package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.smartcan.accountclient.core.User;

import java.util.Map;

/**
 * How a user is shown: the real name in the organisation, else the nick name, else the login
 * name, else the uid.
 */
public final class UserHelper {

    private UserHelper() {
    }

    public static String getUserDisplayName(User user) {
        if (user == null) {
            return "";
        }
        String name = exInfo(user.getOrgExInfo(), "real_name");
        if (TextUtils.isEmpty(name)) {
            name = user.getNickName();
        }
        if (TextUtils.isEmpty(name)) {
            name = user.getUserName();
        }
        return TextUtils.isEmpty(name) ? String.valueOf(user.getUid()) : name;
    }

    /** The shown name in pinyin, e.g. "zhangsan". */
    public static String getNickNameFull(User user) {
        return pinyin(getUserDisplayName(user), PinyinFormat.WITHOUT_TONE).replace(" ", "");
    }

    /** The initials of the shown name's pinyin, e.g. "zs". */
    public static String getNickNameShort(User user) {
        try {
            return PinyinHelper.getShortPinyin(getUserDisplayName(user));
        } catch (PinyinException e) {
            return getUserDisplayName(user);
        }
    }

    private static String pinyin(String text, PinyinFormat format) {
        try {
            return PinyinHelper.convertToPinyinString(text, " ", format);
        } catch (PinyinException e) {
            return text;
        }
    }

    /** The user's birthday from the organisation's or the realm's fields, or "". */
    public static String getBirthday(User user) {
        if (user == null) {
            return "";
        }
        String birthday = exInfo(user.getOrgExInfo(), "birthday");
        return TextUtils.isEmpty(birthday) ? exInfo(user.getRealmExInfo(), "birthday") : birthday;
    }

    private static String exInfo(Map<String, Object> info, String key) {
        Object value = info == null ? null : info.get(key);
        return value == null ? "" : value.toString();
    }
}
