/*
 * Describes one saved list: its id, listName, owning personId, a ddate string, a default flag and
 * the FieldsItem entries it holds. fastjson maps each property through JSONField annotations named
 * after the fields. bisDefault is named on both isBisDefault and setBisDefault, so reading and
 * writing use the same key.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 *  list列表实体类
 */
public class CommonListItem implements Serializable {
    /**
     * 是否为默认
     */
    private boolean bisDefault;
    /**
     * Kept as the raw string from JSON; nothing here parses it or checks its format.
     */
    private String ddate;
    /**
     * Null when absent from the JSON; setFields stores the given list itself rather than a copy.
     */
    private List<FieldsItem> fields;
    private long id;
    private String listName;
    /**
     * id and personId are long primitives, so an unset value reads as 0 rather than null.
     */
    private long personId;

    public CommonListItem() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "ddate")
    public String getDdate() {
        return ddate;
    }

    @JSONField(name = "fields")
    public List<FieldsItem> getFields() {
        return fields;
    }

    @JSONField(name = "id")
    public long getId() {
        return id;
    }

    @JSONField(name = "listName")
    public String getListName() {
        return listName;
    }

    @JSONField(name = "personId")
    public long getPersonId() {
        return personId;
    }

    @JSONField(name = "bisDefault")
    public boolean isBisDefault() {
        return bisDefault;
    }

    @JSONField(name = "bisDefault")
    public void setBisDefault(boolean bisDefault) {
        this.bisDefault = bisDefault;
    }

    @JSONField(name = "ddate")
    public void setDdate(String ddate) {
        this.ddate = ddate;
    }

    @JSONField(name = "fields")
    public void setFields(List<FieldsItem> fields) {
        this.fields = fields;
    }

    @JSONField(name = "id")
    public void setId(long id) {
        this.id = id;
    }

    @JSONField(name = "listName")
    public void setListName(String listName) {
        this.listName = listName;
    }

    @JSONField(name = "personId")
    public void setPersonId(long personId) {
        this.personId = personId;
    }
}
