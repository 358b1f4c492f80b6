/*
 * Serializable node of a product type tree. Each bean carries ids, names, counts and times for one
 * type, and childProType holds its sub-types, so a whole tree nests through that list. The
 * isExpand and thirdLevel flags change only through their setters and are not derived from the
 * tree.
 */
package com.nd.cloudoffice.product.entity;

import java.io.Serializable;
import java.util.List;

public class ProTypeBean implements Serializable {
    private int proNum, levelCnt, singleProNum;
    private long lproTypeId, lparentTypeId;
    private String daddTime, deditTime, sproTypeDes, sproTypeName, sparentTypeName, sproTypeNo;

    /**
     * A null child list counts as 0, so callers can count without a null check: null gives 0 and a
     * list of three gives 3.
     */
    public int getChildCount() {
        return childProType == null ? 0 : childProType.size();
    }

    /**
     * Returns the same list object as getChildProType, so changes through either accessor show in
     * both and in this node.
     */
    public List<ProTypeBean> getChildList() {
        return childProType;
    }

    /**
     * Holds nodes of this same type, so the tree has no depth limit here; nothing checks for
     * cycles or ties children to lparentTypeId.
     */
    private List<ProTypeBean> childProType;
    private boolean isExpand;
    private boolean thirdLevel;

    public List<ProTypeBean> getChildProType() {
        return childProType;
    }

    public String getDaddTime() {
        return daddTime;
    }

    public String getDeditTime() {
        return deditTime;
    }

    public int getLevelCnt() {
        return levelCnt;
    }

    public long getLparentTypeId() {
        return lparentTypeId;
    }

    public long getLproTypeId() {
        return lproTypeId;
    }

    public int getProNum() {
        return proNum;
    }

    public int getSingleProNum() {
        return singleProNum;
    }

    public String getSparentTypeName() {
        return sparentTypeName;
    }

    public String getSproNo() {
        return sproNo;
    }

    public String getSproTypeDes() {
        return sproTypeDes;
    }

    public String getSproTypeName() {
        return sproTypeName;
    }

    public String getSproTypeNo() {
        return sproTypeNo;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isThirdLevel() {
        return thirdLevel;
    }

    public void setChildProType(List<ProTypeBean> childProType) {
        this.childProType = childProType;
    }

    public void setDaddTime(String daddTime) {
        this.daddTime = daddTime;
    }

    public void setDeditTime(String deditTime) {
        this.deditTime = deditTime;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setLevelCnt(int levelCnt) {
        this.levelCnt = levelCnt;
    }

    public void setLparentTypeId(long lparentTypeId) {
        this.lparentTypeId = lparentTypeId;
    }

    public void setLproTypeId(long lproTypeId) {
        this.lproTypeId = lproTypeId;
    }

    public void setProNum(int proNum) {
        this.proNum = proNum;
    }

    public void setSingleProNum(int singleProNum) {
        this.singleProNum = singleProNum;
    }

    public void setSparentTypeName(String sparentTypeName) {
        this.sparentTypeName = sparentTypeName;
    }

    public void setSproNo(String sproNo) {
        this.sproNo = sproNo;
    }

    public void setSproTypeDes(String sproTypeDes) {
        this.sproTypeDes = sproTypeDes;
    }

    public void setSproTypeName(String sproTypeName) {
        this.sproTypeName = sproTypeName;
    }

    public void setSproTypeNo(String sproTypeNo) {
        this.sproTypeNo = sproTypeNo;
    }

    public void setThirdLevel(boolean thirdLevel) {
        this.thirdLevel = thirdLevel;
    }

    /**
     * Declared after the accessors that use it, which Java allows; it is set and read only through
     * getSproNo and setSproNo.
     */
    private String sproNo;
}
