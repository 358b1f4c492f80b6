/*
 * Holds one CRM contact person: the customer link, owner, creator and updater ids and names,
 * address and home coordinates, privileges, personal details, preferences, anniversaries and
 * contact methods. Values arrive through the setters, or directly through the three public address
 * fields, and are read back through getters. Some getters normalise as they read: a null
 * department reads as an empty string, a zero status or importance reads as null, and zero
 * coordinates are cleared to null in the field itself. Derived getters build display values from
 * the stored data: anniversaries are joined into one text, contact methods are looked up by
 * numeric type code, and the source, status and importance codes become fixed Chinese labels. The
 * nested Annv type holds the anniversary entries that getCareDateStr formats, and the nested
 * Contacts type is a separate holder of one contact method.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.cloudoffice.crm.entity.request.PerContactParams;
import com.nd.cloudoffice.crm.util.DateHelper;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 联系人实体
 *
 */
public class CusPersonalInfo {

    
    private String sdept;

    
    private String sprovName;

    
    /**
     * scity, scounty and sprovince are public as well as having accessors, so code can write them
     * without going through the setters; all three read back unchanged.
     */
    public String scity;

    
    private String spost;

    
    public String scounty;

    
    private String sownerName;

    
    private String privilegeStr;

    
    public String sprovince;

    
    private String shomeAddr;

    
    private int lowner;

    
    private Double homeLat;

    
    private Double homeLng;

    
    private String smainMobPhone;

    
    /**
     * Kept as Integer so that an unset status stays null; getCustomerStatus also reports a stored
     * 0 as null, and getCustomerStatusStr turns codes 1 to 4 into labels.
     */
    private Integer customerStatus;

    
    /**
     * Same handling as customerStatus: getImportantLevel reports 0 as null, and
     * getImportantLevelStr labels codes 1 to 4.
     */
    private Integer importantLevel;

    
    private String atteId;

    
    private long customId;

    
    private String title;

    
    private String screaterName;

    
    private String supdaterName;

    
    private String headUrl;

    
    private int lcreater;

    
    private String label;

    
    private int lupdater;

    
    private int isex;

    
    private String sremark;

    
    private long linkId;

    
    private String slinkName;

    
    private String likeRemark;
    
    /**
     * A primitive int, so it reads 0 when never set, and getCustomerFromStr gives no label for 0.
     */
    private int fromId;

    
    private String scustName;

    
    private Date dupdateTime;

    
    /**
     * Returned exactly as stored, like deletePrivilege; nothing in this class reads meaning from
     * either value.
     */
    private int editPrivilege;

    
    private Date dbirthday;

    
    private String marry;

    
    private int deletePrivilege;

    private Date dcreateTime;

    private String education;

    private Integer hasChild;

    /**
     * Null until setAnnvs is called; the setter stores the caller's list itself, so later changes
     * to that list show up in getCareDateStr.
     */
    private List<Annv> annvs;

