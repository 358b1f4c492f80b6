package com.nd.cloudoffice.contacts.entity;

import java.io.Serializable;

/**
 * One phone number of a contact.
 */
public class PhoneEntity implements Serializable {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
