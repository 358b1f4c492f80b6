/*
 * Groups what one opportunity's detail view holds: its permissions, activity feed, linked
 * contacts, core fields and attachments, plus two 1/0 flags for attention and ownership. Each part
 * is tagged with an InjectMap name and exposed through a getter and setter with no other logic.
 */
package com.nd.cloudoffice.business.pojo;

import com.nd.cloudoffice.business.base.InjectMap;

import java.io.Serializable;
import java.util.List;

public class VBusinessDetail implements Serializable {


    /**
     * The field has the same name as its type, VPermission, and the getter and setter follow that
     * spelling.
     */
    @InjectMap(name = "privilege")
    private VPermission VPermission;

    /**
     * This field and the three after it are package-private, so classes in this package can reach
     * them without the getters.
     */
    @InjectMap(name = "trendList")
    List<VBusinessAction> actions;

    @InjectMap(name = "linkManList")
    List<VBusinessLinkman> linkManList;

    @InjectMap(name = "bussinessDetail")
    VBusinessDetailInfo vBusinessDetailInfo;

    @InjectMap(name = "attachList")
    List<VBusinessDoc> docs;

    @InjectMap(name = "lAttentionState")
    private int lAttentionState;                // 该商机是否被关注(1：是 0：否)

    /**
     * Holds 1 or 0 rather than a boolean, as its note says.
     */
    @InjectMap(name = "isMyself")
    private int isMyself;                       // 是否为登录人商机（1:是  0:否）



    public VPermission getVPermission() {
        return VPermission;
    }

    public void setVPermission(VPermission VPermission) {
        this.VPermission = VPermission;
    }

    public List<VBusinessAction> getActions() {
        return actions;
    }

    public void setActions(List<VBusinessAction> actions) {
        this.actions = actions;
    }

    public List<VBusinessLinkman> getLinkManList() {
        return linkManList;
    }

    public void setLinkManList(List<VBusinessLinkman> linkManList) {
        this.linkManList = linkManList;
    }

    public VBusinessDetailInfo getvBusinessDetailInfo() {
        return vBusinessDetailInfo;
    }

    public void setvBusinessDetailInfo(VBusinessDetailInfo vBusinessDetailInfo) {
        this.vBusinessDetailInfo = vBusinessDetailInfo;
    }

    public List<VBusinessDoc> getDocs() {
        return docs;
    }

    public void setDocs(List<VBusinessDoc> docs) {
        this.docs = docs;
    }

    public int getlAttentionState() {
        return lAttentionState;
    }

    public void setlAttentionState(int lAttentionState) {
        this.lAttentionState = lAttentionState;
    }

    public int getIsMyself() {
        return isMyself;
    }

    public void setIsMyself(int isMyself) {
        this.isMyself = isMyself;
    }
}
