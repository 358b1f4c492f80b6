/*
 * Serializable fastjson bean for one company as returned by the invite services, also passed
 * between screens as an Intent extra. Many fields are public and also have annotated accessors, so
 * code can read either way. get_sMobile and getCreateName return an empty string instead of null.
 * SMobile and _sMobile mirror each other: each of their setters writes both fields, and both
 * accessor pairs are bound to the JSON key "SMobile".
 */
package com.nd.cloudoffice.invite.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * 类描述：企业信息
 */

public class Enterprise implements Serializable {
    /**
     * Its accessors bind it to the JSON key "CreatorName", not "CreateName".
     */
    private String CreateName;// 创建用户名称
    private String SComIdPw;// 企业唯一快影标识，邀请用户进入企业的标识
    public String SLogoImg;// 企业LOGO
    public String SComGmName;// 企业规模中文值
    /**
     * Primitive, so it reads 0 when the reply omits it.
     */
    public int LComGm;// 企业规模规模
    private String LComPeoNum;// 企业人数
    public String SComInfo;// 企业简介
    public String SComHead;// 企业负责人
    private String SMobile;// 联系电话
    /**
     * Primitive long, 0 when absent.
     */
    public long personId;// 个人ID
    public String SComLoginName;// 企业登录名
    public String SComAbbName;// 企业简称
    private String SComName;// 企业名称
    public String SIndName;// 行业名称
    /**
     * Boxed Long, so it stays null when absent, unlike the primitive ids above.
     */
    public Long LUnitId;// 企业编号
    public String SUnitCode;// lUnitID加密后的编码
    public String SSpell1;
    public String SSpell2;
    public String SAddress;
    public String SQrCode;
    public String SCity;
    public String SProvince;
    /**
     * Boxed, so null means no first-level industry was sent.
     */
    public Long indFId;//一级行业
    /**
     * These underscore-prefixed fields map, through their accessors, to the keys SEmail, STel and
     * SMobile.
     */
    public String _sEmail;//邮箱
    public String _sTel;//座机
    public String _sMobile;//手机
    public String SWebUrl;
    private String comId;
    public Date DAddTime;//邀请时间
    public int lSource;//添加来源(0:搜索,1:邀请)
    public int lJoinedYellow;//是否是跟我相同的企业
    /**
     * Read and written only through the annotated accessors.
     */
    private int PersonCount;
    private String LCurrCom;//我所在企业ID
    private String LInviterNum;//邀请用户ID
    private String SInviter;//邀请用户昵称
    private String LBeInviter;//被邀请用户ID
    private String SBeInviterPw;//被邀请用户昵称


    /**
     * Each annotation below pins the JSON key for its getter and setter, so keys do not depend on
     * how the method names would be turned into property names.
     */
    @JSONField(name = "indFId")
    public Long getIndFId() {
        return indFId;
    }

    @JSONField(name = "indFId")
    public void setIndFId(Long indFId) {
        this.indFId = indFId;
    }

    @JSONField(name = "comId")
    public String getComId() {
        return comId;
    }

    @JSONField(name = "comId")
    public void setComId(String comId) {
        this.comId = comId;
    }

    /**
     * The annotation fixes the key as "lJoinedYellow" despite the lower-case l after "get".
     */
    @JSONField(name = "lJoinedYellow")
    public int getlJoinedYellow() {
        return lJoinedYellow;
    }

    @JSONField(name = "lJoinedYellow")
    public void setlJoinedYellow(int lJoinedYellow) {
        this.lJoinedYellow = lJoinedYellow;
    }

    @JSONField(name = "SCity")
    public String getSCity() {
        return SCity;
    }

    @JSONField(name = "SCity")
    public void setSCity(String SCity) {
        this.SCity = SCity;
    }

    @JSONField(name = "SProvince")
    public String getSProvince() {
        return SProvince;
    }

    @JSONField(name = "SProvince")
    public void setSProvince(String SProvince) {
        this.SProvince = SProvince;
    }

    @JSONField(name = "SQrCode")
    public String getSQrCode() {
        return SQrCode;
    }

    @JSONField(name = "SQrCode")
    public void setSQrCode(String SQrCode) {
        this.SQrCode = SQrCode;
    }

    @JSONField(name = "SAddress")
    public String getSAddress() {
        return SAddress;
    }

    @JSONField(name = "SAddress")
    public void setSAddress(String SAddress) {
        this.SAddress = SAddress;
    }

