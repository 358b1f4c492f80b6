/*
 * Holds the detail record for one customer contact as a tree of plain value holders. The top level
 * keeps a CusPersonalInfo base record, a CommStat with a nested LastComm record, a JoinsInfo with
 * its Joiner list, an OtherInfo with two counters, a type code and a privilegeStr string. A
 * separate nested BaseInfo class, with its own Contacts list, is also declared. Apart from
 * CommStat.getCommRate, which trims a trailing ".0" from the stored rate, every accessor stores or
 * returns its field unchanged. Lists and Dates are passed by reference, and unset sections read
 * back as null, 0 or 0.0.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.cloudoffice.crm.util.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;
import java.util.List;

public class CusPersonalDetails {
    /**
     * Typed as CusPersonalInfo rather than the nested BaseInfo declared below, and getBaseInfo and
     * setBaseInfo use that same type.
     */
    private CusPersonalInfo baseInfo;
    private CommStat commStat;
    /**
     * Plain int that reads 0 until setCustomerType is called, so 0 cannot be told apart from
     * "never set".
     */
    private int customerType;
    private JoinsInfo joinsInfo;
    private OtherInfo otherInfo;
    private String privilegeStr;

    public CusPersonalDetails() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Groups a list of Joiner entries with owner fields and a teamcnt counter. ownerId is an int
     * here, while every id inside Joiner is a long.
     */
    public static class JoinsInfo {
        /**
         * Null until setJoin runs. The setter stores the caller's list itself rather than a copy
         * of it.
         */
        private List<Joiner> join;
        private int ownerId;
        private String ownerName;
        private int teamcnt;

        public JoinsInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Flat holder of three long ids and two strings, with no checks on any value, so zero ids
         * and null strings are accepted as they are.
         */
        public static class Joiner {
            private long joinId;
            private long linkId;
            private long pesonId;
            private String sjoinPersonPrivilege;
            private String spsonName;

            public Joiner() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public long getJoinId() {
                return this.joinId;
            }

            public long getLinkId() {
                return this.linkId;
            }

            public long getPesonId() {
                return this.pesonId;
            }

            public String getSjoinPersonPrivilege() {
                return this.sjoinPersonPrivilege;
            }

            public String getSpsonName() {
                return this.spsonName;
            }

            public void setJoinId(long joinId) {
                this.joinId = joinId;
            }

            public void setLinkId(long linkId) {
                this.linkId = linkId;
            }

            public void setPesonId(long pesonId) {
                this.pesonId = pesonId;
            }

            public void setSjoinPersonPrivilege(String sjoinPersonPrivilege) {
                this.sjoinPersonPrivilege = sjoinPersonPrivilege;
            }

            public void setSpsonName(String spsonName) {
                this.spsonName = spsonName;
            }
        }

        /**
         * Returns the stored list instance, so adding or removing entries through it changes this
         * JoinsInfo directly.
         */
        public List<Joiner> getJoin() {
            return this.join;
        }

        public int getOwnerId() {
            return this.ownerId;
        }

        public String getOwnerName() {
            return this.ownerName;
        }

        public int getTeamcnt() {
            return this.teamcnt;
        }

        public void setJoin(List<Joiner> join) {
            this.join = join;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public void setTeamcnt(int teamcnt) {
            this.teamcnt = teamcnt;
        }
    }

    /**
     * Two int counters that read 0 until set. The accessor names capitalise the leading l, as in
     * getLCustomerAttachCount for the field lCustomerAttachCount.
     */
    public static class OtherInfo {
        private int lCustomerAttachCount;
        private int lCustomerTrendCount;

        public OtherInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getLCustomerAttachCount() {
            return this.lCustomerAttachCount;
        }

        public int getLCustomerTrendCount() {
            return this.lCustomerTrendCount;
        }

        public void setLCustomerAttachCount(int lCustomerAttachCount) {
            this.lCustomerAttachCount = lCustomerAttachCount;
        }

        public void setLCustomerTrendCount(int lCustomerTrendCount) {
            this.lCustomerTrendCount = lCustomerTrendCount;
        }
    }

    /**
     * Keeps two int counters, a rate held as text and the LastComm record. getCommRate is the only
     * accessor in this file that changes a value on the way out.
     */
    public static class CommStat {
        private int commCnt;
        /**
         * Kept exactly as it was set. Trimming happens only in getCommRate, so the field itself
         * can still hold a value such as "85.0".
         */
        private String commRate;
        private LastComm lastComm;
        private int meetCnt;

        public CommStat() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Flat record of about two dozen fields with no logic. Its int fields default to 0 and its
         * Date, String and List fields default to null until set.
         */
        public static class LastComm {
            private int comId;
            private int commId;
            private int commentCnt;
            /**
             * Both Date getters return the stored Date object itself, so calling a mutator such as
             * setTime on the result changes this record too.
             */
            private Date daddTime;
            private Date dcommDate;
            private int ifrom;
            private int isDel;
            /**
             * lat and lng are int here, unlike the double homeLat and homeLng in BaseInfo, so
             * values set through these setters carry no fractional part.
             */
            private int lat;
            private int lng;
            private int loperator;
            private String oprPri;
            /**
             * The wildcard element type means reads yield Object, and setPartList accepts a list
             * of any element type without checking its contents.
             */
            private List<?> partList;
            private String picList;
            private String relaList;
            private String scommContent;
            private String scommInterval;
            private String slinkId;
            private String slinkName;
            private String soperatorName;
            private String spartId;
            private String spartIn;
            private String sposition;
            private String sthemeName;
            private String swayName;
            private int themeId;
            private String voiceList;
            private int wayId;

            public LastComm() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public int getComId() {
                return this.comId;
            }

            public int getCommId() {
                return this.commId;
            }

            public int getCommentCnt() {
                return this.commentCnt;
            }

            public Date getDaddTime() {
                return this.daddTime;
            }

            public Date getDcommDate() {
                return this.dcommDate;
            }

            public int getIfrom() {
                return this.ifrom;
            }

            public int getIsDel() {
                return this.isDel;
            }

            public int getLat() {
                return this.lat;
            }

            public int getLng() {
                return this.lng;
            }

            public int getLoperator() {
                return this.loperator;
            }

            public String getOprPri() {
                return this.oprPri;
            }

            /**
             * Returns the stored list itself, not a copy, so changes to it show up in later calls
             * on this record.
             */
            public List<?> getPartList() {
                return this.partList;
            }

            public String getPicList() {
                return this.picList;
            }

            public String getRelaList() {
                return this.relaList;
            }

            public String getScommContent() {
                return this.scommContent;
            }

            public String getScommInterval() {
                return this.scommInterval;
            }

            public String getSlinkId() {
                return this.slinkId;
            }

            public String getSlinkName() {
                return this.slinkName;
            }

            public String getSoperatorName() {
                return this.soperatorName;
            }

            public String getSpartId() {
                return this.spartId;
            }

            public String getSpartIn() {
                return this.spartIn;
            }

            public String getSposition() {
                return this.sposition;
            }

            public String getSthemeName() {
                return this.sthemeName;
            }

            public String getSwayName() {
                return this.swayName;
            }

            public int getThemeId() {
                return this.themeId;
            }

            public String getVoiceList() {
                return this.voiceList;
            }

            public int getWayId() {
                return this.wayId;
            }

            public void setComId(int comId) {
                this.comId = comId;
            }

            public void setCommId(int commId) {
                this.commId = commId;
            }

            public void setCommentCnt(int commentCnt) {
                this.commentCnt = commentCnt;
            }

            public void setDaddTime(Date daddTime) {
                this.daddTime = daddTime;
            }

            public void setDcommDate(Date dcommDate) {
                this.dcommDate = dcommDate;
            }

            public void setIfrom(int ifrom) {
                this.ifrom = ifrom;
            }

            public void setIsDel(int isDel) {
                this.isDel = isDel;
            }

            public void setLat(int lat) {
                this.lat = lat;
            }

            public void setLng(int lng) {
                this.lng = lng;
            }

            public void setLoperator(int loperator) {
                this.loperator = loperator;
            }

            public void setOprPri(String oprPri) {
                this.oprPri = oprPri;
            }

            public void setPartList(List<?> partList) {
                this.partList = partList;
            }

            public void setPicList(String picList) {
                this.picList = picList;
            }

            public void setRelaList(String relaList) {
                this.relaList = relaList;
            }

            public void setScommContent(String scommContent) {
                this.scommContent = scommContent;
            }

            public void setScommInterval(String scommInterval) {
                this.scommInterval = scommInterval;
            }

            public void setSlinkId(String slinkId) {
                this.slinkId = slinkId;
            }

            public void setSlinkName(String slinkName) {
                this.slinkName = slinkName;
            }

            public void setSoperatorName(String soperatorName) {
                this.soperatorName = soperatorName;
            }

            public void setSpartId(String spartId) {
                this.spartId = spartId;
            }

            public void setSpartIn(String spartIn) {
                this.spartIn = spartIn;
            }

            public void setSposition(String sposition) {
                this.sposition = sposition;
            }

            public void setSthemeName(String sthemeName) {
                this.sthemeName = sthemeName;
            }

            public void setSwayName(String swayName) {
                this.swayName = swayName;
            }

            public void setThemeId(int themeId) {
                this.themeId = themeId;
            }

            public void setVoiceList(String voiceList) {
                this.voiceList = voiceList;
            }

            public void setWayId(int wayId) {
                this.wayId = wayId;
            }
        }

        public int getCommCnt() {
            return this.commCnt;
        }

        /**
         * When Utils.notEmpty accepts the value and it ends with ".0", everything from the first
         * '.' onward is cut. For example, "85.0" becomes "85" and "1.5.0" becomes "1", while
         * "85.5" and "85.50" come back unchanged because they do not end in ".0". A value that
         * Utils.notEmpty rejects is returned as it is.
         */
        public String getCommRate() {
            return (!Utils.notEmpty(this.commRate) || !this.commRate.endsWith(".0")) ? this.commRate : this.commRate.substring(0, this.commRate.indexOf("."));
        }

        public LastComm getLastComm() {
            return this.lastComm;
        }

        public int getMeetCnt() {
            return this.meetCnt;
        }

        public void setCommCnt(int commCnt) {
            this.commCnt = commCnt;
        }

        /**
         * Stores the raw text. Any ".0" trimming is applied later by getCommRate, each time it is
         * called.
         */
        public void setCommRate(String commRate) {
            this.commRate = commRate;
        }

        public void setLastComm(LastComm lastComm) {
            this.lastComm = lastComm;
        }

        public void setMeetCnt(int meetCnt) {
            this.meetCnt = meetCnt;
        }
    }

    /**
     * Flat holder mixing int, double, String and Object fields with a list of the nested Contacts
     * type. Like the other holders, it performs no validation in any setter.
     */
    public static class BaseInfo {
        /**
         * Typed as Object, so whatever the caller stores comes back uncast, and readers must cast
         * it to the type they expect.
         */
        private Object atteId;
        private List<Contacts> contacts;
        private int customId;
        private int customerStatus;
        private int fromId;
        private String headUrl;
        /**
         * doubles that read 0.0 until set, so a zero coordinate pair cannot be told apart from one
         * never assigned.
         */
        private double homeLat;
        private double homeLng;
        private int importantLevel;
        private int isex;
        private String label;
        private int linkId;
        private String scustName;
        private String slinkName;
        private String smainMobPhone;
        private String spost;

        public BaseInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * One contact entry made of an int id, an int type code, a type name and a value string.
         * No code here keeps type and typeName consistent with each other.
         */
        public static class Contacts {
            private int contactId;
            private int type;
            private String typeName;
            private String value;

            public Contacts() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public int getContactId() {
                return this.contactId;
            }

            public int getType() {
                return this.type;
            }

            public String getTypeName() {
                return this.typeName;
            }

            public String getValue() {
                return this.value;
            }

            public void setContactId(int contactId) {
                this.contactId = contactId;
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

        public Object getAtteId() {
            return this.atteId;
        }

        /**
         * Returns the stored list itself, so callers that change it change this BaseInfo as well.
         */
        public List<Contacts> getContacts() {
            return this.contacts;
        }

        public int getCustomId() {
            return this.customId;
        }

        public int getCustomerStatus() {
            return this.customerStatus;
        }

        public int getFromId() {
            return this.fromId;
        }

        public String getHeadUrl() {
            return this.headUrl;
        }

        public double getHomeLat() {
            return this.homeLat;
        }

        public double getHomeLng() {
            return this.homeLng;
        }

        public int getImportantLevel() {
            return this.importantLevel;
        }

        public int getIsex() {
            return this.isex;
        }

        public String getLabel() {
            return this.label;
        }

        public int getLinkId() {
            return this.linkId;
        }

        public String getScustName() {
            return this.scustName;
        }

        public String getSlinkName() {
            return this.slinkName;
        }

        public String getSmainMobPhone() {
            return this.smainMobPhone;
        }

        public String getSpost() {
            return this.spost;
        }

        public void setAtteId(Object atteId) {
            this.atteId = atteId;
        }

        public void setContacts(List<Contacts> contacts) {
            this.contacts = contacts;
        }

        public void setCustomId(int customId) {
            this.customId = customId;
        }

        public void setCustomerStatus(int customerStatus) {
            this.customerStatus = customerStatus;
        }

        public void setFromId(int fromId) {
            this.fromId = fromId;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setHomeLat(double homeLat) {
            this.homeLat = homeLat;
        }

        public void setHomeLng(double homeLng) {
            this.homeLng = homeLng;
        }

        public void setImportantLevel(int importantLevel) {
            this.importantLevel = importantLevel;
        }

        public void setIsex(int isex) {
            this.isex = isex;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLinkId(int linkId) {
            this.linkId = linkId;
        }

        public void setScustName(String scustName) {
            this.scustName = scustName;
        }

        public void setSlinkName(String slinkName) {
            this.slinkName = slinkName;
        }

        public void setSmainMobPhone(String smainMobPhone) {
            this.smainMobPhone = smainMobPhone;
        }

        public void setSpost(String spost) {
            this.spost = spost;
        }
    }

    /**
     * Returns the CusPersonalInfo instance set through setBaseInfo, or null if setBaseInfo was
     * never called.
     */
    public CusPersonalInfo getBaseInfo() {
        return this.baseInfo;
    }

    /**
     * Null until setCommStat runs, so a chained call such as getCommStat().getCommRate() needs a
     * null check first.
     */
    public CommStat getCommStat() {
        return this.commStat;
    }

    public int getCustomerType() {
        return this.customerType;
    }

    /**
     * Null until setJoinsInfo runs, and the JoinsInfo returned shares its join list with any other
     * holder of that list.
     */
    public JoinsInfo getJoinsInfo() {
        return this.joinsInfo;
    }

    /**
     * Null until setOtherInfo runs, in which case neither counter can be read through it.
     */
    public OtherInfo getOtherInfo() {
        return this.otherInfo;
    }

    /**
     * Returned exactly as stored, and null if setPrivilegeStr was never called.
     */
    public String getPrivilegeStr() {
        return this.privilegeStr;
    }

    public void setBaseInfo(CusPersonalInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setCommStat(CommStat commStat) {
        this.commStat = commStat;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public void setJoinsInfo(JoinsInfo joinsInfo) {
        this.joinsInfo = joinsInfo;
    }

    public void setOtherInfo(OtherInfo otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setPrivilegeStr(String privilegeStr) {
        this.privilegeStr = privilegeStr;
    }
}
