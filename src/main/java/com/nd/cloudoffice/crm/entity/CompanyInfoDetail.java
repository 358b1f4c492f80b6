/*
 * Holds one record as a tree of plain mutable beans: the outer object keeps a few top-level values
 * plus references to a CrmCorpBean, a CrmCorpDynamicsBean, a CrmCorpExtraBean and an untyped list,
 * and the extra bean in turn owns lists of ProPicBean and TagsBean. Every field is filled only
 * through its setter and read back through its getter, so a new object holds null references and
 * zero ints until the setters run. No constructor takes values, and no method validates, converts
 * or derives anything. Setters store the given reference as is and getters return that same
 * reference, so lists and nested beans stay shared with whoever passed them in.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

/**
 * Each field is reached only through a get/set pair whose name is the field name with its first
 * letter capitalised after get or set, for example sLat goes with getSLat and setSLat.
 */
public class CompanyInfoDetail {

    private String corpScale;
    private CrmCorpBean crmCorp;
    private CrmCorpDynamicsBean crmCorpDynamics;
    /**
     * Defaults to 0 when never set, so an unset value cannot be told apart from a real zero.
     */
    private int icChgTimes;
    /**
     * An int rather than a boolean: any int may be stored, and a fresh object reports 0.
     */
    private int isFollow;
    /**
     * sLat and sLon are kept as Strings, so any numeric parsing happens outside this class and an
     * unset value reads null rather than 0.
     */
    private String sLat;
    private String sLon;
    /**
     * Separate from the crmCorpExtra field inside CrmCorpBean; setting one never updates the
     * other, so the two may hold different objects or one may be null.
     */
    private CrmCorpExtraBean crmCorpExtra;
    /**
     * Declared with a wildcard element type, so readers must cast each element, and code holding
     * the list through this type can add nothing but null.
     */
    private List<?> annalsList;

    /**
     * Boolean.FALSE unboxes to false, so the print is never reached; the block's only effect is
     * that the constructor names Hack.class, and every constructor in these beans repeats it.
     */
    public CompanyInfoDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<?> getAnnalsList() {
        return annalsList;
    }

    public String getCorpScale() {
        return corpScale;
    }

    public CrmCorpBean getCrmCorp() {
        return crmCorp;
    }

    public CrmCorpDynamicsBean getCrmCorpDynamics() {
        return crmCorpDynamics;
    }

    public CrmCorpExtraBean getCrmCorpExtra() {
        return crmCorpExtra;
    }

