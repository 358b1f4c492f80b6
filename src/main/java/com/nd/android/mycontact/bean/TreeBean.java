/*
 * Holds one row of the contact tree: a node id, its parent id, a display label, an optional
 * attached object and a count of related items. The tree annotations on the fields tag the role
 * each value plays in the tree.
 */
package com.nd.android.mycontact.bean;

import com.nd.android.mycontact.tree.TreeNodeCount;
import com.nd.android.mycontact.tree.TreeNodeId;
import com.nd.android.mycontact.tree.TreeNodeLabel;
import com.nd.android.mycontact.tree.TreeNodeObject;
import com.nd.android.mycontact.tree.TreeNodePid;

public class TreeBean {
    
    public TreeBean(){
        
    }
    
    /**
     * Leaves objData null and count zero. Callers set them afterwards, as the presenter does for
     * user rows and org rows.
     */
    public TreeBean(long id, long pId, String label){
        this.id = id;
        this.pId = pId;
        this.label = label;
    }
    
    @TreeNodeId
    private long id;
    /**
     * Parent id. The presenter uses 0 for users shown at the root and the expanded node's id for
     * child rows.
     */
    @TreeNodePid
    private long pId;
    @TreeNodeLabel
    private String label;
    
    /** 为树节点添加附加数据* */
    @TreeNodeObject
    private Object objData;
    
    /* 添加相关联的数据的条数 */
    @TreeNodeCount
    private long count;
    
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getpId() {
        return pId;
    }
    public void setpId(long pId) {
        this.pId = pId;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public Object getObjData() {
        return objData;
    }
    public void setObjData(Object objData) {
        this.objData = objData;
    }
    public long getCount() {
        return count;
    }
    public void setCount(long count) {
        this.count = count;
    }
    
}
