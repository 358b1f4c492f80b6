/*
 * Holds one entry, not a collection: the long values id, productId and iproNum, the double
 * dproPrice and the String sproName, each passed through a plain accessor pair.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ContractProductList {
    private long id;
    private long productId;
    private double dproPrice;
    private long iproNum;
    private String sproName;

    public ContractProductList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * dproPrice is returned as the stored double; this class computes no total and does no
     * rounding.
     */
    public double getDproPrice() {
        return dproPrice;
    }

    public long getId() {
        return id;
    }

    public long getIproNum() {
        return iproNum;
    }

    public long getProductId() {
        return productId;
    }

    public String getSproName() {
        return sproName;
    }

    public void setDproPrice(double dproPrice) {
        this.dproPrice = dproPrice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIproNum(long iproNum) {
        this.iproNum = iproNum;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setSproName(String sproName) {
        this.sproName = sproName;
    }


}