    public int getIcChgTimes() {
        return icChgTimes;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getSLat() {
        return sLat;
    }

    public String getSLon() {
        return sLon;
    }

    public void setAnnalsList(List<?> annalsList) {
        this.annalsList = annalsList;
    }

    public void setCorpScale(String corpScale) {
        this.corpScale = corpScale;
    }

    public void setCrmCorp(CrmCorpBean crmCorp) {
        this.crmCorp = crmCorp;
    }

    public void setCrmCorpDynamics(CrmCorpDynamicsBean crmCorpDynamics) {
        this.crmCorpDynamics = crmCorpDynamics;
    }

    public void setCrmCorpExtra(CrmCorpExtraBean crmCorpExtra) {
        this.crmCorpExtra = crmCorpExtra;
    }

    public void setIcChgTimes(int icChgTimes) {
        this.icChgTimes = icChgTimes;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setSLat(String sLat) {
        this.sLat = sLat;
    }

    public void setSLon(String sLon) {
        this.sLon = sLon;
    }

    /**
     * Static nested, so it can be created with new CompanyInfoDetail.CrmCorpBean() and no outer
     * instance; it stores only Strings and ints, so a String field such as dRegTime keeps exactly
     * the text that was set.
     */
    public static class CrmCorpBean {

        private String comId;
        private String corpId;
        /**
         * The extra bean referenced here has no field pointing back, so from a CrmCorpExtraBean
         * alone there is no way to reach this CrmCorpBean.
         */
        private CrmCorpExtraBean crmCorpExtra;
        private String dAddTime;
        private String dRegTime;
        private String dUpdateTime;
        /**
         * lAuth, lAvailable, lDeal and lPublic are plain ints with no range check, and a new bean
         * reports 0 for each.
         */
        private int lAuth;
        private int lAvailable;
        private int lDeal;
        private int lPublic;
        /**
         * A String, unlike its int neighbours lAuth to lPublic, so it keeps the text as set and is
         * never compared or summed as a number here.
         */
        private String lRegCapital;
        private String sCorpName;
        private String sCorpRep;
        private String sCorpShortName;
        private String sIndustryCode;
        private String sLogo;
        private String sRegionCode;

        public CrmCorpBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getComId() {
            return comId;
        }

        public String getCorpId() {
            return corpId;
        }

        public CrmCorpExtraBean getCrmCorpExtra() {
            return crmCorpExtra;
        }

        public String getDAddTime() {
            return dAddTime;
        }

        public String getDRegTime() {
            return dRegTime;
        }

        public String getDUpdateTime() {
            return dUpdateTime;
        }

        public int getLAuth() {
            return lAuth;
        }

        public int getLAvailable() {
            return lAvailable;
        }

        public int getLDeal() {
            return lDeal;
        }

        public int getLPublic() {
            return lPublic;
        }

        public String getLRegCapital() {
            return lRegCapital;
        }

        public String getSCorpName() {
            return sCorpName;
        }

        public String getSCorpRep() {
            return sCorpRep;
        }

        public String getSCorpShortName() {
            return sCorpShortName;
        }

        public String getSIndustryCode() {
            return sIndustryCode;
        }

        public String getSLogo() {
            return sLogo;
        }

        public String getSRegionCode() {
            return sRegionCode;
        }

        public void setComId(String comId) {
            this.comId = comId;
        }

        public void setCorpId(String corpId) {
            this.corpId = corpId;
        }

        public void setCrmCorpExtra(CrmCorpExtraBean crmCorpExtra) {
            this.crmCorpExtra = crmCorpExtra;
        }

        public void setDAddTime(String dAddTime) {
            this.dAddTime = dAddTime;
        }

        public void setDRegTime(String dRegTime) {
            this.dRegTime = dRegTime;
        }

        public void setDUpdateTime(String dUpdateTime) {
            this.dUpdateTime = dUpdateTime;
        }

        public void setLAuth(int lAuth) {
            this.lAuth = lAuth;
        }

        public void setLAvailable(int lAvailable) {
            this.lAvailable = lAvailable;
        }

        public void setLDeal(int lDeal) {
            this.lDeal = lDeal;
        }

        public void setLPublic(int lPublic) {
            this.lPublic = lPublic;
        }

        public void setLRegCapital(String lRegCapital) {
            this.lRegCapital = lRegCapital;
        }

        public void setSCorpName(String sCorpName) {
            this.sCorpName = sCorpName;
        }

        public void setSCorpRep(String sCorpRep) {
            this.sCorpRep = sCorpRep;
        }

        public void setSCorpShortName(String sCorpShortName) {
            this.sCorpShortName = sCorpShortName;
        }

        public void setSIndustryCode(String sIndustryCode) {
            this.sIndustryCode = sIndustryCode;
        }

        public void setSLogo(String sLogo) {
            this.sLogo = sLogo;
        }

        public void setSRegionCode(String sRegionCode) {
            this.sRegionCode = sRegionCode;
        }
    }

    /**
     * Static nested holder of one String id and three ints that stay 0 until set; nothing here
     * increments them, so each change needs a setter call with the new value.
     */
    public static class CrmCorpDynamicsBean {

        private String corpDynamicsId;
        private int lCommentNum;
        private int lFollowNum;
        private int lVisitNum;

        public CrmCorpDynamicsBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getCorpDynamicsId() {
            return corpDynamicsId;
        }

        public int getLCommentNum() {
            return lCommentNum;
        }

        public int getLFollowNum() {
            return lFollowNum;
        }

        public int getLVisitNum() {
            return lVisitNum;
        }

        public void setCorpDynamicsId(String corpDynamicsId) {
            this.corpDynamicsId = corpDynamicsId;
        }

        public void setLCommentNum(int lCommentNum) {
            this.lCommentNum = lCommentNum;
        }

        public void setLFollowNum(int lFollowNum) {
            this.lFollowNum = lFollowNum;
        }

        public void setLVisitNum(int lVisitNum) {
            this.lVisitNum = lVisitNum;
        }
    }

    /**
     * Keeps five items in two forms side by side: single Strings (sEmail, sMainPro, sProPic,
     * sTags, sTel) and lists (email, mainPro, proPic, tags, tel). No method converts one form into
     * the other, so a caller that sets only sTags still gets null from getTags, and the reverse.
     */
    public static class CrmCorpExtraBean {

        private String corpExtraId;
        private String sAddr;
        private String sBaseInfo;
        private String sEmail;
        private String sFax;
        private String sIntro;
        private String sMainPro;
        private String sProPic;
        private String sTags;
        private String sTel;
        private String sWebsite;
        /**
         * email, mainPro and tel are lists of String-to-String maps whose keys this class does not
         * fix, so readers must know the keys the filling code used.
         */
        private List<Map<String,String>> email;
        private List<Map<String,String>> mainPro;
        /**
         * proPic and tags use small typed beans instead of maps, each bean holding a single
         * String.
         */
        private List<ProPicBean> proPic;
        private List<TagsBean> tags;
        private List<Map<String,String>> tel;

        public CrmCorpExtraBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getCorpExtraId() {
            return corpExtraId;
        }

        public List<Map<String, String>> getEmail() {
            return email;
        }

        public List<Map<String, String>> getMainPro() {
            return mainPro;
        }

        public List<ProPicBean> getProPic() {
            return proPic;
        }

        public String getSAddr() {
            return sAddr;
        }

        public String getSBaseInfo() {
            return sBaseInfo;
        }

        public String getSEmail() {
            return sEmail;
        }

        public String getSFax() {
            return sFax;
        }

        public String getSIntro() {
            return sIntro;
        }

        public String getSMainPro() {
            return sMainPro;
        }

        public String getSProPic() {
            return sProPic;
        }

        public String getSTags() {
            return sTags;
        }

        public String getSTel() {
            return sTel;
        }

        public String getSWebsite() {
            return sWebsite;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public List<Map<String, String>> getTel() {
            return tel;
        }

        public void setCorpExtraId(String corpExtraId) {
            this.corpExtraId = corpExtraId;
        }

        public void setEmail(List<Map<String, String>> email) {
            this.email = email;
        }

        public void setMainPro(List<Map<String, String>> mainPro) {
            this.mainPro = mainPro;
        }

        public void setProPic(List<ProPicBean> proPic) {
            this.proPic = proPic;
        }

        public void setSAddr(String sAddr) {
            this.sAddr = sAddr;
        }

        public void setSBaseInfo(String sBaseInfo) {
            this.sBaseInfo = sBaseInfo;
        }

        public void setSEmail(String sEmail) {
            this.sEmail = sEmail;
        }

        public void setSFax(String sFax) {
            this.sFax = sFax;
        }

        public void setSIntro(String sIntro) {
            this.sIntro = sIntro;
        }

        public void setSMainPro(String sMainPro) {
            this.sMainPro = sMainPro;
        }

        public void setSProPic(String sProPic) {
            this.sProPic = sProPic;
        }

        public void setSTags(String sTags) {
            this.sTags = sTags;
        }

        public void setSTel(String sTel) {
            this.sTel = sTel;
        }

        public void setSWebsite(String sWebsite) {
            this.sWebsite = sWebsite;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public void setTel(List<Map<String, String>> tel) {
            this.tel = tel;
        }

        /**
         * Static nested inside a static nested class, so new
         * CompanyInfoDetail.CrmCorpExtraBean.ProPicBean() needs no enclosing objects.
         */
        public static class ProPicBean {

            private String pic;

            public ProPicBean() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        /**
         * Same shape as ProPicBean with one name field; a null name is stored as given.
         */
        public static class TagsBean {

            private String name;

            public TagsBean() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
