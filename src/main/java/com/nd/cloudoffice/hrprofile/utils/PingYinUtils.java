/*
 * Builds an initials string by converting each character to toneless pinyin with JPinyin and
 * keeping the first letter of its first reading.
 */
package com.nd.cloudoffice.hrprofile.utils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 拼音工具
 */
public class PingYinUtils {

    /**
     * 取每个汉字拼音的首字母（其它字符原样保留）
     *
     * @param caseType 1 为大写，其它为小写
     */
    public static String getPinYinHeadChar(String str, int caseType) {
        StringBuilder head = new StringBuilder();
        if (str != null) {
            for (char c : str.toCharArray()) {
                String[] pinyin = null;
                // Errors are caught so one unconvertible character falls back to itself instead of
                // failing the whole string.
                try {
                    pinyin = PinyinHelper.convertToPinyinArray(c, PinyinFormat.WITHOUT_TONE);
                } catch (Exception e) {
                    pinyin = null;
                }
                // For a character with several readings only the first one is used.
                head.append(pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0 ? pinyin[0].charAt(0) : c);
            }
        }
        // A null input yields an empty string.
        return caseType == 1 ? head.toString().toUpperCase() : head.toString().toLowerCase();
    }
}
