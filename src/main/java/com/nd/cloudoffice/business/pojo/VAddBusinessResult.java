/*
 * Carries the reply to creating a business opportunity: the new opportunity id, a message, and
 * four permission flags for it, each exposed through a plain getter and setter. Every field is
 * tagged with an InjectMap name, and for the flags that name differs from the Java field, so
 * renaming a field leaves its InjectMap name untouched.
 */
package com.nd.cloudoffice.business.pojo;

import com.nd.cloudoffice.business.base.InjectMap;

import java.io.Serializable;

/**
 * 创建商机结果
 */
public class VAddBusinessResult implements Serializable{

    /**
     * Java long, so it stays 0 when nothing sets it.
     */
    @InjectMap(name = "bussId")
    private long bussId;
    /**
     * Null until set, since nothing here supplies a default.
     */
    @InjectMap(name = "message")
    private String message;

    //商机权限
    //添加联系人
    @InjectMap(name = "addlinkemanflag")
    private boolean addContactPermission;
    //删除商机
    @InjectMap(name = "delbusinessflag")
    private boolean delBusinessPermission;
    //转交商机
    @InjectMap(name = "transferbusinessflag")
    private boolean traBusinessPermission;
    //编辑商机
    @InjectMap(name = "editbusinessflag")
    private boolean editBusinessPermission;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getBussId() {
        return bussId;
    }

    public void setBussId(long bussId) {
        this.bussId = bussId;
    }

    /**
     * Backed by the addlinkemanflag entry. The getter starts with "is" and the setter with "set",
     * the usual bean naming for booleans.
     */
    public boolean isAddContactPermission() {
        return addContactPermission;
    }

    public void setAddContactPermission(boolean addContactPermission) {
        this.addContactPermission = addContactPermission;
    }

    public boolean isDelBusinessPermission() {
        return delBusinessPermission;
    }

    public void setDelBusinessPermission(boolean delBusinessPermission) {
        this.delBusinessPermission = delBusinessPermission;
    }

    public boolean isTraBusinessPermission() {
        return traBusinessPermission;
    }

    public void setTraBusinessPermission(boolean traBusinessPermission) {
        this.traBusinessPermission = traBusinessPermission;
    }

    public boolean isEditBusinessPermission() {
        return editBusinessPermission;
    }

    public void setEditBusinessPermission(boolean editBusinessPermission) {
        this.editBusinessPermission = editBusinessPermission;
    }
}
