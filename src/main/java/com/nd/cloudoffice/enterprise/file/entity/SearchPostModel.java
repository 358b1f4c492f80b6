/*
 * Holds the parameters of a paged document search: a type, a page index and size, a keyword, an
 * ordering field, a sort direction and a keyword matching rule, all as a mutable bean with no
 * checks.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class SearchPostModel {
    private int type;
    private int pageIndex;
    private int pageSize;
    private String docKeyName;
    private int orderBy;
    private int sort;// 文件排序默认为不排序0，1爲正序排列，2爲逆序排
    /**
     * Neither constructor assigns this field, so both leave it at its declared value; only
     * setKeyNameType changes it.
     */
    private int keyNameType = 2;// 文件名检索规则，0为不分词，1为按分词检索，2为根据移动端机型和内部特殊字符规则进行分词检索 （默认为2）

    /**
     * Leaves every other field at its default, so sort starts at 0, docKeyName is null and
     * pageSize is 0 until they are set.
     */
    public SearchPostModel() {

    }

    /**
     * Takes six of the seven fields in declaration order; pageIndex and pageSize are stored
     * unchecked, so zero or negative values pass through.
     */
    public SearchPostModel(int type, int pageIndex, int pageSize, String docKeyName, int orderBy, int sort) {
        this.type = type;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.docKeyName = docKeyName;
        this.orderBy = orderBy;
        this.sort = sort;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getDocKeyName() {
        return docKeyName;
    }

    public int getKeyNameType() {
        return keyNameType;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public void setDocKeyName(String docKeyName) {
        this.docKeyName = docKeyName;
    }

    public void setKeyNameType(int keyNameType) {
        this.keyNameType = keyNameType;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }
}
