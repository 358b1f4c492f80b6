/*
 * Plain holder for one contact; every field stays null, and bol stays false, until it is set.
 */
package com.nd.cloudoffice.invite.entity;

/**
 * A phone contact: name, mobile, email, and whether it is the one chosen.
 */
public class User {
    private String name;
    private String mobile;
    private String email;
    /**
     * The chosen flag; it is false by default, so a new User starts unchosen.
     */
    private boolean bol;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isBol() {
        return bol;
    }

    public void setBol(boolean bol) {
        this.bol = bol;
    }
}
