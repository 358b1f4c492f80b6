/*
 * Holds the detail data for one customer company as a tree of plain beans: the outer object has
 * seven sections, and each section is a nested static class with a no-argument constructor and a
 * getter and setter for every field. Data goes in only through the setters and comes out through
 * the getters, with no state shared between sections beyond these references. Most getters return
 * the stored value as is. Three getters reshape text: CommStat.getCommRate trims a trailing ".0",
 * and the two l-prefixed monthly sales getters in BussinessStatisticInfo return "0.0" when
 * Utils.notEmpty rejects the stored value. A getter returns the default for its field type (null,
 * or 0 for ints) until its setter has been called.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.cloudoffice.crm.entity.response.JoinPerson;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;
import java.util.List;

/**
 * Top-level container for the customer detail sections. It neither builds nor validates the
 * sections itself; each field is whatever the matching setter last received, so any section may be
 * null.
 */
public class CusCompanyDetails {
    private CusCompanyInfo customerInfo; //客户基本信息
    private ContrCusCard contrCusCard; //客户合同卡片情况
    private CommStat commStat; //联络 统计
    private LinkManResult linkManResult; //客户联系人
    private BussinessStatisticInfo bussinessStatisticInfo; //客户业务统计信息
    private CrmCustomerperson crm_customerperson; //参与人
    private CustomerOtherStatiInfo customerOtherStatiInfo; //客户其他统计信息

    /**
     * Every section reference starts as null here. Code that reads the result must check each
     * section before walking into it, because nothing fills one in by default.
     */
    public CusCompanyDetails() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Contacts of the customer, as a list plus a count. getSize returns the stored size field, not
     * data.size(), so the two values are set separately and the code does nothing to keep them
     * equal.
     */
    public static class LinkManResult {
        private List<LinkMan> data;
        private int size;

        public LinkManResult() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Returns the held list itself, not a copy, so changes a caller makes to it show through
         * this object.
         */
        public List<LinkMan> getData() {
            return data;
        }

        public int getSize() {
            return size;
        }

