package com.nd.sdp.android.abi.utils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * Pinyin of names, for sorting and indexing contacts by letter.
 */
public final class PinyinUtils {

    private PinyinUtils() {
    }

    /** The pinyin of the text without tones; characters with none stay as they are. */
    public static String getPingYin(String text) {
        try {
            return PinyinHelper.convertToPinyinString(text, "", PinyinFormat.WITHOUT_TONE);
        } catch (Exception e) {
            return text;
        }
    }
}