    /**
     * See the field comment for the meaning of the values.
     */
    @JSONField(name = "lSource")
    public int getlSource() {
        return lSource;
    }

    @JSONField(name = "lSource")
    public void setlSource(int lSource) {
        this.lSource = lSource;
    }

    @JSONField(name = "SSpell1")
    public String getSSpell1() {
        return SSpell1;
    }

    @JSONField(name = "SSpell1")
    public void setSSpell1(String SSpell1) {
        this.SSpell1 = SSpell1;
    }

    @JSONField(name = "SSpell2")
    public String getSSpell2() {
        return SSpell2;
    }

    @JSONField(name = "SSpell2")
    public void setSSpell2(String SSpell2) {
        this.SSpell2 = SSpell2;
    }

    /**
     * The Java name _sEmail is bound to the key "SEmail", so the underscore never reaches the
     * JSON.
     */
    @JSONField(name = "SEmail")
    public String get_sEmail() {
        return _sEmail;
    }

    @JSONField(name = "SEmail")
    public void set_sEmail(String _sEmail) {
        this._sEmail = _sEmail;
    }

    @JSONField(name = "STel")
    public String get_sTel() {
        return _sTel;
    }

    @JSONField(name = "STel")
    public void set_sTel(String _sTel) {
        this._sTel = _sTel;
    }

    @JSONField(name = "SMobile")
    public String get_sMobile() {
        // TextUtils.isEmpty is true for null too, so null and "" both give "" and the caller never
        // receives null.
        if (TextUtils.isEmpty(_sMobile) || _sMobile == null) {
            return "";
        }
        return _sMobile;
    }

    @JSONField(name = "SMobile")
    public void set_sMobile(String _sMobile) {
        // Writing both fields keeps getSMobile and get_sMobile equal whichever "SMobile" setter
        // fastjson calls.
        this._sMobile = _sMobile;
        this.SMobile = _sMobile;
    }

    @JSONField(name = "SWebUrl")
    public String getSWebUrl() {
        return SWebUrl;
    }

    @JSONField(name = "SWebUrl")
    public void setSWebUrl(String SWebUrl) {
        this.SWebUrl = SWebUrl;
    }

    @JSONField(name = "personId")
    public long getPersonId() {
        return personId;
    }

    @JSONField(name = "personId")
    public void setPersonId(long personId) {
        this.personId = personId;
    }

    @JSONField(name = "SComName")
    public String getSComName() {
        return SComName;
    }

    @JSONField(name = "SComName")
    public void setSComName(String SComName) {
        this.SComName = SComName;
    }

    @JSONField(name = "SIndName")
    public String getSIndName() {
        return SIndName;
    }

    @JSONField(name = "SIndName")
    public void setSIndName(String SIndName) {
        this.SIndName = SIndName;
    }

    /**
     * Shares the key "SMobile" with get_sMobile; unlike it, this getter returns null when nothing
     * was set.
     */
    @JSONField(name = "SMobile")
    public String getSMobile() {
        return SMobile;
    }

    @JSONField(name = "SMobile")
    public void setSMobile(String SMobile) {
        // Mirrors set_sMobile so both mobile fields always hold the same value.
        this.SMobile = SMobile;
        this._sMobile = SMobile;
    }

    @JSONField(name = "LComGm")
    public int getLComGm() {
        return LComGm;
    }

    @JSONField(name = "LComGm")
    public void setLComGm(int LComGm) {
        this.LComGm = LComGm;
    }

    @JSONField(name = "LComPeoNum")
    public String getLComPeoNum() {
        return LComPeoNum;
    }

    @JSONField(name = "LComPeoNum")
    public void setLComPeoNum(String LComPeoNum) {
        this.LComPeoNum = LComPeoNum;
    }

    @JSONField(name = "SComGmName")
    public String getSComGmName() {
        return SComGmName;
    }

    @JSONField(name = "SComGmName")
    public void setSComGmName(String SComGmName) {
        this.SComGmName = SComGmName;
    }

    @JSONField(name = "SComLoginName")
    public String getSComLoginName() {
        return SComLoginName;
    }

    @JSONField(name = "SComLoginName")
    public void setSComLoginName(String SComLoginName) {
        this.SComLoginName = SComLoginName;
    }

    @JSONField(name = "SComAbbName")
    public String getSComAbbName() {
        return SComAbbName;
    }

