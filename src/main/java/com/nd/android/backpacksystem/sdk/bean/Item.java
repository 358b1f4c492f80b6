/*
 * Maps one backpack item record from JSON through Jackson, using the snake_case names on its
 * fields and skipping JSON fields the class does not declare. Identity rests on itemId alone:
 * equals and hashCode both use it, so two records with the same item id but a different amount,
 * code or owner count as one entry in a set or as one map key. The item type id is also exposed
 * through the ItemTypeIdentifiable interface.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Item implements ItemTypeIdentifiable {

    /**
     * 数量
     */
    @JsonProperty("amount")
    private int amount;

    /**
     * 开始时间
     */
    @JsonProperty("begin_time")
    private long beginTime;

    /**
     * 编号
     */
    @JsonProperty("code")
    private String code;

    /**
     * 是否启用过期时间
     */
    @JsonProperty("expire_enable")
    private int expireEnable;

    /**
     * 到期时间
     */
    @JsonProperty("expire_time")
    private long expireTime;

    /**
     * 工具ID
     */
    @JsonProperty("item_id")
    private int itemId;

    /**
     * 工具类别ID
     */
    @JsonProperty("item_type_id")
    private int itemTypeId;

    /**
     * 用户uid
     */
    @JsonProperty("uid")
    private String uid;

    @Override
    public boolean equals(Object o) {
        // Requires the exact same runtime class, so a subclass instance never equals an Item even
        // with a matching id; no field other than itemId is compared.
        return (o != null) && (o.getClass() == getClass()) && (((Item) o).getItemId() == getItemId());
    }

    public int getAmount() {
        return amount;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getCode() {
        return code;
    }

    public int getExpireEnable() {
        return expireEnable;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getItemId() {
        return itemId;
    }

    @Override
    public int getItemTypeId() {
        return itemTypeId;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        // Returns the item id itself, in line with equals; items with id 42 all hash to 42
        // whatever their amount or owner.
        return getItemId();
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpireEnable(int expireEnable) {
        this.expireEnable = expireEnable;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemTypeId(int itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
