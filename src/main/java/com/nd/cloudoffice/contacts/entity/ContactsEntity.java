/*
 * Serializable data holder for one contact, as returned in the ResultData list that
 * ContactsListFragment gets from BzContacts.getContactsByCustomerId and hands to
 * ContactsFragmentAdapter. It carries the contact's identity and owning customer, personal and job
 * details, who created, updated and follows the contact and when, the home address with
 * coordinates, and separate fixed and mobile phone lists. Every field is private and has a plain
 * getter and setter with no checks. Getters return the stored Date and List objects themselves, so
 * a caller that changes one changes the entity too.
 */
package com.nd.cloudoffice.contacts.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ContactsEntity implements Serializable {
  
    
    /**
     * Fixed so that instances written by Java serialization can still be read after fields change;
     * writing an entity only succeeds if the PhoneEntity objects and the List implementations it
     * holds are serializable as well.
     */
    private static final long serialVersionUID = -7685774789224104160L;
    
    private long linkId;
    /**
     * ID of the customer this contact belongs to; ContactsListFragment asks for a page of contacts
     * by sending a customer ID under the customId key.
     */
    private long customId;
    private String scustName;
    private String semail;
    private int custDel;
    private String sprovName;
    private String shomeAddr;
    /**
     * Home longitude and latitude (homeLat is declared further down) are primitives, so they read
     * as 0.0 until they are set.
     */
    private double homeLng;
    public double getHomeLng() {
        return homeLng;
    }

    public void setHomeLng(double homeLng) {
        this.homeLng = homeLng;
    }

    public double getHomeLat() {
        return homeLat;
    }

    public void setHomeLat(double homeLat) {
        this.homeLat = homeLat;
    }

    private double homeLat;
    /**
     * Owner ID; together with sownerName it forms the same ID/name pair that OwnerEntity holds.
     */
    private long lowner;
    
    private String slinkName;
    private String spost;
    private String sdept;
    private int iroleId;
    
    /**
     * 性别
     */
    private int isex;
    /**
     * Date fields are null until set, and the getters and setters pass the same Date object
     * through, so changing that object later also changes this entity.
     */
    private Date dbirthday;
    private Date dcreateTime;
    private long lcreater;
    private Date dupdateTime;
    private long lupdater;
    private Date dcommTime;
    private long lfollower;
    private String sremark;
    private long atteId;
    private String sownerName;
    private long comId;
    /**
     * 邮编
     */
    private long lpostalCode;
    private int bussFlag;
    private int udpType;
    /**
     * Both phone lists are null until set; the setter stores the list reference it is given, so
     * later changes to that list show up here.
     */
    private List<PhoneEntity> sfixPhoneList;
    private List<PhoneEntity> smobPhoneList;
    private String sqq;
    private String sinterest;
    private int satPost;
    private long lprovCode;
    
    
    
    
    public long getLinkId() {
        return linkId;
    }
    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }
    public long getLowner() {
        return lowner;
    }
    public void setLowner(long lowner) {
        this.lowner = lowner;
    }
    public String getSlinkName() {
        return slinkName;
    }
    public void setSlinkName(String slinkName) {
        this.slinkName = slinkName;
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
    public long getComId() {
        return comId;
    }
    public void setComId(long comId) {
        this.comId = comId;
    }
    public String getSdept() {
        return sdept;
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
    public void setSdept(String sdept) {
        this.sdept = sdept;
    }
    public String getSpost() {
        return spost;
    }
    public void setSpost(String spost) {
        this.spost = spost;
    }
    public String getSemail() {
        return semail;
    }
    public void setSemail(String semail) {
        this.semail = semail;
    }
    public int getSatPost() {
        return satPost;
    }
    public int getCustDel() {
        return custDel;
    }
    public void setCustDel(int custDel) {
        this.custDel = custDel;
    }
    public void setSatPost(int satPost) {
        this.satPost = satPost;
    }
    public String getSqq() {
        return sqq;
    }
    public void setSqq(String sqq) {
        this.sqq = sqq;
    }
    public String getSinterest() {
        return sinterest;
    }
    public void setSinterest(String sinterest) {
        this.sinterest = sinterest;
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
    public int getIroleId() {
        return iroleId;
    }
    public void setIroleId(int iroleId) {
        this.iroleId = iroleId;
    }
    public long getLpostalCode() {
        return lpostalCode;
    }
    public void setLpostalCode(long lpostalCode) {
        this.lpostalCode = lpostalCode;
    }
    public int getIsex() {
        return isex;
    }
    public void setIsex(int isex) {
        this.isex = isex;
    }
    public Date getDbirthday() {
        return dbirthday;
    }
    public void setDbirthday(Date dbirthday) {
        this.dbirthday = dbirthday;
    }
    public Date getDcreateTime() {
        return dcreateTime;
    }
    public void setDcreateTime(Date dcreateTime) {
        this.dcreateTime = dcreateTime;
    }
    public long getLcreater() {
        return lcreater;
    }
    public void setLcreater(long lcreater) {
        this.lcreater = lcreater;
    }
    public Date getDupdateTime() {
        return dupdateTime;
    }
    public void setDupdateTime(Date dupdateTime) {
        this.dupdateTime = dupdateTime;
    }
    public long getLupdater() {
        return lupdater;
    }
    public void setLupdater(long lupdater) {
        this.lupdater = lupdater;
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
    public String getSremark() {
        return sremark;
    }
    public void setSremark(String sremark) {
        this.sremark = sremark;
    }
    public long getAtteId() {
        return atteId;
    }
    public void setAtteId(long atteId) {
        this.atteId = atteId;
    }
    public String getSownerName() {
        return sownerName;
    }
    public void setSownerName(String sownerName) {
        this.sownerName = sownerName;
    }
    public int getBussFlag() {
        return bussFlag;
    }
    public void setBussFlag(int bussFlag) {
        this.bussFlag = bussFlag;
    }
    public int getUdpType() {
        return udpType;
    }
    public void setUdpType(int udpType) {
        this.udpType = udpType;
    }
}
