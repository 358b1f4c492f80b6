/*
 * Holds one map region entry as text: id, parent id, level type, name, short and merged names,
 * pinyin, coordinates and a count. Every field is a String, including the count and the
 * coordinates, so callers parse numbers themselves; no conversion or checking happens here.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

public class MapData {
    private String count;
    /**
     * Field names mix capitalised forms (ID, Lat, LevelType, MergerName, Name, ParentId, Pinyin,
     * ShortName) with lowercase ones (count, lng), while the accessors follow bean casing such as
     * getLat. Binding by field name and binding by accessor therefore see different keys, and
     * renaming a field changes only the field-based key.
     */
    private String ID;
    private String Lat;
    private String LevelType;
    private String lng;
    private String MergerName;
    private String Name;
    private String ParentId;
    private String Pinyin;
    private String ShortName;

    public MapData() {
        // never runs; only references the hotfix support class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCount() {
        return count;
    }

    public String getID() {
        return ID;
    }

    public String getLat() {
        return Lat;
    }

    public String getLevelType() {
        return LevelType;
    }

    public String getLng() {
        return lng;
    }

    public String getMergerName() {
        return MergerName;
    }

    public String getName() {
        return Name;
    }

    public String getParentId() {
        return ParentId;
    }

    public String getPinyin() {
        return Pinyin;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * The parameter lat differs from the field Lat only in case, so a plain assignment reaches the
     * field; setLng, setCount and setID need "this." because their parameters have exactly the
     * field's name.
     */
    public void setLat(String lat) {
        Lat = lat;
    }

    public void setLevelType(String levelType) {
        LevelType = levelType;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMergerName(String mergerName) {
        MergerName = mergerName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public void setPinyin(String pinyin) {
        Pinyin = pinyin;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }
}
