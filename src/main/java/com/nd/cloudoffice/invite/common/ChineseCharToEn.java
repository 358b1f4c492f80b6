package com.nd.cloudoffice.invite.common;

import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * The first letters of a text's pinyin ("王小明" gives "wxm"); other characters stay as they are.
 */
public class ChineseCharToEn {

    public String getAllFirstLetter(String str) {
        try {
            return PinyinHelper.getShortPinyin(str == null ? "" : str);
        } catch (Exception e) {
            return str == null ? "" : str;
        }
    }
}
