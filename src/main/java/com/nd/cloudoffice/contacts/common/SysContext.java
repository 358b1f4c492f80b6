/*
 * Shared static settings for the contacts module: its name, the local broadcast action names, the
 * server base URL and the local database folder and name. None of the fields are final, so any
 * code can reassign them at run time.
 */
package com.nd.cloudoffice.contacts.common;

public class SysContext {
    /**模块名称*/
    public static String MODULE_NAME = "contacts";
    /**
     * Action of the local broadcast that ContactsListFragment registers for; receiving it reloads
     * that list from page 1.
     */
    public static String REFRESH_HOME_LIST = "REFRESH_HOME_LIST";
    public static String REFRESH_DETAIL_INFO = "REFRESH_DETAIL_INFO";
    public static String serverUrl = "http://192.168.245.109:8080/cloudofficeweb";
    public static String mDatabasePath = "/Android/data/com.nd.cloudoffice.contacts/database";
    public static String mDatabaseName = "contactsDB";
}
