/*
 * Holds a product type's name and its type number as two separate strings, set and read
 * independently with no checks or link between them.
 */
package com.nd.cloudoffice.product.entity;

public class ProTypeNoBean {

    private String sproTypeName;
    private String sproTypeNo;

    public String getSproTypeName() {
        return sproTypeName;
    }

    public String getSproTypeNo() {
        return sproTypeNo;
    }

    public void setSproTypeName(String sproTypeName) {
        this.sproTypeName = sproTypeName;
    }

    public void setSproTypeNo(String sproTypeNo) {
        this.sproTypeNo = sproTypeNo;
    }
}
