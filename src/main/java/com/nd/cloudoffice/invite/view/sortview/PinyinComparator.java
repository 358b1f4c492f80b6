/*
 * Orders SortModel items by their sort-letter strings so a list sorts alphabetically, with the "#"
 * group placed last.
 */
package com.nd.cloudoffice.invite.view.sortview;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    public PinyinComparator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // "#" entries are sorted after all letters
    public int compare(SortModel o1, SortModel o2) {
        // Equal keys, including two "#" entries, return 0 first, so the "#" checks below only ever
        // meet one "#".
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else {
            // Other pairs use String.compareTo, which compares by character code, so "A" comes
            // before "B".
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
