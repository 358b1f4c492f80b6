/*
 * Pairs an EnGrowUp under the JSON key Grow with a LoginResultStatusWithPersonInfo under Info, so
 * a single fastjson parse maps one combined response into both parts. Either part is null when its
 * key is missing, so reading through it needs a null check first.
 */
package com.erp.android.im.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.entity.LoginResultStatusWithPersonInfo;

public class EnGrowUpAndCheck {

    public EnGrowUpAndCheck() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private EnGrowUp Grow;

    @JSONField(name = "Grow")
    public EnGrowUp getGrow() {
        return Grow;
    }

    @JSONField(name = "Grow")
    public void setGrow(EnGrowUp value) {
        Grow = value;
    }


    private LoginResultStatusWithPersonInfo Info;

    @JSONField(name = "Info")
    public LoginResultStatusWithPersonInfo getInfo() {
        return Info;
    }

    @JSONField(name = "Info")
    public void setInfo(LoginResultStatusWithPersonInfo value) {
        Info = value;
    }

}
