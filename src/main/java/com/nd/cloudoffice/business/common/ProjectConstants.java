/*
 * Holds shared constants: the create and update type values, extra keys for passing data between
 * screens, preference keys, and request codes for activity results.
 */
package com.nd.cloudoffice.business.common;

import com.nd.sdp.imapp.fix.Hack;

public class ProjectConstants {

    /***********************
    * 增加、修改 的类型
    * ******************/
    public final static int Type_Create =0;
    
    public final static int Type_Update =1;

    public ProjectConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /***
     * Bundle 的键值
     *
     */
    public class  Bundle
    {
        /**
         * This Bundle is the nested class, not android.os.Bundle, which this file does not import.
         */
        public final static String KEY_ADD_BUSINESS = "business";
        
        public final static String  KEY_ADD_TAB ="tab";
        
        public final static String KEY_ADD_TYPE="type";

        public Bundle() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    
    /*******
     * preference 的键值
     */
    public class Prefrences
    {
        /**
         * Each preference key string is the same as its constant's name.
         */
        public final static String KEY_BUSINESS_ADDREQ ="KEY_BUSINESS_ADDREQ";
        
        public final static String KEY_BUSINESS_EXTRADATA ="KEY_BUSINESS_EXTRADATA";

        public Prefrences() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    
    /*******
     * ActivityForResult 的请求码
     */
    public class ActivityRequestCode
    {
        /**
         * The request codes must stay distinct so a result handler can tell a customer pick from a
         * contact pick.
         */
        public final static int REQ_SELECT_CUSTOMER = 1;
        
        public final static int REQ_SELECT_CONTACT = 2;

        public ActivityRequestCode() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
