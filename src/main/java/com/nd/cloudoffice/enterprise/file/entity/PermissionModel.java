/*
 * Carries a permission record: a module id, a code string, a string of ids and a boolean result
 * flag, each set and read independently.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class PermissionModel {
    private String roleDepIds;

    private int modId;

    private String spriCode;

    private boolean isHave;

    public PermissionModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getModId() {
        return modId;
    }

    public String getRoleDepIds() {
        return roleDepIds;
    }

    public String getSpriCode() {
        return spriCode;
    }

    public boolean isHave() {
        return isHave;
    }

    /**
     * The paired setHave and isHave follow the JavaBeans pattern for a boolean property named
     * have, which matters to any tool that maps fields by accessor name.
     */
    public void setHave(boolean have) {
        isHave = have;
    }

    public void setModId(int modId) {
        this.modId = modId;
    }

    public void setRoleDepIds(String roleDepIds) {
        this.roleDepIds = roleDepIds;
    }

    public void setSpriCode(String spriCode) {
        this.spriCode = spriCode;
    }
}
