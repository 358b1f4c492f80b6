/*
 * Groups five int constants, All 0, Order 1, SOP 2, Meeting 3 and time 6, as plain ints rather
 * than a Java enum, so 4 and 5 are simply unassigned.
 */
package com.erp.android.im.entity;

import com.nd.sdp.imapp.fix.Hack;

public class EnumToDoListType {

    public EnumToDoListType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final int All = 0;

    public static final int Order = 1;

    public static final int SOP = 2;

    public static final int Meeting = 3;

    public static final int time = 6;
}
