/*
 * Holds one contact record as a Serializable bean with long, int, double, String and
 * java.util.Date fields plus two lists of the inner PhoneEntity type. Values go in only through
 * setters and come back unchanged through getters, with no validation, no derived fields and no
 * defaults beyond Java's zero values. A fixed serialVersionUID keeps the serialized form
 * identifiable to standard Java serialization.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ContactsEntity implements Serializable {
    /**
     * Changing this value makes data serialized earlier fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7685774789224104160L;
    private long linkId;              //客户联系人编号
    /**
     * customId and scustName are stored separately; setting the id neither fills in nor checks the
     * name.
     */
    private long customId;            //客户表编号
    private String scustName;         //客户名称
    private long atteId;              //附件编号
    private int iroleId;              //角色
    private String slinkName;         //联系人
    private String spost;             //职位
    private String sdept;             //所属部门
    private int satPost;
    /**
     * Each Date field (this one, dcommTime, dcreateTime, dupdateTime) keeps the caller's Date
     * object and the getter returns that same object, so calling setTime on it later changes this
     * entity too.
     */
    private Date dbirthday;           //生日
    /**
     * A new object holds 0 here, which is neither of the two listed values, so an unset entity is
     * distinguishable from one with a chosen value.
     */
    private int isex;                 //1: 男, 2:女
    /**
     * For Java serialization to succeed, each List implementation and every PhoneEntity it holds
     * must itself be serializable; a null list is stored and written as null.
     */
    private List<PhoneEntity> sfixPhoneList;       //固定电话
    private List<PhoneEntity> smobPhoneList;       //移动电话
    private String semail;            //邮箱
    private String sqq;
    private String shomeAddr;         //家庭住址
    /**
     * Like customId and scustName, lprovCode and sprovName are set independently, so nothing keeps
     * the name in step with the code.
     */
    private long lprovCode;           //省市代码
    private String sprovName;         //省市名称
    private long lpostalCode;         //邮编
    /**
     * homeLat and homeLng default to 0.0, so an entity whose location was never set reports the
     * point 0,0 instead of an empty value.
     */
    private double homeLat;           //纬度
    private double homeLng;           //经度
    private String sinterest;         //兴趣
    private Date dcommTime;
    private long lfollower;           //关注人
    /**
     * lowner and sownerName are likewise separate; changing one never updates the other.
     */
    private long lowner;              //归属人
    private String sownerName;        //归属人名
    private long lcreater;            //创建人
    private Date dcreateTime;         //创建时间
    private long lupdater;            //更新人
    private Date dupdateTime;         //更新时间
    /**
     * An unset entity reads 0, which the listed codes mark as the default kind.
     */
    private int udpType;              //更新方式（0-默认 1-手动 2-导入）
    private String sremark;           //备注
    private int bussFlag;             //业务标识
    private long comId;               //租户编号
    /**
     * Defaults to 0, so a freshly built entity counts as not deleted until setCustDel(1) is
     * called.
     */
    private int custDel;              //删除标记 0-未删除 1-删除

    /**
     * As in the other entity beans, Boolean.FALSE unboxes to false and the print never runs.
     */
    public ContactsEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A non-static inner class with a package-private constructor, so creating one needs an
     * enclosing ContactsEntity (contacts.new PhoneEntity()) and code in this package. Serializing
     * a PhoneEntity also writes the enclosing ContactsEntity it refers to. Because PhoneEntity has
     * package access, code outside com.nd.cloudoffice.crm.entity can call getSfixPhoneList but
     * cannot name its element type.
     */
    class PhoneEntity implements Serializable {
        /**
         * The only field; it holds the phone text exactly as given, so any formatting is left to
         * callers.
         */
        private String phone;

        PhoneEntity() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }


    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public long getCustomId() {
        return customId;
    }

    public void setCustomId(long customId) {
        this.customId = customId;
    }

    public String getScustName() {
        return scustName;
    }

    public void setScustName(String scustName) {
        this.scustName = scustName;
    }

    public long getAtteId() {
        return atteId;
    }

    public void setAtteId(long atteId) {
        this.atteId = atteId;
    }

    public int getIroleId() {
        return iroleId;
    }

    public void setIroleId(int iroleId) {
        this.iroleId = iroleId;
    }

    public String getSlinkName() {
        return slinkName;
    }

    public void setSlinkName(String slinkName) {
        this.slinkName = slinkName;
    }

    public String getSpost() {
        return spost;
    }

    public void setSpost(String spost) {
        this.spost = spost;
    }

    public String getSdept() {
        return sdept;
    }

    public void setSdept(String sdept) {
        this.sdept = sdept;
    }

    public int getSatPost() {
        return satPost;
    }

    public void setSatPost(int satPost) {
        this.satPost = satPost;
    }

    public Date getDbirthday() {
        return dbirthday;
    }

    public void setDbirthday(Date dbirthday) {
        this.dbirthday = dbirthday;
    }

    public int getIsex() {
        return isex;
    }

    public void setIsex(int isex) {
        this.isex = isex;
    }

    public List<PhoneEntity> getSfixPhoneList() {
        return sfixPhoneList;
    }

    public void setSfixPhoneList(List<PhoneEntity> sfixPhoneList) {
        this.sfixPhoneList = sfixPhoneList;
    }

    public List<PhoneEntity> getSmobPhoneList() {
        return smobPhoneList;
    }

    public void setSmobPhoneList(List<PhoneEntity> smobPhoneList) {
        this.smobPhoneList = smobPhoneList;
    }

    public String getSemail() {
        return semail;
    }

    public void setSemail(String semail) {
        this.semail = semail;
    }

    public String getSqq() {
        return sqq;
    }

    public void setSqq(String sqq) {
        this.sqq = sqq;
    }

    public String getShomeAddr() {
        return shomeAddr;
    }

    public void setShomeAddr(String shomeAddr) {
        this.shomeAddr = shomeAddr;
    }

    public long getLprovCode() {
        return lprovCode;
    }

    public void setLprovCode(long lprovCode) {
        this.lprovCode = lprovCode;
    }

    public String getSprovName() {
        return sprovName;
    }

    public void setSprovName(String sprovName) {
        this.sprovName = sprovName;
    }

    public long getLpostalCode() {
        return lpostalCode;
    }

    public void setLpostalCode(long lpostalCode) {
        this.lpostalCode = lpostalCode;
    }

    public double getHomeLat() {
        return homeLat;
    }

    public void setHomeLat(double homeLat) {
        this.homeLat = homeLat;
    }

    public double getHomeLng() {
        return homeLng;
    }

    public void setHomeLng(double homeLng) {
        this.homeLng = homeLng;
    }

    public String getSinterest() {
        return sinterest;
    }

    public void setSinterest(String sinterest) {
        this.sinterest = sinterest;
    }

    public Date getDcommTime() {
        return dcommTime;
    }

    public void setDcommTime(Date dcommTime) {
        this.dcommTime = dcommTime;
    }

    public long getLfollower() {
        return lfollower;
    }

    public void setLfollower(long lfollower) {
        this.lfollower = lfollower;
    }

    public long getLowner() {
        return lowner;
    }

    public void setLowner(long lowner) {
        this.lowner = lowner;
    }

    public String getSownerName() {
        return sownerName;
    }

    public void setSownerName(String sownerName) {
        this.sownerName = sownerName;
    }

    public long getLcreater() {
        return lcreater;
    }

    public void setLcreater(long lcreater) {
        this.lcreater = lcreater;
    }

    public Date getDcreateTime() {
        return dcreateTime;
    }

    public void setDcreateTime(Date dcreateTime) {
        this.dcreateTime = dcreateTime;
    }

    public long getLupdater() {
        return lupdater;
    }

    public void setLupdater(long lupdater) {
        this.lupdater = lupdater;
    }

    public Date getDupdateTime() {
        return dupdateTime;
    }

    public void setDupdateTime(Date dupdateTime) {
        this.dupdateTime = dupdateTime;
    }

    public int getUdpType() {
        return udpType;
    }

    public void setUdpType(int udpType) {
        this.udpType = udpType;
    }

    public String getSremark() {
        return sremark;
    }

    public void setSremark(String sremark) {
        this.sremark = sremark;
    }

    public int getBussFlag() {
        return bussFlag;
    }

    public void setBussFlag(int bussFlag) {
        this.bussFlag = bussFlag;
    }

    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public int getCustDel() {
        return custDel;
    }

    public void setCustDel(int custDel) {
        this.custDel = custDel;
    }
}
