package com.nd.cloud.base.util;

import android.content.Context;

/**
 * Chinese text in pinyin, for sorting and indexing names.
 */
public class PinyinHelper {

    public static String toPinyin(Context context, String text) {
        return nd.erp.sdk.util.PinyinHelper.toPinyin(text);
    }
}
