package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.cloud.base.adapter.tree.TreeList;

/**
 * The organisation tree: the company as root department, and the tree shown built from it.
 */
public class ReqOrganizationTree extends AbstractReq {

    private OrgDepartment data;
    private TreeList tree;

    @JSONField(serialize = false)
    public TreeList getTree() {
        return tree;
    }

    public void setTree(TreeList tree) {
        this.tree = tree;
    }

    public OrgDepartment getData() {
        return data;
    }

    public void setData(OrgDepartment data) {
        this.data = data;
    }
}
