/*
 * Persists areas in the AreaInfo table from the JSON keys area_id, area_name and parent_id; unlike
 * the other cached models it has no user_id column, so its rows are shared by every user.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** An area (province, city or district) of the enrolment form (kept for the form's pickers). */
@Table(name = "AreaInfo", id = "_id")
public class AreaInfo extends Model {
    @JsonProperty("area_id")
    @Column(name = "areaId")
    private String areaId;

    @JsonProperty("area_name")
    @Column(name = "areaName")
    private String areaName;

    /**
     * parentId is a String like areaId, so an area's children are found by matching their parentId
     * against its areaId as text.
     */
    @JsonProperty("parent_id")
    @Column(name = "parentId")
    private String parentId;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

}
