package com.nd.cloudoffice.crm.util;

/**
 * The CRM's emptiness checks and sizes: those of the contract screens, and arrays too.
 */
public class Utils extends com.nd.cloudoffice.contractmanagement.utils.Utils {

    public static boolean notEmpty(Object[] array) {
        return array != null && array.length > 0;
    }
}
