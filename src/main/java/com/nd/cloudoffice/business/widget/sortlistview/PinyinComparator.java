/*
 * Orders rows by their sort letters with "#" after all others. Two "#" rows compare equal, and a
 * row's letters must not be null.
 */
package com.nd.cloudoffice.business.widget.sortlistview;

import java.util.Comparator;

/** Orders by sort letter, "#" last. */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o2.getSortLetters().equals("#") && !o1.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {
            return 1;
        }
        // Otherwise plain string order applies, so "A" comes before "B".
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
