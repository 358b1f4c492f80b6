/*
 * Plain data holder for one tab: id, display name, sort order, its list of FieldsItem entries and
 * a web URL.
 */
package com.nd.cloudoffice.hrprofile.entity;

import java.util.List;

/**
 * 员工列表的一个页签（对应一个自定义列表及其显示的字段）
 */
public class Channel {
    private String id;
    private String name;
    /**
     * A plain int, so it reads 0 until set.
     */
    private int order;
    /**
     * Stays null until setContent is called.
     */
    private List<FieldsItem> content;
    private String weburl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<FieldsItem> getContent() {
        return content;
    }

    public void setContent(List<FieldsItem> content) {
        this.content = content;
    }

    public String getWeburl() {
        return weburl;
    }
}
