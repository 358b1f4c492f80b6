/*
 * Carries only a module id and a code string, the same two values PermissionModel has without its
 * id string and result flag, as a plain mutable bean.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class PermissionPostModel {

    private int modId;

    private String spriCode;

    public PermissionPostModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getModId() {
        return modId;
    }

    public String getSpriCode() {
        return spriCode;
    }

    public void setModId(int modId) {
        this.modId = modId;
    }

    public void setSpriCode(String spriCode) {
        this.spriCode = spriCode;
    }
}
