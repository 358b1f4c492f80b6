package com.nd.module_im.common.widget.pinnedListView;

import android.text.TextUtils;
import android.widget.SectionIndexer;

import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Sections of an already sorted list of names by their first letter (A-Z; a Chinese character
 * counts by its pinyin; anything else is "#"). Each section spans the items from its first to
 * its last.
 */
public class StringArrayAlphabetIndexer implements SectionIndexer {

    /** One letter's run of items. */
    public static class AlphaBetSection {
        private final String name;
        private final int startIndex;
        private int endIndex;

        AlphaBetSection(String name, int startIndex) {
            this.name = name;
            this.startIndex = startIndex;
            this.endIndex = startIndex;
        }

        public String getName() {
            return name;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final AlphaBetSection[] sections;
    private final int[] sectionOfItem;

    /**
     * @param names       the items' names in list order
     * @param mergeOthers whether every name not starting with a letter goes to one "#" section
     *                    (else such a name starts its own section at each change)
     */
    public StringArrayAlphabetIndexer(String[] names, boolean mergeOthers) {
        List<AlphaBetSection> list = new ArrayList<>();
        sectionOfItem = new int[names == null ? 0 : names.length];
        AlphaBetSection current = null;
        for (int i = 0; i < sectionOfItem.length; i++) {
            String letter = letterOf(names[i]);
            if (current == null || !current.name.equals(letter)) {
                AlphaBetSection existing = null;
                if (mergeOthers && "#".equals(letter)) {
                    for (AlphaBetSection s : list) {
                        if (s.name.equals(letter)) {
                            existing = s;
                        }
                    }
                }
                current = existing != null ? existing : new AlphaBetSection(letter, i);
                if (existing == null) {
                    list.add(current);
                }
            }
            current.endIndex = i;
            sectionOfItem[i] = list.indexOf(current);
        }
        sections = list.toArray(new AlphaBetSection[list.size()]);
    }

    /** The section letter of a name. */
    public static String letterOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = name.charAt(0);
        String first;
        if (c >= 0x4e00 && c <= 0x9fa5) {
            try {
                first = PinyinHelper.getShortPinyin(String.valueOf(c));
            } catch (Exception e) {
                first = "";
            }
        } else {
            first = String.valueOf(c);
        }
        if (first.isEmpty()) {
            return "#";
        }
        char l = first.toUpperCase(Locale.ROOT).charAt(0);
        return l >= 'A' && l <= 'Z' ? String.valueOf(l) : "#";
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sections.length == 0) {
            return 0;
        }
        int i = Math.max(0, Math.min(sectionIndex, sections.length - 1));
        return sections[i].startIndex;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (sectionOfItem.length == 0) {
            return 0;
        }
        return sectionOfItem[Math.max(0, Math.min(position, sectionOfItem.length - 1))];
    }
}
