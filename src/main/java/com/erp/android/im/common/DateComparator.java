/*
 * Comparator that sorts the four labels in the map by their keys, "01" to "04", and compares any
 * other string as itself.
 */
package com.erp.android.im.common;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Comparator;
import java.util.HashMap;

public class DateComparator implements Comparator<String> {

    private static final HashMap<String, String> sComparatorValue;
    static {
        sComparatorValue = new HashMap<String, String>();
        sComparatorValue.put("超期", "01");
        sComparatorValue.put("今天", "02");
        sComparatorValue.put("明天", "03");
        sComparatorValue.put("后天", "04");
    }

    public DateComparator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int compare(String lhs, String rhs) {
        String leftKey = sComparatorValue.get(lhs);
        String rightKey = sComparatorValue.get(rhs);
        
        if(leftKey == null) {
            leftKey = lhs;
        }
        
        if(rightKey == null) {
            rightKey = rhs;
        }
        
        // Example: 超期 against 后天 compares "01" with "04" and is negative, and an unmapped string
        // starting with "2" sorts after all four labels.
        return leftKey.compareTo(rightKey);
    }

}
