/*
 * Holds one page of RepWorklog rows plus paging counts and flags. Every getter and setter pins its
 * JSON key to the capitalized field name, so fastjson both reads and writes keys like PageIndex
 * instead of the default pageIndex.
 */
package com.nd.cloudoffice.joblog.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 分页bean
 * 
 */
public class PageData implements Serializable {
    /**
     * 当前页
     */
    private int PageIndex;
    /**
     * 页大小
     */
    private int PageSize;
    /**
     * 总页数
     */
    private int TotalPageCount;
    /**
     * 个数
     */
    private int TotalCount;
    /**
     * 是否有下一页
     */
    private boolean HasNextPage;
    /**
     * 是否有上一页
     */
    private boolean HasPreviousPage;
    /**
     * 数据源暂时是个人日志
     */
    private List<RepWorklog> Rows;

    /**
     * All counts start at zero, both flags false and Rows null until parsing fills them.
     */
    public PageData() {

    }

    @JSONField(name = "PageIndex")
    public int getPageIndex() {
        return PageIndex;
    }

    @JSONField(name = "PageSize")
    public int getPageSize() {
        return PageSize;
    }

    /**
     * Returns the stored list itself, so changes by the caller affect this page.
     */
    @JSONField(name = "Rows")
    public List<RepWorklog> getRows() {
        return Rows;
    }

    @JSONField(name = "TotalCount")
    public int getTotalCount() {
        return TotalCount;
    }

    /**
     * Stored as received. Nothing derives it from TotalCount and PageSize, so the three can
     * disagree.
     */
    @JSONField(name = "TotalPageCount")
    public int getTotalPageCount() {
        return TotalPageCount;
    }

    /**
     * The is prefix follows the boolean getter convention; the annotation keeps the key
     * HasNextPage.
     */
    @JSONField(name = "HasNextPage")
    public boolean isHasNextPage() {
        return HasNextPage;
    }

    @JSONField(name = "HasPreviousPage")
    public boolean isHasPreviousPage() {
        return HasPreviousPage;
    }

    @JSONField(name = "HasNextPage")
    public void setHasNextPage(boolean hasNextPage) {
        HasNextPage = hasNextPage;
    }

    @JSONField(name = "HasPreviousPage")
    public void setHasPreviousPage(boolean hasPreviousPage) {
        HasPreviousPage = hasPreviousPage;
    }

    @JSONField(name = "PageIndex")
    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    @JSONField(name = "PageSize")
    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    /**
     * A null list is stored as is, so callers of getRows must handle null.
     */
    @JSONField(name = "Rows")
    public void setRows(List<RepWorklog> rows) {
        Rows = rows;
    }

    @JSONField(name = "TotalCount")
    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    @JSONField(name = "TotalPageCount")
    public void setTotalPageCount(int totalPageCount) {
        TotalPageCount = totalPageCount;
    }
}
