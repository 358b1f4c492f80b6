/*
 * Holds one user for the flower feature: uid, nickname, department name and a send flag. Unlike
 * the other beans it has no JSON or database annotations, and is filled and read only through its
 * setters and getters.
 */
package com.nd.android.backpacksystem.sdk.bean;

public class FlowerUserInfo {
    public String getDepartName() {
        return departName;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUid() {
        return uid;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    private long uid;

    private String nickName;

    private String departName;

    private boolean isSend;
}
