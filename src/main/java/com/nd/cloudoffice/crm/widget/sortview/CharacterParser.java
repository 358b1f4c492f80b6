package com.nd.cloudoffice.crm.widget.sortview;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * Spells Chinese text in pinyin (no tones, no spaces) for sorting and searching by letter; other
 * characters are kept as they are.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        try {
            return PinyinHelper.convertToPinyinString(chs, "", PinyinFormat.WITHOUT_TONE);
        } catch (Exception e) {
            return chs;
        }
    }
}
