package com.nd.android.smartcan.ox;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 声明，资源文件定义
 * 
 * 请勿随意修改此类中任何常量的名字或者数值。更不要删除
 *
 */

public final class R {

    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 资源定义
     */
    public static final class string {
        /**
         * 应用程序名
         */
        public final static int app_name = 0x7f090300;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
