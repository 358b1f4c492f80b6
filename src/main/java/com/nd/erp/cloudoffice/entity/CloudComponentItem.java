/*
 * Plain value object for a component item. The constructor sets all five public fields, which are
 * then read or changed directly.
 */
package com.nd.erp.cloudoffice.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description :云办公所传的元件APP Item
 */

public class CloudComponentItem {

    public String componentName;
    public String key;
    public boolean isNew;
    public int resId;
    public String address;


    public CloudComponentItem(String componentName, String key, boolean isNew,int resId,String address) {
        this.componentName = componentName;
        this.key = key;
        this.isNew = isNew;
        this.resId =resId;
        this.address = address;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
