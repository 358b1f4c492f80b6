package com.nd.cloudoffice.invite.view.sortview;

/**
 * A phone contact in the invite list: name, number, the letter it sorts under, whether it is
 * invited already and its state there (1 a colleague, 0 invited).
 */
public class SortModel {
    private String name;
    private String phone;
    private String sortLetters;
    private boolean isInvited;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public void setIsInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
