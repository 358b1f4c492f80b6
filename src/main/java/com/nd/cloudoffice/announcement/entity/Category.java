package com.nd.cloudoffice.announcement.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An announcement category (notice type) as the server's type list gives it: its id and name.
 */
public class Category implements Serializable {
    private int id; // typeId
    private String name; // sTypeName

    @JSONField(name = "typeId")
    public int getId() {
        return id;
    }

    @JSONField(name = "typeId")
    public void setId(int id) {
        this.id = id;
    }

    @JSONField(name = "sTypeName")
    public String getName() {
        return name;
    }

    @JSONField(name = "sTypeName")
    public void setName(String name) {
        this.name = name;
    }
}
