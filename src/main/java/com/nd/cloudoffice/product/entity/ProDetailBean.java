/*
 * Serializable bean for one product's details, held as the data of ProDetailResp. It carries text
 * for names, codes, remarks and times, int flags and counts, long ids, double prices, and lists of
 * images and tags. Every accessor only stores or returns its field, with no checks, copies or
 * defaults, so strings and lists stay null until set and numbers start at zero. Java serialization
 * of it works only if every non-transient field's runtime value is serializable too, including
 * each list element.
 */
package com.nd.cloudoffice.product.entity;

import com.nd.cloudoffice.product.widget.Tag.TagEntity;

import java.io.Serializable;
import java.util.List;

public class ProDetailBean implements Serializable {
    /**
     * These strings are kept as received; daddTime, deditTime and dproStatusTime are not parsed
     * into dates here, so any ordering or formatting by time must parse them first.
     */
    private String sbarCode, skeepRemark, sremark, oldProNO, sproBrand, sproDes, sproModel, sproName, sproNo,
            sproStandard, daddTime, deditTime, saddPersonName, seditPersonName, sproTypeName, dproStatusTime, sproTypeNo;
    /**
     * Primitive ints read as 0 when never set, so a zero cannot be told apart from a missing
     * value; ldisCountDown and ldisCountUp are whole numbers, not fractions.
     */
    private int lDelPri, ldisCountDown, ldisCountUp, lpriceSet, lproStatus, lattention;
    /**
     * Longs likewise read as 0 when never set, so code treating any of these as an id must guard
     * against 0.
     */
    private long comId, productId, lkeepTime, laddPersonId, lproTypeId, leditPersonId;
    /**
     * Prices are held as double, with no rounding or currency handling here; 0.0 also stands for
     * an unset price.
     */
    private double lcommonCusPrice, lcostPrice, lnewCusPrice, lpriceTag, lvipCusPrice;
    /**
     * Image entries are ProAttachBean, which implements Serializable so that serializing this bean
     * can reach them.
     */
    private List<ProAttachBean> images;
    /**
     * The getter returns this same list, so changes a caller makes to it show in the bean.
     */
    private List<TagEntity> proTags;

    public long getComId() {
        return comId;
    }

    public String getDaddTime() {
        return daddTime;
    }

    public String getDeditTime() {
        return deditTime;
    }

    public String getDproStatusTime() {
        return dproStatusTime;
    }

    public List<ProAttachBean> getImages() {
        return images;
    }

    public long getLaddPersonId() {
        return laddPersonId;
    }

    public int getLattention() {
        return lattention;
    }

    public double getLcommonCusPrice() {
        return lcommonCusPrice;
    }

    public double getLcostPrice() {
        return lcostPrice;
    }

    public int getLdisCountDown() {
        return ldisCountDown;
    }

    public int getLdisCountUp() {
        return ldisCountUp;
    }

    public long getLeditPersonId() {
        return leditPersonId;
    }

    public long getLkeepTime() {
        return lkeepTime;
    }

    public double getLnewCusPrice() {
        return lnewCusPrice;
    }

    public int getLpriceSet() {
        return lpriceSet;
    }

    public double getLpriceTag() {
        return lpriceTag;
    }

    public int getLproStatus() {
        return lproStatus;
    }

    public long getLproTypeId() {
        return lproTypeId;
    }

    public double getLvipCusPrice() {
        return lvipCusPrice;
    }

    public String getOldProNO() {
        return oldProNO;
    }

    public List<TagEntity> getProTags() {
        return proTags;
    }

    public long getProductId() {
        return productId;
    }

    public String getSaddPersonName() {
        return saddPersonName;
    }

    public String getSbarCode() {
        return sbarCode;
    }

    public String getSeditPersonName() {
        return seditPersonName;
    }

    public String getSkeepRemark() {
        return skeepRemark;
    }

    public String getSproBrand() {
        return sproBrand;
    }

    public String getSproDes() {
        return sproDes;
    }

    public String getSproModel() {
        return sproModel;
    }

    public String getSproName() {
        return sproName;
    }

