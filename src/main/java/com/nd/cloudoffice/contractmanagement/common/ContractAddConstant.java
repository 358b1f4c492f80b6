/*
 * Defines the constants the contract-adding flow shares: request codes for choosing a customer,
 * business or party, string keys, and four add-type codes, numbered 1 to 4.
 */
package com.nd.cloudoffice.contractmanagement.common;

import com.nd.sdp.imapp.fix.Hack;

public class ContractAddConstant {

    /**
     * The three request codes are distinct, so a returned result can be matched to its selection
     * by code alone.
     */
    public static final int REQ_SELECT_CUSTOMER = 1001;
    public static final int REQ_SELECT_BUSINESS = 1002;
    public static final int REQ_SELECT_PARTY = 1003;

    public static final String KEY_ADD_TYPE = "KEY_ADD_TYPE";
    public static final String KEY_ADD_TAB = "KEY_ADD_TAB";

    public static final String KEY_ADD_ENTITY = "KEY_ADD_ENTITY";
    public static final String KEY_EXTRA_DATA = "KEY_EXTRA_DATA";

    public static final int ADD_TYPE_CREATE = 1;
    public static final int ADD_TYPE_UPDATE = 2;
    public static final int ADD_TYPE_LOCAL = 3;
    public static final int ADD_TYPE_RELATE = 4;

    public ContractAddConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
