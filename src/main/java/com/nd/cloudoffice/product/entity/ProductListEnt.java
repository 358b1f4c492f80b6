/*
 * Carries one product row: identity, prices, discount bounds, status, owner and editor ids and
 * names, timestamps, tags and images. Most members are plain accessors. Three getters derive views
 * from the nested lists: getProductIcon takes the first image's path, and getTags and getTagArray
 * collect each tag's sdimName in list order. These read the lists fresh on each call, so replacing
 * proTags or images through their setters changes the next result. When a list fails
 * Utils.notEmpty, the derived getters return null rather than an empty value.
 */
package com.nd.cloudoffice.product.entity;

import com.nd.cloudoffice.product.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品清单列表实体类
 */
public class ProductListEnt {

    private long comId;
    private Date daddTime;
    private double dallPrice;
    private Date deditTime;
    private int dproDiscount;
    private double dproPrice;
    private Date dproStatusTime;
    private Date dtrackTime;
    private int iproNum;
    private int lattention;
    /**
     * Several price and discount bounds are held as Strings while dproPrice, dallPrice and
     * lpriceTag are doubles, so callers must parse these before doing arithmetic.
     */
    private String lcommonCusPrice;
    private String lcostPrice;
    private String ldel;
    private String ldisCountDown;
    private String ldisCountUp;
    private Date lkeepTime;
    private String lnewCusPrice;

    /**
     * lownerPersonId and lownerPesonId are two distinct fields with their own accessors; setting
     * one leaves the other unchanged.
     */
    private long lownerPersonId;
    private long lownerPesonId;
    private String lpriceSet;
    private double lpriceTag;
    private int lproStatus;
    /**
     * Boxed Long, so unlike the other ids it can be null and unboxing it into a long throws when
     * unset.
     */
    private Long lproTypeId;
    private String lvipCusPrice;
    private long productId;
    private String saddPersonName;
    private String sbarCode;
    private String seditPersonName;
    private String skeepRemark;
    private String sproBrand;
    private String sproCovers;
    private String sproDes;
    private String sproModel;
    private String sproName;
    private String sproNo;
    private String sproStandard;
    private String sproStatus;
    private String sremark;
    private long laddPersonId;
    private long leditPersonId;
    private String sproTypeName;
    /**
     * Source list for getTags and getTagArray; each ProTagsBean contributes its sdimName.
     */
    private List<ProTagsBean> proTags;
    /**
     * Source for getProductIcon, which reads only the first element.
     */
    private List<ProAttachBean> images;
    private int isUpdate;

    private int isSaleToday;

    public long getComId() {
        return comId;
    }

    public Date getDaddTime() {
        return daddTime;
    }

    public double getDallPrice() {
        return dallPrice;
    }

    public Date getDeditTime() {
        return deditTime;
    }

    public int getDproDiscount() {
        return dproDiscount;
    }

    public double getDproPrice() {
        return dproPrice;
    }

    public Date getDproStatusTime() {
        return dproStatusTime;
    }

    public Date getDtrackTime() {
        return dtrackTime;
    }

    public List<ProAttachBean> getImages() {
        return images;
    }

    public int getIproNum() {
        return iproNum;
    }