    public String getSproNo() {
        return sproNo;
    }

    public String getSproStandard() {
        return sproStandard;
    }

    public String getSproStatus() {
        return sproStatus;
    }

    public String getSproTypeName() {
        return sproTypeName;
    }

    public String getSproTypeNo() {
        return sproTypeNo;
    }

    public String getSremark() {
        return sremark;
    }

    public int getlDelPri() {
        return lDelPri;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public void setDaddTime(String daddTime) {
        this.daddTime = daddTime;
    }

    public void setDeditTime(String deditTime) {
        this.deditTime = deditTime;
    }

    public void setDproStatusTime(String dproStatusTime) {
        this.dproStatusTime = dproStatusTime;
    }

    public void setImages(List<ProAttachBean> images) {
        this.images = images;
    }

    public void setLaddPersonId(long laddPersonId) {
        this.laddPersonId = laddPersonId;
    }

    public void setLattention(int lattention) {
        this.lattention = lattention;
    }

    public void setLcommonCusPrice(double lcommonCusPrice) {
        this.lcommonCusPrice = lcommonCusPrice;
    }

    public void setLcostPrice(double lcostPrice) {
        this.lcostPrice = lcostPrice;
    }

    public void setLdisCountDown(int ldisCountDown) {
        this.ldisCountDown = ldisCountDown;
    }

    public void setLdisCountUp(int ldisCountUp) {
        this.ldisCountUp = ldisCountUp;
    }

    public void setLeditPersonId(long leditPersonId) {
        this.leditPersonId = leditPersonId;
    }

    public void setLkeepTime(long lkeepTime) {
        this.lkeepTime = lkeepTime;
    }

    public void setLnewCusPrice(double lnewCusPrice) {
        this.lnewCusPrice = lnewCusPrice;
    }

    public void setLpriceSet(int lpriceSet) {
        this.lpriceSet = lpriceSet;
    }

    public void setLpriceTag(double lpriceTag) {
        this.lpriceTag = lpriceTag;
    }

    public void setLproStatus(int lproStatus) {
        this.lproStatus = lproStatus;
    }

    public void setLproTypeId(long lproTypeId) {
        this.lproTypeId = lproTypeId;
    }

    public void setLvipCusPrice(double lvipCusPrice) {
        this.lvipCusPrice = lvipCusPrice;
    }

    public void setOldProNO(String oldProNO) {
        this.oldProNO = oldProNO;
    }

    public void setProTags(List<TagEntity> proTags) {
        this.proTags = proTags;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setSaddPersonName(String saddPersonName) {
        this.saddPersonName = saddPersonName;
    }

    public void setSbarCode(String sbarCode) {
        this.sbarCode = sbarCode;
    }

    public void setSeditPersonName(String seditPersonName) {
        this.seditPersonName = seditPersonName;
    }

    public void setSkeepRemark(String skeepRemark) {
        this.skeepRemark = skeepRemark;
    }

    public void setSproBrand(String sproBrand) {
        this.sproBrand = sproBrand;
    }

    public void setSproDes(String sproDes) {
        this.sproDes = sproDes;
    }

    public void setSproModel(String sproModel) {
        this.sproModel = sproModel;
    }

    public void setSproName(String sproName) {
        this.sproName = sproName;
    }

    public void setSproNo(String sproNo) {
        this.sproNo = sproNo;
    }

    public void setSproStandard(String sproStandard) {
        this.sproStandard = sproStandard;
    }

    public void setSproStatus(String sproStatus) {
        this.sproStatus = sproStatus;
    }

    public void setSproTypeName(String sproTypeName) {
        this.sproTypeName = sproTypeName;
    }

    public void setSproTypeNo(String sproTypeNo) {
        this.sproTypeNo = sproTypeNo;
    }

    public void setSremark(String sremark) {
        this.sremark = sremark;
    }

    public void setlDelPri(int lDelPri) {
        this.lDelPri = lDelPri;
    }

    /**
     * Text status kept beside the int lproStatus; the two are set separately and nothing here
     * keeps them in agreement.
     */
    private String sproStatus;



}
