package com.nd.cloudoffice.business.utils;

/** The contract module's checks and sizes, and the check of an array. */
public class Utils extends com.nd.cloudoffice.contractmanagement.utils.Utils {

    public static boolean notEmpty(Object[] array) {
        return array != null && array.length > 0;
    }
}