    public int getIsSaleToday() {
        return isSaleToday;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public long getLaddPersonId() {
        return laddPersonId;
    }

    public int getLattention() {
        return lattention;
    }

    public String getLcommonCusPrice() {
        return lcommonCusPrice;
    }

    public String getLcostPrice() {
        return lcostPrice;
    }

    public String getLdel() {
        return ldel;
    }

    public String getLdisCountDown() {
        return ldisCountDown;
    }

    public String getLdisCountUp() {
        return ldisCountUp;
    }

    public long getLeditPersonId() {
        return leditPersonId;
    }

    public Date getLkeepTime() {
        return lkeepTime;
    }

    public String getLnewCusPrice() {
        return lnewCusPrice;
    }

    public long getLownerPersonId() {
        return lownerPersonId;
    }

    public long getLownerPesonId() {
        return lownerPesonId;
    }

    public String getLpriceSet() {
        return lpriceSet;
    }

    public double getLpriceTag() {
        return lpriceTag;
    }

    public int getLproStatus() {
        return lproStatus;
    }

    public Long getLproTypeId() {
        return lproTypeId;
    }

    public String getLvipCusPrice() {
        return lvipCusPrice;
    }

    public List<ProTagsBean> getProTags() {
        return proTags;
    }

    /**
     * Returns the getSpath value of images.get(0) when images passes Utils.notEmpty, and null
     * otherwise. Later images are ignored.
     */
    public String getProductIcon() {
        return Utils.notEmpty(images) ? images.get(0).getSpath() : null;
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

    public String getSproCovers() {
        return sproCovers;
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

    public String getSremark() {
        return sremark;
    }

    /**
     * Sizes the array to proTags.size() and fills it by position, so the order matches the list.
     * For example, tags named "A" and "B" give {"A","B"}. A tag whose sdimName is null leaves a
     * null slot in the array.
     */
    public String[] getTagArray() {
        String[] strings = null;
        // With no tags the method returns null rather than a zero-length array, so callers must
        // check for null.
        if (Utils.notEmpty(proTags)) {
            strings = new String[proTags.size()];
            int index = 0;
            for (ProTagsBean bean : proTags) {
                strings[index++] = bean.getSdimName();
            }
        }
        return strings;
    }

    /**
     * Same values and order as getTagArray, but in a new ArrayList built on each call; changing it
     * does not affect proTags.
     */
    public List<String> getTags() {
        List<String> stringList = null;
        // Returns null, not an empty list, when proTags is null or fails Utils.notEmpty.
        if (Utils.notEmpty(proTags)) {
            stringList = new ArrayList<>();
            for (ProTagsBean bean : proTags) {
                stringList.add(bean.getSdimName());
            }
        }
        return stringList;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public void setDaddTime(Date daddTime) {
        this.daddTime = daddTime;
    }

    public void setDallPrice(double dallPrice) {
        this.dallPrice = dallPrice;
    }

    public void setDeditTime(Date deditTime) {
        this.deditTime = deditTime;
    }

    public void setDproDiscount(int dproDiscount) {
        this.dproDiscount = dproDiscount;
    }

    public void setDproPrice(double dproPrice) {
        this.dproPrice = dproPrice;
    }

    public void setDproStatusTime(Date dproStatusTime) {
        this.dproStatusTime = dproStatusTime;
    }

    public void setDtrackTime(Date dtrackTime) {
        this.dtrackTime = dtrackTime;
    }

    /**
     * getProductIcon reads this list on each call, so setting it immediately changes the icon
     * path.
     */
    public void setImages(List<ProAttachBean> images) {
        this.images = images;
    }

    public void setIproNum(int iproNum) {
        this.iproNum = iproNum;
    }

    public void setIsSaleToday(int isSaleToday) {
        this.isSaleToday = isSaleToday;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setLaddPersonId(long laddPersonId) {
        this.laddPersonId = laddPersonId;
    }

    public void setLattention(int lattention) {
        this.lattention = lattention;
    }

    public void setLcommonCusPrice(String lcommonCusPrice) {
        this.lcommonCusPrice = lcommonCusPrice;
    }

    public void setLcostPrice(String lcostPrice) {
        this.lcostPrice = lcostPrice;
    }

    public void setLdel(String ldel) {
        this.ldel = ldel;
    }

    public void setLdisCountDown(String ldisCountDown) {
        this.ldisCountDown = ldisCountDown;
    }

    public void setLdisCountUp(String ldisCountUp) {
        this.ldisCountUp = ldisCountUp;
    }

    public void setLeditPersonId(long leditPersonId) {
        this.leditPersonId = leditPersonId;
    }

    public void setLkeepTime(Date lkeepTime) {
        this.lkeepTime = lkeepTime;
    }

    public void setLnewCusPrice(String lnewCusPrice) {
        this.lnewCusPrice = lnewCusPrice;
    }

    public void setLownerPersonId(long lownerPersonId) {
        this.lownerPersonId = lownerPersonId;
    }

    public void setLownerPesonId(long lownerPesonId) {
        this.lownerPesonId = lownerPesonId;
    }

    public void setLpriceSet(String lpriceSet) {
        this.lpriceSet = lpriceSet;
    }

    public void setLpriceTag(double lpriceTag) {
        this.lpriceTag = lpriceTag;
    }

    public void setLproStatus(int lproStatus) {
        this.lproStatus = lproStatus;
    }

    public void setLproTypeId(Long lproTypeId) {
        this.lproTypeId = lproTypeId;
    }

    public void setLvipCusPrice(String lvipCusPrice) {
        this.lvipCusPrice = lvipCusPrice;
    }

    /**
     * getTags and getTagArray read this list each time they are called, so nothing has to be
     * refreshed after replacing it.
     */
    public void setProTags(List<ProTagsBean> proTags) {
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

    public void setSproCovers(String sproCovers) {
        this.sproCovers = sproCovers;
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

    public void setSremark(String sremark) {
        this.sremark = sremark;
    }

    /**
     * One tag attached to a product; only sdimName is used by the enclosing class's tag getters.
     */
    public static class ProTagsBean {

        private long comId;
        private Date daddTime;
        /**
         * dimId is a long here, while the option beans in ProductFilterData hold it as an int.
         */
        private long dimId;
        private long id;
        private String ldataType;
        private long productId;
        private String sdimName;

        public long getComId() {
            return comId;
        }

        public Date getDaddTime() {
            return daddTime;
        }

        public long getDimId() {
            return dimId;
        }

        public long getId() {
            return id;
        }

        public String getLdataType() {
            return ldataType;
        }

        public long getProductId() {
            return productId;
        }

        public String getSdimName() {
            return sdimName;
        }

        public void setComId(long comId) {
            this.comId = comId;
        }

        public void setDaddTime(Date daddTime) {
            this.daddTime = daddTime;
        }

        public void setDimId(long dimId) {
            this.dimId = dimId;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLdataType(String ldataType) {
            this.ldataType = ldataType;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public void setSdimName(String sdimName) {
            this.sdimName = sdimName;
        }
    }

}