    public CusPersonalInfo() {
        // never runs; only references the hotfix support class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns an empty string in place of null, but leaves the field itself null, so code that
     * reads the field directly can still see null.
     */
    public String getSdept() {
        return sdept==null?"":sdept;
    }

    public String getSprovName() {
        return sprovName;
    }

    public String getScity() {
        return scity;
    }

    public String getSpost() {
        return spost;
    }

    public String getScounty() {
        return scounty;
    }

    public String getSownerName() {
        return sownerName;
    }

    public String getPrivilegeStr() {
        return privilegeStr;
    }

    public String getSprovince() {
        return sprovince;
    }

    public String getShomeAddr() {
        return shomeAddr;
    }

    public int getLowner() {
        return lowner;
    }

    /**
     * Treats a stored 0 as no location and writes null back into the field before returning, so
     * this getter changes state. After setHomeLat(0.0), the first call returns null and the field
     * stays null for every later read. The comparison unboxes the value, so -0.0 is cleared too.
     * Null and non-zero values come back unchanged.
     */
    public Double getHomeLat() {
        if (this.homeLat!=null&&this.homeLat==0) {
            this.homeLat=null;
        }
        return homeLat;
    }

    /**
     * Same rule as getHomeLat, applied on its own to longitude; for example, a stored lat of 0
     * with a lng of 120.5 reads back as a null lat and 120.5.
     */
    public Double getHomeLng() {
        if (this.homeLng!=null&&this.homeLng==0) {
            this.homeLng=null;
        }
        return homeLng;
    }

    public String getSmainMobPhone() {
        return smainMobPhone;
    }

    /**
     * Null stays null, 0 becomes null, and any other value is returned as stored; for example, 2
     * gives 2 and 0 gives null. Unlike the coordinate getters, the field is not changed.
     */
    public Integer getCustomerStatus() {
        return customerStatus != null ? customerStatus == 0 ? null : customerStatus : customerStatus;
    }

    /**
     * Same mapping as getCustomerStatus: null or 0 give null, and any other level is returned
     * unchanged.
     */
    public Integer getImportantLevel() {
        return importantLevel != null ? importantLevel == 0 ? null : importantLevel : importantLevel;
    }

    public String getAtteId() {
        return atteId;
    }

    public long getCustomId() {
        return customId;
    }

    public String getTitle() {
        return title;
    }

    public String getScreaterName() {
        return screaterName;
    }

    public String getSupdaterName() {
        return supdaterName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getLcreater() {
        return lcreater;
    }

    public String getLabel() {
        return label;
    }

    public int getLupdater() {
        return lupdater;
    }

    public int getIsex() {
        return isex;
    }

    public String getSremark() {
        return sremark;
    }

    public long getLinkId() {
        return linkId;
    }

    public String getSlinkName() {
        return slinkName;
    }

    public String getLikeRemark() {
        return likeRemark;
    }

    public int getFromId() {
        return fromId;
    }

    public String getScustName() {
        return scustName;
    }

    public Date getDupdateTime() {
        return dupdateTime;
    }

    public int getEditPrivilege() {
        return editPrivilege;
    }

    public Date getDbirthday() {
        return dbirthday;
    }

    public String getMarry() {
        return marry;
    }

    public int getDeletePrivilege() {
        return deletePrivilege;
    }

    public Date getDcreateTime() {
        return dcreateTime;
    }

    public String getEducation() {
        return education;
    }

    public Integer getHasChild() {
        return hasChild;
    }

    /**
     * For each anniversary, appends the separator "、", the name, "：" and the date formatted by
     * DateHelper with the pattern yyyy-MM-dd. Two entries named A and B therefore give
     * "A：<date>、B：<date>". When Utils.notEmpty rejects the list, the result is the empty string. A
     * null name shows up as the text "null" through string concatenation.
     */
    public String getCareDateStr() {
        String result = "";
        if (Utils.notEmpty(annvs)) {
            String temp = "";
            for (Annv annv : annvs) {
                temp += "、" + annv.getAnnvName() + "：" + DateHelper.date2String(annv.getAnnvDate(), "yyyy-MM-dd");
            }
            // The loop puts a separator before every entry, so dropping the first character
            // removes only the one in front of the first entry; this depends on the separator
            // being exactly one character long.
            result = temp.substring(1);
        }
        return result;
    }

    public List<Annv> getAnnvs() {
        return annvs;
    }

    /**
     * Returns the stored list itself, which is null until setContacts is called.
     */
    public List<PerContactParams> getContacts() {
        return contacts;
    }

    /**
     * Each lookup method below scans this list for one numeric type code: 0 in getLatestPhone and
     * hasPhone, 1 in getEmail and hasEmail, and 4 in getWeibo.
     */
    private List<PerContactParams> contacts;//联系方式

    
    private String hate;

    
    private String like;

    
    private String diet;

    
    private String consume;

    
    private String drink;

    
    private String smoke;

    
    private String cuisine;

    
    private String character;

    
    private String taste;
    
    public String getHate() {
        return hate;
    }

    public String getLike() {
        return like;
    }

    public String getDiet() {
        return diet;
    }

    public String getConsume() {
        return consume;
    }

    public String getDrink() {
        return drink;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getCuisine() {
        return cuisine;
    }

    public String getCharacter() {
        return character;
    }

    public String getTaste() {
        return taste;
    }

    public void setSdept(String sdept) {
        this.sdept = sdept;
    }

    public void setSprovName(String sprovName) {
        this.sprovName = sprovName;
    }

    public void setScity(String scity) {
        this.scity = scity;
    }

    public void setSpost(String spost) {
        this.spost = spost;
    }

    public void setScounty(String scounty) {
        this.scounty = scounty;
    }

    public void setSownerName(String sownerName) {
        this.sownerName = sownerName;
    }

    public void setPrivilegeStr(String privilegeStr) {
        this.privilegeStr = privilegeStr;
    }

    public void setSprovince(String sprovince) {
        this.sprovince = sprovince;
    }

    public void setShomeAddr(String shomeAddr) {
        this.shomeAddr = shomeAddr;
    }

    public void setLowner(int lowner) {
        this.lowner = lowner;
    }

    public void setHomeLat(Double homeLat) {
        this.homeLat = homeLat;
    }

    public void setHomeLng(Double homeLng) {
        this.homeLng = homeLng;
    }

    public void setSmainMobPhone(String smainMobPhone) {
        this.smainMobPhone = smainMobPhone;
    }

    public void setCustomerStatus(Integer customerStatus) {
        this.customerStatus = customerStatus;
    }

    public void setImportantLevel(Integer importantLevel) {
        this.importantLevel = importantLevel;
    }

    public void setAtteId(String atteId) {
        this.atteId = atteId;
    }

    public void setCustomId(long customId) {
        this.customId = customId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScreaterName(String screaterName) {
        this.screaterName = screaterName;
    }

    public void setSupdaterName(String supdaterName) {
        this.supdaterName = supdaterName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setLcreater(int lcreater) {
        this.lcreater = lcreater;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLupdater(int lupdater) {
        this.lupdater = lupdater;
    }

    public void setIsex(int isex) {
        this.isex = isex;
    }

    public void setSremark(String sremark) {
        this.sremark = sremark;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public void setSlinkName(String slinkName) {
        this.slinkName = slinkName;
    }

    public void setLikeRemark(String likeRemark) {
        this.likeRemark = likeRemark;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setScustName(String scustName) {
        this.scustName = scustName;
    }

    public void setDupdateTime(Date dupdateTime) {
        this.dupdateTime = dupdateTime;
    }

    public void setEditPrivilege(int editPrivilege) {
        this.editPrivilege = editPrivilege;
    }

    public void setDbirthday(Date dbirthday) {
        this.dbirthday = dbirthday;
    }

    public void setMarry(String marry) {
        this.marry = marry;
    }

    public void setDeletePrivilege(int deletePrivilege) {
        this.deletePrivilege = deletePrivilege;
    }

    public void setDcreateTime(Date dcreateTime) {
        this.dcreateTime = dcreateTime;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setHasChild(Integer hasChild) {
        this.hasChild = hasChild;
    }

    public void setHate(String hate) {
        this.hate = hate;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public void setContacts(List<PerContactParams> contacts) {
        this.contacts = contacts;
    }

    public void setAnnvs(List<Annv> annvs) {
        this.annvs = annvs;
    }

    /**
     * Plain holder of one contact method: company, contact and link ids as ints, a numeric type
     * with its display name, and the value. The contacts list holds PerContactParams rather than
     * this type.
     */
    public static class Contacts {
        private int comId;
        private int contactId;
        private int linkId;
        private int type;
        private String typeName;
        private String value;

        public Contacts() {
            // never runs; only references the hotfix support class
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getComId() {
            return comId;
        }

        public int getContactId() {
            return contactId;
        }

        public int getLinkId() {
            return linkId;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getValue() {
            return value;
        }

        public void setComId(int comId) {
            this.comId = comId;
        }

        public void setContactId(int contactId) {
            this.contactId = contactId;
        }

        public void setLinkId(int linkId) {
            this.linkId = linkId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One anniversary entry; getCareDateStr reads only the name and the date, not annvId.
     */
    public static class Annv {

        private Date annvDate;
        private long annvId;
        private String annvName;

        public Annv() {
            // never runs; only references the hotfix support class
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Date getAnnvDate() {
            return annvDate;
        }

        public long getAnnvId() {
            return annvId;
        }

        public String getAnnvName() {
            return annvName;
        }

        public void setAnnvDate(Date annvDate) {
            this.annvDate = annvDate;
        }

        public void setAnnvId(long annvId) {
            this.annvId = annvId;
        }

        public void setAnnvName(String annvName) {
            this.annvName = annvName;
        }
    }

    /**
     * Returns the value of the first type-1 entry in list order and ignores any later ones. It
     * returns null when the list fails Utils.notEmpty or has no such entry, and also when the
     * matching entry's value is null; hasEmail tells these cases apart.
     */
    public String getEmail() {
        if (Utils.notEmpty(contacts)) {
            for (PerContactParams contact : contacts) {
                if (1 == contact.getType()) {
                    return contact.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Same scan as getEmail, matching type code 4.
     */
    public String getWeibo() {
        if (Utils.notEmpty(contacts)) {
            for (PerContactParams contact : contacts) {
                if (4 == contact.getType()) {
                    return contact.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns the first type-0 entry in list order. No time is compared here, so which phone
     * counts as latest depends only on the order in which the list was filled.
     */
    public String getLatestPhone() {
        if (Utils.notEmpty(contacts)) {
            for (PerContactParams contact : contacts) {
                if (0 == contact.getType()) {
                    return contact.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Runs the same scan as getEmail but returns true on the first type-1 entry. It can be true
     * while getEmail returns null, if that entry's value is null.
     */
    public boolean hasEmail() {
        if (Utils.notEmpty(contacts)) {
            for (PerContactParams contact : contacts) {
                if (1 == contact.getType()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The boolean counterpart of getLatestPhone: true as soon as any type-0 entry is found.
     */
    public boolean hasPhone() {
        if (Utils.notEmpty(contacts)) {
            for (PerContactParams contact : contacts) {
                if (0 == contact.getType()) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * 客户来源
     *
     * @return String
     */
    public String getCustomerFromStr() {
        // Each fromId from 1 to 5 maps to a fixed label. Any other value, including the default 0
        // of a record whose fromId was never set, leaves the result null.
        String result = null;
        if (1 == fromId)
            result = "市场活动";
        else if (2 == fromId)
            result = "搜索引擎";
        else if (3 == fromId)
            result = "自主挖掘";
        else if (4 == fromId)
            result = "其他";
        else if (5 == fromId)
            result = "老客户介绍";
        return result;
    }

    /**
     * 客户属性 1潜在客户 2既有客户 3流失客户 4休眠客户
     *
     * @return String
     */
    public String getCustomerStatusStr() {
        String result = null;
        // This check is needed because the comparisons below unbox customerStatus, which would
        // throw a NullPointerException on null. A stored 0 or any value outside 1 to 4 passes the
        // check but matches no branch, so it still returns null.
        if (this.customerStatus != null) {
            if (1 == this.customerStatus)
                result = "潜在客户";
            else if (2 == this.customerStatus)
                result = "既有客户";
            else if (3 == this.customerStatus)
                result = "流失客户";
            else if (4 == this.customerStatus)
                result = "休眠客户";
        }
        return result;
    }

    /**
     * 客户重要程度 1一般重要2有点重要3重要4非常重要
     *
     * @return String
     */
    public String getImportantLevelStr() {
        String result = null;
        // Guards the unboxing in the same way as getCustomerStatusStr; a null level, 0 or a value
        // outside 1 to 4 returns null.
        if (this.importantLevel != null) {
            if (1 == this.importantLevel)
                result = "一般重要";
            else if (2 == this.importantLevel)
                result = "有点重要";
            else if (3 == this.importantLevel)
                result = "重要";
            else if (4 == this.importantLevel)
                result = "非常重要";
        }
        return result;
    }

}
