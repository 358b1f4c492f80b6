/*
 * Forms a tree in which each DeptType holds its DeptInfo entries and a list of child DeptType
 * nodes, both read from JSON, so reading every department means walking the children recursively.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/** A kind of department, with its departments and its sub-kinds. */
public class DeptType implements Serializable {
    @JsonProperty("id")
    private int id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("dept_info_list")
    private List<DeptInfo> deptInfoList;

    /**
     * Either list is null when its key is absent, so a walk must check for null before iterating;
     * a leaf may also carry an empty list.
     */
    @JsonProperty("child_dept_type_list")
    private List<DeptType> childDeptTypeList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DeptInfo> getDeptInfoList() {
        return deptInfoList;
    }

    public void setDeptInfoList(List<DeptInfo> deptInfoList) {
        this.deptInfoList = deptInfoList;
    }

    public List<DeptType> getChildDeptTypeList() {
        return childDeptTypeList;
    }

    public void setChildDeptTypeList(List<DeptType> childDeptTypeList) {
        this.childDeptTypeList = childDeptTypeList;
    }

}
