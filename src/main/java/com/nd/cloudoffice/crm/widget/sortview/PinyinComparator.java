/*
 * Orders SortModel objects by their sortLetters string, and places "#" after every other value.
 * Two "#" entries compare equal. sortLetters must be non-null on both objects.
 */
package com.nd.cloudoffice.crm.widget.sortview;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	public PinyinComparator() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o2.getSortLetters().equals("#") && !o1.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")){
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	
	}

}
