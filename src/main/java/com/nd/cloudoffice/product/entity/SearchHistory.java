/*
 * Records one search-history entry using the same sname, sparamJson and ltype trio as a saved
 * filter in ProductFilterData.CommUseListBean. It has no label logic of its own and an int id
 * rather than a long.
 */
package com.nd.cloudoffice.product.entity;

/**
 * 历史纪录实体类
 */

public class SearchHistory {

    private String sname;
    private String sparamJson;
    /**
     * The same type code as CommUseListBean.ltype, but nothing here interprets it or sparamJson.
     */
    private int ltype;

    private int id;

    public int getId() {
        return id;
    }

    public int getLtype() {
        return ltype;
    }

    public String getSname() {
        return sname;
    }

    public String getSparamJson() {
        return sparamJson;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLtype(int ltype) {
        this.ltype = ltype;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setSparamJson(String sparamJson) {
        this.sparamJson = sparamJson;
    }
}