    @JSONField(name = "SComAbbName")
    public void setSComAbbName(String SComAbbName) {
        this.SComAbbName = SComAbbName;
    }

    /**
     * Boxed, so a reply without LUnitId leaves null rather than 0.
     */
    @JSONField(name = "LUnitId")
    public Long getLUnitId() {
        return LUnitId;
    }

    @JSONField(name = "LUnitId")
    public void setLUnitId(Long LUnitId) {
        this.LUnitId = LUnitId;
    }

    @JSONField(name = "SUnitCode")
    public String getSUnitCode() {
        return SUnitCode;
    }

    @JSONField(name = "SUnitCode")
    public void setSUnitCode(String SUnitCode) {
        this.SUnitCode = SUnitCode;
    }

    @JSONField(name = "SComHead")
    public String getSComHead() {
        return SComHead;
    }

    @JSONField(name = "SComHead")
    public void setSComHead(String SComHead) {
        this.SComHead = SComHead;
    }

    @JSONField(name = "SComIdPw")
    public String getSComIdPw() {
        return SComIdPw;
    }

    @JSONField(name = "SComIdPw")
    public void setSComIdPw(String SComIdPw) {
        this.SComIdPw = SComIdPw;
    }

    /**
     * A java.util.Date, which fastjson fills from the reply's DAddTime value.
     */
    @JSONField(name = "DAddTime")
    public Date getDAddTime() {
        return DAddTime;
    }

    @JSONField(name = "DAddTime")
    public void setDAddTime(Date DAddTime) {
        this.DAddTime = DAddTime;
    }

    @JSONField(name = "SLogoImg")
    public String getSLogoImg() {
        return SLogoImg;
    }

    @JSONField(name = "SLogoImg")
    public void setSLogoImg(String SLogoImg) {
        this.SLogoImg = SLogoImg;
    }

    @JSONField(name = "SComInfo")
    public String getSComInfo() {
        return SComInfo;
    }

    @JSONField(name = "SComInfo")
    public void setSComInfo(String SComInfo) {
        this.SComInfo = SComInfo;
    }

    /**
     * Primitive, so an absent PersonCount reads 0.
     */
    @JSONField(name = "PersonCount")
    public int getPersonCount() {
        return PersonCount;
    }

    @JSONField(name = "PersonCount")
    public void setPersonCount(int PersonCount) {
        this.PersonCount = PersonCount;
    }

    @JSONField(name = "LCurrCom")
    public String getLCurrCom() {
        return LCurrCom;
    }

    @JSONField(name = "LCurrCom")
    public void setLCurrCom(String LCurrCom) {
        this.LCurrCom = LCurrCom;
    }

    @JSONField(name = "LInviterNum")
    public String getLInviterNum() {
        return LInviterNum;
    }

    @JSONField(name = "LInviterNum")
    public void setLInviterNum(String LInviterNum) {
        this.LInviterNum = LInviterNum;
    }

    @JSONField(name = "SInviter")
    public String getSInviter() {
        return SInviter;
    }

    @JSONField(name = "SInviter")
    public void setSInviter(String SInviter) {
        this.SInviter = SInviter;
    }

    @JSONField(name = "LBeInviter")
    public String getLBeInviter() {
        return LBeInviter;
    }

    @JSONField(name = "LBeInviter")
    public void setLBeInviter(String LBeInviter) {
        this.LBeInviter = LBeInviter;
    }

    @JSONField(name = "SBeInviterPw")
    public String getSBeInviterPw() {
        return SBeInviterPw;
    }

    /**
     * Same effect as setSBeInviterPw below; both are bound to the key "SBeInviterPw".
     */
    @JSONField(name = "SBeInviterPw")
    public void seSBeInviterPw(String SBeInviterPw) {
        this.SBeInviterPw = SBeInviterPw;
    }

    @JSONField(name = "SBeInviterPw")
    public void setSBeInviterPw(String SBeInviterPw) {
        this.SBeInviterPw = SBeInviterPw;
    }

    @JSONField(name = "CreatorName")
    public String getCreateName() {
        // The literal text "null" counts as missing: null, "" and "null" all return "", and any
        // other value is returned as is.
        if (!TextUtils.isEmpty(CreateName) && !CreateName.equals("null")) {
            return CreateName;
        }
        return "";
    }

    @JSONField(name = "CreatorName")
    public void setCreateName(String createName) {
        CreateName = createName;
    }
}
