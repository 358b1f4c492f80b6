/*
 * Holds the core fields of one opportunity for its detail view, with Java field names matching
 * their InjectMap names, such as sBussName and lSalesAmount. Unlike VBusiness it keeps raw values
 * only: no cached display strings, no zero-based stage index, and no conversion of lOperateTypeAtt
 * to a boolean. The accessors are plain but keep the one-letter prefixes, for example
 * getsBussName.
 */
package com.nd.cloudoffice.business.pojo;

import com.nd.cloudoffice.business.base.InjectMap;

import java.io.Serializable;

public class VBusinessDetailInfo implements Serializable {

    @InjectMap(name = "bussId")
    private long bussId;

    @InjectMap(name = "sBussName")
    private String sBussName;

    @InjectMap(name = "customId")
    private long customId;

    /**
     * Despite the l prefix this is a double, so fractional amounts are kept.
     */
    @InjectMap(name = "lSalesAmount")
    private double lSalesAmount;

    /**
     * Raw stage number as received. VBusiness.getSaleStageIndex shifts the same field to a
     * zero-based index, and this class does not.
     */
    @InjectMap(name = "lSalesStage")
    private int lSalesStage;

    /**
     * Raw timestamp, 0 when unset. Formatting is left to callers.
     */
    @InjectMap(name = "dFinishDate")
    private long dFinishDate;

    /**
     * These three codes are plain ints with no IntDef here, so nothing restricts their values.
     */
    @InjectMap(name = "lBussType")
    private int lBussType;

    @InjectMap(name = "lChanceType")
    private int lChanceType;

    @InjectMap(name = "lBussSource")
    private int lBussSource;

    @InjectMap(name = "sRemark")
    private String sRemark;

    /**
     * The field is sheadPic, but its accessors are getsHeadPic and setsHeadPic with a capital H.
     */
    @InjectMap(name = "sheadPic")
    private String sheadPic;

    @InjectMap(name = "lOwnerPesonId")
    private long lOwnerPesonId;

    @InjectMap(name = "lOwnerPesonName")
    private String lOwnerPesonName;

    /**
     * Kept as an int, while VBusiness maps the same key to a boolean.
     */
    @InjectMap(name = "lOperateTypeAtt")
    private int lOperateTypeAtt;

    @InjectMap(name = "sCustomName")
    private String sCustomName;


    public String getsHeadPic() {
        return sheadPic;
    }

    public void setsHeadPic(String sHeadPic) {
        this.sheadPic = sHeadPic;
    }

    public int getlOperateTypeAtt() {
        return lOperateTypeAtt;
    }

    public void setlOperateTypeAtt(int lOperateTypeAtt) {
        this.lOperateTypeAtt = lOperateTypeAtt;
    }

    public long getBussId() {
        return bussId;
    }

    public void setBussId(long bussId) {
        this.bussId = bussId;
    }

    public String getsBussName() {
        return sBussName;
    }

    public void setsBussName(String sBussName) {
        this.sBussName = sBussName;
    }

    public long getCustomId() {
        return customId;
    }

    public void setCustomId(long customId) {
        this.customId = customId;
    }

    public double getlSalesAmount() {
        return lSalesAmount;
    }

    public void setlSalesAmount(double lSalesAmount) {
        this.lSalesAmount = lSalesAmount;
    }

    public int getlSalesStage() {
        return lSalesStage;
    }

    public void setlSalesStage(int lSalesStage) {
        this.lSalesStage = lSalesStage;
    }

    public long getdFinishDate() {
        return dFinishDate;
    }

    public void setdFinishDate(long dFinishDate) {
        this.dFinishDate = dFinishDate;
    }

    public int getlBussType() {
        return lBussType;
    }

    public void setlBussType(int lBussType) {
        this.lBussType = lBussType;
    }

    public int getlChanceType() {
        return lChanceType;
    }

    public void setlChanceType(int lChanceType) {
        this.lChanceType = lChanceType;
    }

    public int getlBussSource() {
        return lBussSource;
    }

    public void setlBussSource(int lBussSource) {
        this.lBussSource = lBussSource;
    }

    public String getsRemark() {
        return sRemark;
    }

    public void setsRemark(String sRemark) {
        this.sRemark = sRemark;
    }

    public long getlOwnerPesonId() {
        return lOwnerPesonId;
    }

    public void setlOwnerPesonId(long lOwnerPesonId) {
        this.lOwnerPesonId = lOwnerPesonId;
    }

    public String getlOwnerPesonName() {
        return lOwnerPesonName;
    }

    public void setlOwnerPesonName(String lOwnerPesonName) {
        this.lOwnerPesonName = lOwnerPesonName;
    }

    public String getsCustomName() {
        return sCustomName;
    }

    public void setsCustomName(String sCustomName) {
        this.sCustomName = sCustomName;
    }
}
