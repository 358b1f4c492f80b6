/*
 * Groups a list of product lines with a total price, a count and a remark. Nothing here computes
 * allPrice or proCount from proList, so whoever fills this object must keep the three consistent.
 */
package com.nd.cloudoffice.product.entity;

import java.util.List;

public class ProductContract {

    /**
     * Stored as given: it is not the sum of dallPrice or dproPrice across proList.
     */
    private double allPrice;
    private int proCount;
    private String sproRemark;
    /**
     * May be null until setProList is called, since no default list is created.
     */
    private List<ProductListEnt> proList;

    public double getAllPrice() {
        return allPrice;
    }

    public int getProCount() {
        return proCount;
    }

    public List<ProductListEnt> getProList() {
        return proList;
    }

    public String getSproRemark() {
        return sproRemark;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public void setProCount(int proCount) {
        this.proCount = proCount;
    }

    public void setProList(List<ProductListEnt> proList) {
        this.proList = proList;
    }

    public void setSproRemark(String sproRemark) {
        this.sproRemark = sproRemark;
    }
}
