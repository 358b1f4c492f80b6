package com.nd.module_im.group.util;

import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders names as the alphabetical lists show them: by section letter (A-Z, then "#"), then by
 * the names in the Chinese collation (pinyin order).
 */
public class GeneralListComparator implements Comparator<String> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(String a, String b) {
        String la = StringArrayAlphabetIndexer.letterOf(a);
        String lb = StringArrayAlphabetIndexer.letterOf(b);
        if (!la.equals(lb)) {
            if ("#".equals(la)) {
                return 1;
            }
            if ("#".equals(lb)) {
                return -1;
            }
            return la.compareTo(lb);
        }
        return collator.compare(a == null ? "" : a, b == null ? "" : b);
    }
}
