package com.nd.cloudoffice.product.utils;

/**
 * The product screens' emptiness checks and sizes: those of the CRM screens.
 */
public class Utils extends com.nd.cloudoffice.crm.util.Utils {
}
