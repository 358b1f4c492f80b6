/*
 * Plain holder, with no JSON annotations, for a company's name, first- and second-level industry
 * ids and scale value.
 */
package com.nd.cloudoffice.invite.entity;

/**
 * 公司信息
 */
public class Company {
    private String SComName;//公司名称
    /**
     * The int fields default to 0 when never set.
     */
    private int indFId;//行业
    private int IndId;//二级行业
    private int LComGm;//公司规模

    public String getSComName() {
        return SComName;
    }

    public int getIndFId() {
        return indFId;
    }

    public int getIndId() {
        return IndId;
    }

    public int getLComGm() {
        return LComGm;
    }

    public void setSComName(String SComName) {
        this.SComName = SComName;
    }

    public void setIndFId(int indId) {
        this.indFId = indId;
    }

    public void setIndId(int IndId) {
        this.IndId = IndId;
    }

    public void setLComGm(int LComGm) {
        this.LComGm = LComGm;
    }
}