        public void setData(List<LinkMan> data) {
            this.data = data;
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * One contact entry. Its last-contact time dcommTime is held as a String, while CommStat
         * and LastComm hold their communication dates as java.util.Date.
         */
        public static class LinkMan {
            private String dcommTime;
            /**
             * Kept as a String and passed through unchanged; nothing here checks its format.
             */
            private String headUrl;   //头像信息
            private int iroleId;
            private int linkId;
            private String slinkName;
            private String smainMobPhone;
            private String spost;

            public LinkMan() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getDcommTime() {
                return dcommTime;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public int getIroleId() {
                return iroleId;
            }

            public int getLinkId() {
                return linkId;
            }

            public String getSlinkName() {
                return slinkName;
            }

            public String getSmainMobPhone() {
                return smainMobPhone;
            }

            public String getSpost() {
                return spost;
            }

            public void setDcommTime(String dcommTime) {
                this.dcommTime = dcommTime;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public void setIroleId(int iroleId) {
                this.iroleId = iroleId;
            }

            public void setLinkId(int linkId) {
                this.linkId = linkId;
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
    }


    //联络统计
    public static class CommStat {
        /**
         * Both counts are ints and read as 0 when no setter has run, so "never set" and "zero"
         * look the same to a reader of this bean.
         */
        private int commCnt;
        /**
         * Kept as text rather than a number; only the getter below reshapes it, so the field
         * itself keeps a value like "12.0" exactly as set.
         */
        private String commRate;
        private Date dcommDate;
        private int meetCnt;
        private String soperatorName;
        /**
         * The most recent communication record, nested under the statistics. It stays null until
         * setLastComm is called.
         */
        private LastComm lastComm;

        public CommStat() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getCommCnt() {
            return commCnt;
        }

        //去掉多余的 ".0" 小数位
        public String getCommRate() {
            // Only a value that passes Utils.notEmpty and ends in ".0" is cut, at the first dot.
            // For example "12.0" becomes "12", while "12.5" and "3.50" do not end in ".0" and come
            // back unchanged. A value that notEmpty rejects is returned as stored.
            if (Utils.notEmpty(commRate) && commRate.endsWith(".0")) {
                return commRate.substring(0, commRate.indexOf("."));
            }
            return commRate;
        }

        public Date getDcommDate() {
            return dcommDate;
        }

        public int getMeetCnt() {
            return meetCnt;
        }

        public String getSoperatorName() {
            return soperatorName;
        }

        public LastComm getLastComm() {
            return lastComm;
        }

        public void setCommCnt(int commCnt) {
            this.commCnt = commCnt;
        }

        /**
         * Stores the raw text. The ".0" trimming happens on each read, not here, so setting "7.0"
         * and then reading gives "7".
         */
        public void setCommRate(String commRate) {
            this.commRate = commRate;
        }

        public void setDcommDate(Date dcommDate) {
            this.dcommDate = dcommDate;
        }

        public void setMeetCnt(int meetCnt) {
            this.meetCnt = meetCnt;
        }

        public void setSoperatorName(String soperatorName) {
            this.soperatorName = soperatorName;
        }

        public void setLastComm(LastComm lastComm) {
            this.lastComm = lastComm;
        }

        /**
         * A full communication record. Coordinates lat and lng are ints, ids appear both as ints
         * (commId, comId, themeId) and as Strings (slinkId, spartId), and the picture, voice and
         * relation lists are single Strings whose format this class does not parse.
         */
        public static class LastComm {
            private int isDel;
            private int lng;
            private int wayId;
            private String sthemeName;
            private String oprPri; //权限
            private int commId;

            private int lat;
            private String slinkId;
            private String scommContent;
            private int commentCnt;
            private String spartId;
            private int loperator;
            private int ifrom;
            private String scommInterval;
            private String picList;
            /**
             * The element type is a wildcard, so readers get plain Objects and must cast them; the
             * setter accepts a list of any element type.
             */
            private List<?> partList;
            private int comId;
            private String spartIn;
            private String slinkName;
            private String swayName;
            /**
             * Same kind of value as CommStat's own dcommDate, but kept separately; setting one
             * does not change the other.
             */
            private Date dcommDate;
            private String soperatorName;
            private String sposition;
            private int themeId;
            private Date daddTime;
            private String voiceList;
            private String relaList;

            public LastComm() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public int getIsDel() {
                return isDel;
            }

            public int getLng() {
                return lng;
            }

            public int getWayId() {
                return wayId;
            }

            public String getSthemeName() {
                return sthemeName;
            }

            public String getOprPri() {
                return oprPri;
            }

            public int getCommId() {
                return commId;
            }

            public int getLat() {
                return lat;
            }

            public String getSlinkId() {
                return slinkId;
            }

            public String getScommContent() {
                return scommContent;
            }

            public int getCommentCnt() {
                return commentCnt;
            }

            public String getSpartId() {
                return spartId;
            }

            public int getLoperator() {
                return loperator;
            }

            public int getIfrom() {
                return ifrom;
            }

            public String getScommInterval() {
                return scommInterval;
            }

            public String getPicList() {
                return picList;
            }

            /**
             * Returns the stored list reference directly, so a caller's changes affect this
             * record.
             */
            public List<?> getPartList() {
                return partList;
            }

            public int getComId() {
                return comId;
            }

            public String getSpartIn() {
                return spartIn;
            }

            public String getSlinkName() {
                return slinkName;
            }

            public String getSwayName() {
                return swayName;
            }

            public Date getDcommDate() {
                return dcommDate;
            }

            public String getSoperatorName() {
                return soperatorName;
            }

            public String getSposition() {
                return sposition;
            }

            public int getThemeId() {
                return themeId;
            }

            public Date getDaddTime() {
                return daddTime;
            }

            public String getVoiceList() {
                return voiceList;
            }

            public String getRelaList() {
                return relaList;
            }

            public void setIsDel(int isDel) {
                this.isDel = isDel;
            }

            public void setLng(int lng) {
                this.lng = lng;
            }

            public void setWayId(int wayId) {
                this.wayId = wayId;
            }

            public void setSthemeName(String sthemeName) {
                this.sthemeName = sthemeName;
            }

            public void setOprPri(String oprPri) {
                this.oprPri = oprPri;
            }

            public void setCommId(int commId) {
                this.commId = commId;
            }

            public void setLat(int lat) {
                this.lat = lat;
            }

            public void setSlinkId(String slinkId) {
                this.slinkId = slinkId;
            }

            public void setScommContent(String scommContent) {
                this.scommContent = scommContent;
            }

            public void setCommentCnt(int commentCnt) {
                this.commentCnt = commentCnt;
            }

            public void setSpartId(String spartId) {
                this.spartId = spartId;
            }

            public void setLoperator(int loperator) {
                this.loperator = loperator;
            }

            public void setIfrom(int ifrom) {
                this.ifrom = ifrom;
            }

            public void setScommInterval(String scommInterval) {
                this.scommInterval = scommInterval;
            }

            public void setPicList(String picList) {
                this.picList = picList;
            }

            public void setPartList(List<?> partList) {
                this.partList = partList;
            }

            public void setComId(int comId) {
                this.comId = comId;
            }

            public void setSpartIn(String spartIn) {
                this.spartIn = spartIn;
            }

            public void setSlinkName(String slinkName) {
                this.slinkName = slinkName;
            }

            public void setSwayName(String swayName) {
                this.swayName = swayName;
            }

            public void setDcommDate(Date dcommDate) {
                this.dcommDate = dcommDate;
            }

            public void setSoperatorName(String soperatorName) {
                this.soperatorName = soperatorName;
            }

            public void setSposition(String sposition) {
                this.sposition = sposition;
            }

            public void setThemeId(int themeId) {
                this.themeId = themeId;
            }

            public void setDaddTime(Date daddTime) {
                this.daddTime = daddTime;
            }

            public void setVoiceList(String voiceList) {
                this.voiceList = voiceList;
            }

            public void setRelaList(String relaList) {
                this.relaList = relaList;
            }

        }

    }

    /**
     * Contract summary: the contract count is an int, while both sums are Strings returned exactly
     * as set, with no "0.0" default as in BussinessStatisticInfo.
     */
    public static class ContrCusCard {
        private int contrCount;
        private String historySum;
        private String monthSum;

        public ContrCusCard() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Reads 0 when never set, as every int field of these beans does.
         */
        public int getContrCount() {
            return contrCount;
        }

        /**
         * May return null; unlike the monthly sales getters of BussinessStatisticInfo, no fallback
         * text is put in.
         */
        public String getHistorySum() {
            return historySum;
        }

        public String getMonthSum() {
            return monthSum;
        }

        public void setContrCount(int contrCount) {
            this.contrCount = contrCount;
        }

        public void setHistorySum(String historySum) {
            this.historySum = historySum;
        }

        public void setMonthSum(String monthSum) {
            this.monthSum = monthSum;
        }
    }

    //客户业务统计信息
    public static class BussinessStatisticInfo {
        /**
         * The tracking count is held as a String, while the business count next to it is an int,
         * so the two need different handling when shown or summed.
         */
        private String lTrackingCount;
        private int lBussinessCount;//在线业务数
        private String lCurrentMonthSalesAmount;//本月成交
        private String lNextMonthSalesAmount;//下月计划成交
        /**
         * The s-prefixed amounts get no default in their getters and can come back null, unlike
         * the l-prefixed ones above.
         */
        private String sCurrentMonthSalesAmount;//本月成交仅限内部
        private String sNextMonthSalesAmount;//下月计划成交仅限内部

        public BussinessStatisticInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getLTrackingCount() {
            return lTrackingCount;
        }

        public int getLBussinessCount() {
            return lBussinessCount;
        }

        public String getLCurrentMonthSalesAmount() {
            // Falls back to the fixed text "0.0" whenever Utils.notEmpty rejects the stored value,
            // so a null field reads as "0.0" while the field itself stays null.
            return Utils.notEmpty(lCurrentMonthSalesAmount) ? lCurrentMonthSalesAmount : "0.0";

        }

        /**
         * Same rule as the current-month getter: a stored value rejected by Utils.notEmpty reads
         * as "0.0", and any accepted value is returned untouched.
         */
        public String getLNextMonthSalesAmount() {
            return Utils.notEmpty(lNextMonthSalesAmount) ? lNextMonthSalesAmount : "0.0";
        }

        /**
         * Returned as stored, so this one can be null even when getLCurrentMonthSalesAmount shows
         * "0.0".
         */
        public String getSCurrentMonthSalesAmount() {
            return sCurrentMonthSalesAmount;
        }

        /**
         * Also returned as stored, with no "0.0" fallback.
         */
        public String getSNextMonthSalesAmount() {
            return sNextMonthSalesAmount;
        }


        public void setLTrackingCount(String lTrackingCount) {
            this.lTrackingCount = lTrackingCount;
        }

        public void setLBussinessCount(int lBussinessCount) {
            this.lBussinessCount = lBussinessCount;
        }

        public void setLCurrentMonthSalesAmount(String lCurrentMonthSalesAmount) {
            this.lCurrentMonthSalesAmount = lCurrentMonthSalesAmount;
        }

        public void setLNextMonthSalesAmount(String lNextMonthSalesAmount) {
            this.lNextMonthSalesAmount = lNextMonthSalesAmount;
        }

        public void setSCurrentMonthSalesAmount(String sCurrentMonthSalesAmount) {
            this.sCurrentMonthSalesAmount = sCurrentMonthSalesAmount;
        }

        public void setSNextMonthSalesAmount(String sNextMonthSalesAmount) {
            this.sNextMonthSalesAmount = sNextMonthSalesAmount;
        }


    }

    /**
     * People linked to the customer: one owner, a list of participants and a team count. teamcnt
     * is a separate int and is not computed from the join list.
     */
    public static class CrmCustomerperson {
        private int customId;
        private int teamcnt;
        private Owner owner;
        /**
         * Held as a String and returned unchanged; this class gives it no further structure.
         */
        private String track;
        /**
         * Element type is JoinPerson from the response package, not the nested Joiner class below.
         */
        private List<JoinPerson> join;

        public CrmCustomerperson() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getCustomId() {
            return customId;
        }

        public int getTeamcnt() {
            return teamcnt;
        }

        public Owner getOwner() {
            return owner;
        }

        public String getTrack() {
            return track;
        }

        /**
         * Returns the stored list reference, not a copy.
         */
        public List<JoinPerson> getJoin() {
            return join;
        }

        public void setCustomId(int customId) {
            this.customId = customId;
        }

        public void setTeamcnt(int teamcnt) {
            this.teamcnt = teamcnt;
        }

        public void setOwner(Owner owner) {
            this.owner = owner;
        }

        public void setTrack(String track) {
            this.track = track;
        }

        public void setJoin(List<JoinPerson> join) {
            this.join = join;
        }

        /**
         * A participant entry with its own add time, ids, name and privilege text. Its time is a
         * String, not a Date.
         */
        public static class Joiner {
            private String dAddTime;
            private int joinId;
            private int pesonId;
            /**
             * Stored as plain text; nothing here reads or checks its content.
             */
            private String sJoinPersonPrivilege;
            private String sPesonName;

            public Joiner() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getDAddTime() {
                return dAddTime;
            }

            public int getJoinId() {
                return joinId;
            }

            public int getPesonId() {
                return pesonId;
            }

            public String getSJoinPersonPrivilege() {
                return sJoinPersonPrivilege;
            }

            public String getSPesonName() {
                return sPesonName;
            }

            public void setDAddTime(String dAddTime) {
                this.dAddTime = dAddTime;
            }

            public void setJoinId(int joinId) {
                this.joinId = joinId;
            }

            public void setPesonId(int pesonId) {
                this.pesonId = pesonId;
            }

            public void setSJoinPersonPrivilege(String sJoinPersonPrivilege) {
                this.sJoinPersonPrivilege = sJoinPersonPrivilege;
            }

            public void setSPesonName(String sPesonName) {
                this.sPesonName = sPesonName;
            }
        }

        /**
         * The responsible person. The customer count under this owner is kept as a String, not an
         * int.
         */
        public static class Owner {
            private String lCount; //挂在该责任人下的客户数
            private int pesonId;
            private String sPesonName;

            public Owner() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            /**
             * May be null, since no default is put in for this count.
             */
            public String getLCount() {
                return lCount;
            }

            public int getPesonId() {
                return pesonId;
            }

            public String getSPesonName() {
                return sPesonName;
            }

            public void setLCount(String lCount) {
                this.lCount = lCount;
            }

            public void setPesonId(int pesonId) {
                this.pesonId = pesonId;
            }

            public void setSPesonName(String sPesonName) {
                this.sPesonName = sPesonName;
            }
        }


    }

    /**
     * The top-level getters hand back the section objects themselves, so editing a returned
     * section edits this object's data. No getter here creates a section when it is missing.
     */
    public BussinessStatisticInfo getBussinessStatisticInfo() {
        return bussinessStatisticInfo;
    }

    public CommStat getCommStat() {
        return commStat;
    }

    public ContrCusCard getContrCusCard() {
        return contrCusCard;
    }

    /**
     * The accessor keeps the underscore of the field name, so bean-style property names derived
     * from getCrm_customerperson and setCrm_customerperson contain it too.
     */
    public CrmCustomerperson getCrm_customerperson() {
        return crm_customerperson;
    }

    public CusCompanyInfo getCustomerInfo() {
        return customerInfo;
    }


    /**
     * Returns null until setCustomerOtherStatiInfo has been called.
     */
    public CustomerOtherStatiInfo getCustomerOtherStatiInfo() {
        return customerOtherStatiInfo;
    }

    public LinkManResult getLinkManResult() {
        return linkManResult;
    }

    /**
     * Each setter replaces the whole section reference. Passing null clears that section, and
     * nothing is merged into a section already held.
     */
    public void setBussinessStatisticInfo(BussinessStatisticInfo bussinessStatisticInfo) {
        this.bussinessStatisticInfo = bussinessStatisticInfo;
    }

    public void setCommStat(CommStat commStat) {
        this.commStat = commStat;
    }

    public void setContrCusCard(ContrCusCard contrCusCard) {
        this.contrCusCard = contrCusCard;
    }

    public void setCrm_customerperson(CrmCustomerperson crm_customerperson) {
        this.crm_customerperson = crm_customerperson;
    }

    public void setCustomerInfo(CusCompanyInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setCustomerOtherStatiInfo(CustomerOtherStatiInfo customerOtherStatiInfo) {
        this.customerOtherStatiInfo = customerOtherStatiInfo;
    }

    /**
     * Stores the given LinkManResult as is; its size field is not checked against its list.
     */
    public void setLinkManResult(LinkManResult linkManResult) {
        this.linkManResult = linkManResult;
    }

    /**
     * Two extra counts about the customer. Both are ints, so they read as 0 when never set, and
     * nothing here checks for negative values.
     */
    public static class CustomerOtherStatiInfo {
        private int lCustomerAttachCount;//客户附件数
        private int lCustomerTrendCount;//客户动态数

        public CustomerOtherStatiInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Plain read of the stored count, 0 by default.
         */
        public int getLCustomerAttachCount() {
            return lCustomerAttachCount;
        }

        public int getLCustomerTrendCount() {
            return lCustomerTrendCount;
        }

        public void setLCustomerAttachCount(int lCustomerAttachCount) {
            this.lCustomerAttachCount = lCustomerAttachCount;
        }

        public void setLCustomerTrendCount(int lCustomerTrendCount) {
            this.lCustomerTrendCount = lCustomerTrendCount;
        }
    }
}
