/*
 * Holds one department's server fields, the sub-departments and members attached to it, and a link
 * to its parent. It reports type 1 to the tree. OrgEmpty and OrgNotAssign reuse its fields with
 * types 3 and 2. When DepartmentDao stores a department, OrgDatabase turns it into JSON and keeps
 * only keys matching DEPARTMENT_COLUMNS. So childItems, departmentMembers and the hide flag are
 * dropped, and the parent is never serialised.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A department of the company (FDepCode is the parent department, 0 for a top one), with its
 * sub-departments (ChildItems) as the server sends the tree. The root of the tree is the company.
 * In the tree shown it holds its members, once loaded, then its sub-departments.
 */
public class OrgDepartment extends AbstractOrg {

    private long depId;
    private long comId;
    private String depName;
    private long fDepCode;
    private String fDepName;
    private long lDepLeader;
    private String lDepLeaderName;
    private int pCount;
    /**
     * The database holds LOrder as text. DepartmentDao sorts on CAST(LOrder AS INTEGER), so 10
     * comes after 9 instead of after 1.
     */
    private int lOrder;
    private List<OrgDepartment> childItems;
    private OrgDepartment parent;
    /**
     * Starts null and stays so until setDepartmentMembers is called, so readers must allow for
     * null.
     */
    private List<OrgPeople> departmentMembers;

    public OrgDepartment() {
    }

    /**
     * Only sets the link; the parent's childItems and tree children are not touched, so the caller
     * adds this node there itself.
     */
    public OrgDepartment(OrgDepartment parent) {
        this.parent = parent;
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Kept out of JSON so serialising a department walks down its subtree without climbing back up
     * through parents.
     */
    @JSONField(serialize = false)
    public OrgDepartment getParent() {
        return parent;
    }

    public void setParent(OrgDepartment parent) {
        this.parent = parent;
    }

    public List<OrgPeople> getDepartmentMembers() {
        return departmentMembers;
    }

    public void setDepartmentMembers(List<OrgPeople> departmentMembers) {
        this.departmentMembers = departmentMembers;
    }

    public long getDepId() {
        return depId;
    }

    public void setDepId(long depId) {
        this.depId = depId;
    }

    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public long getFDepCode() {
        return fDepCode;
    }

    public void setFDepCode(long fDepCode) {
        this.fDepCode = fDepCode;
    }

    public String getFDepName() {
        return fDepName;
    }

    public void setFDepName(String fDepName) {
        this.fDepName = fDepName;
    }

    public long getLDepLeader() {
        return lDepLeader;
    }

    public void setLDepLeader(long lDepLeader) {
        this.lDepLeader = lDepLeader;
    }

    public String getLDepLeaderName() {
        return lDepLeaderName;
    }

    public void setLDepLeaderName(String lDepLeaderName) {
        this.lDepLeaderName = lDepLeaderName;
    }

    public int getPCount() {
        return pCount;
    }

    public void setPCount(int pCount) {
        this.pCount = pCount;
    }

    public int getLOrder() {
        return lOrder;
    }

    public void setLOrder(int lOrder) {
        this.lOrder = lOrder;
    }

    public List<OrgDepartment> getChildItems() {
        return childItems;
    }

    public void setChildItems(List<OrgDepartment> childItems) {
        this.childItems = childItems;
    }
}
