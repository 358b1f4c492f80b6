/*
 * Sorts net-disk entries by other name. Entries that are null or lack that name come first. A name
 * that starts with a Chinese ideograph is replaced by the toneless pinyin of that character. Keys
 * are compared case-insensitively, and ties fall back to update time.
 */
package com.nd.android.sdp.netdisk.ui.comparator;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameComparator implements Comparator<NetDiskDentry> {

    //缓冲
    private HashMap<String, String> pinyinCache = new HashMap<>();

    @Override
    public int compare(NetDiskDentry pNetDiskDentry1, NetDiskDentry pNetDiskDentry2) {
        int result;
        // A null entry or empty other name sorts before the other entry. Two such entries
        // compare equal.
        if (pNetDiskDentry1 == null || TextUtils.isEmpty(pNetDiskDentry1.getOtherName())) {
            result = (pNetDiskDentry2 == null || TextUtils.isEmpty(pNetDiskDentry2.getOtherName())) ? 0 : -1;
        } else if (pNetDiskDentry2 == null || TextUtils.isEmpty(pNetDiskDentry2.getOtherName())) {
            result = 1;
        } else {
            String name1 = pNetDiskDentry1.getOtherName();
            String name2 = pNetDiskDentry2.getOtherName();

            name1 = toPinyin(name1);
            name2 = toPinyin(name2);
            // A key built from pinyin letters is compared against Latin names too, so
            // Chinese-initial names interleave alphabetically with Latin ones.
            result = name1.compareToIgnoreCase(name2);
            if (result == 0) {
                // Two names with the same first Chinese character get equal keys and are ordered
                // here by ascending update time.
                result = pNetDiskDentry1.getUpdateAt().compareTo(pNetDiskDentry2.getUpdateAt());
            }
        }
        return result;
    }

    private String toPinyin(String pStr) {
        String result;
        if (TextUtils.isEmpty(pStr)) {
            result = "";
        } else {
            String firstName;
            result = pStr;
            if (startsWithChinese(result)) {
                // Only the first character is converted and returned, so the rest of such a name
                // takes no part in the comparison.
                firstName = result.substring(0, 1);
                if (pinyinCache.containsKey(firstName)) {
                    result = pinyinCache.get(firstName);
                } else {
                    try {
                        result = PinyinHelper.convertToPinyinString(firstName, "", PinyinFormat.WITHOUT_TONE);
                    } catch (PinyinException e) {
                        result = firstName;
                    }
                    pinyinCache.put(firstName, result);
                }
            }

        }

        return result;
    }

    private boolean startsWithChinese(String pStr) {
        return !TextUtils.isEmpty(pStr) && pStr.length() > 0 && isChineseByREG(pStr.substring(0, 1));
    }

    public static boolean isChineseByREG(String str) {
        boolean result;
        if (str == null) {
            result = false;
        } else {
            // Matches U+4E00 to U+9FBF. A single space trims to empty and yields false.
            String reg = "[\\u4E00-\\u9FBF]+";
            Pattern pat = Pattern.compile(reg);
            Matcher mat = pat.matcher(str.trim());
            result = mat.find();
        }

        return result;
    }
}
