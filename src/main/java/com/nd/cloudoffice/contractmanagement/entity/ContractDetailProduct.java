/*
 * Groups a product list with a total price and a count. The setters store values as given, so
 * allPrice and proCount are not computed from productList and can differ from it.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ContractDetailProduct {

    /**
     * Kept as a double, so a total built by adding prices can show binary rounding. For example,
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double allPrice;
    private long proCount;
    private List<ContractProductList> productList;

    public ContractDetailProduct() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public double getAllPrice() {
        return allPrice;
    }

    public long getProCount() {
        return proCount;
    }

    public List<ContractProductList> getProductList() {
        return productList;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public void setProCount(long proCount) {
        this.proCount = proCount;
    }

    /**
     * Keeps the caller's list reference rather than a copy. Later edits to that list change what
     * getProList returns.
     */
    public void setProductList(List<ContractProductList> productList) {
        this.productList = productList;
    }
}
