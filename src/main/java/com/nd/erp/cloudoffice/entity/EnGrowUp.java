/*
 * Holds a user's growth record as fastjson reads it: point totals, grade thresholds, sign-in
 * counters, coins, profile strings and a user id. Each value is bound to a capitalized JSON key by
 * the @JSONField pair on its accessors. EnGrowUpAndCheck carries one instance under its Grow key.
 * Values are stored as given, and the class computes nothing from them, so no field is kept in
 * step with another.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Field names start with a capital letter to mirror the keys. The annotations name each key
 * explicitly, so the keys do not depend on how getter names would otherwise be converted.
 */
public class EnGrowUp {

    /**
     * JiFen : 0
     * Grade : 0
     * Gifts : 0
     * HasNew : 0
     * ReceiveJiFen : 0
     * SignJiFen : 0
     * SignNum : 0
     * ThisGradeJF : 0
     * NextGradeJF : 0
     * AvailableJF : 0
     * Coin : 0
     * LotteryDraw : 0
     * GameStar : 0
     * Exp : 0
     * JoinDay : string
     * Birthday : string
     * Sex : string
     * IsSigned : 0
     * IsSignOuted : 0
     * UserID : string
     */

    private int JiFen;
    private int Grade;
    private int Gifts;
    private int HasNew;
    private int ReceiveJiFen;
    private int SignJiFen;
    private int SignNum;
    /**
     * ThisGradeJF and NextGradeJF are separate ints. Nothing here checks their order or relates
     * them to JiFen or AvailableJF.
     */
    private int ThisGradeJF;
    private int NextGradeJF;
    private int AvailableJF;
    /**
     * Coin, LotteryDraw, GameStar and Exp are independent int counters, each 0 until set, with no
     * range check.
     */
    private int Coin;
    private int LotteryDraw;
    private int GameStar;
    private int Exp;
    /**
     * JoinDay and Birthday start as empty strings, so a payload without them reads as "" rather
     * than null. A setter call with null still stores null.
     */
    private String JoinDay = "";
    private String Birthday = "";
    /**
     * Sex and UserID have no initializer, so they stay null when omitted and need a null check
     * before use.
     */
    private String Sex;
    /**
     * IsSigned and IsSignOuted are ints, not booleans, matching the 0 in the sample above.
     */
    private int IsSigned;
    private int IsSignOuted;
    private String UserID;

    public EnGrowUp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each getter and setter pair repeats the same key so a field is read and written under one
     * name. Renaming only one side would split serialization from parsing.
     */
    @JSONField(name = "JiFen")
    public int getJiFen() {
        return JiFen;
    }

    @JSONField(name = "JiFen")
    public void setJiFen(int JiFen) {
        this.JiFen = JiFen;
    }

    @JSONField(name = "Grade")
    public int getGrade() {
        return Grade;
    }

    @JSONField(name = "Grade")
    public void setGrade(int Grade) {
        this.Grade = Grade;
    }

    @JSONField(name = "Gifts")
    public int getGifts() {
        return Gifts;
    }

    @JSONField(name = "Gifts")
    public void setGifts(int Gifts) {
        this.Gifts = Gifts;
    }

    @JSONField(name = "HasNew")
    public int getHasNew() {
        return HasNew;
    }

    @JSONField(name = "HasNew")
    public void setHasNew(int HasNew) {
        this.HasNew = HasNew;
    }

    @JSONField(name = "ReceiveJiFen")
    public int getReceiveJiFen() {
        return ReceiveJiFen;
    }

    @JSONField(name = "ReceiveJiFen")
    public void setReceiveJiFen(int ReceiveJiFen) {
        this.ReceiveJiFen = ReceiveJiFen;
    }

    @JSONField(name = "SignJiFen")
    public int getSignJiFen() {
        return SignJiFen;
    }

    @JSONField(name = "SignJiFen")
    public void setSignJiFen(int SignJiFen) {
        this.SignJiFen = SignJiFen;
    }

    @JSONField(name = "SignNum")
    public int getSignNum() {
        return SignNum;
    }

    @JSONField(name = "SignNum")
    public void setSignNum(int SignNum) {
        this.SignNum = SignNum;
    }

    @JSONField(name = "ThisGradeJF")
    public int getThisGradeJF() {
        return ThisGradeJF;
    }

    @JSONField(name = "ThisGradeJF")
    public void setThisGradeJF(int ThisGradeJF) {
        this.ThisGradeJF = ThisGradeJF;
    }

    @JSONField(name = "NextGradeJF")
    public int getNextGradeJF() {
        return NextGradeJF;
    }

    @JSONField(name = "NextGradeJF")
    public void setNextGradeJF(int NextGradeJF) {
        this.NextGradeJF = NextGradeJF;
    }

    @JSONField(name = "AvailableJF")
    public int getAvailableJF() {
        return AvailableJF;
    }

    @JSONField(name = "AvailableJF")
    public void setAvailableJF(int AvailableJF) {
        this.AvailableJF = AvailableJF;
    }

    @JSONField(name = "Coin")
    public int getCoin() {
        return Coin;
    }

    @JSONField(name = "Coin")
    public void setCoin(int Coin) {
        this.Coin = Coin;
    }

    @JSONField(name = "LotteryDraw")
    public int getLotteryDraw() {
        return LotteryDraw;
    }

    @JSONField(name = "LotteryDraw")
    public void setLotteryDraw(int LotteryDraw) {
        this.LotteryDraw = LotteryDraw;
    }

    @JSONField(name = "GameStar")
    public int getGameStar() {
        return GameStar;
    }

    @JSONField(name = "GameStar")
    public void setGameStar(int GameStar) {
        this.GameStar = GameStar;
    }

    @JSONField(name = "Exp")
    public int getExp() {
        return Exp;
    }

    @JSONField(name = "Exp")
    public void setExp(int Exp) {
        this.Exp = Exp;
    }

    @JSONField(name = "JoinDay")
    public String getJoinDay() {
        return JoinDay;
    }

    @JSONField(name = "JoinDay")
    public void setJoinDay(String JoinDay) {
        this.JoinDay = JoinDay;
    }

    @JSONField(name = "Birthday")
    public String getBirthday() {
        return Birthday;
    }

    @JSONField(name = "Birthday")
    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    @JSONField(name = "Sex")
    public String getSex() {
        return Sex;
    }

    @JSONField(name = "Sex")
    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    @JSONField(name = "IsSigned")
    public int getIsSigned() {
        return IsSigned;
    }

    @JSONField(name = "IsSigned")
    public void setIsSigned(int IsSigned) {
        this.IsSigned = IsSigned;
    }

    @JSONField(name = "IsSignOuted")
    public int getIsSignOuted() {
        return IsSignOuted;
    }

    @JSONField(name = "IsSignOuted")
    public void setIsSignOuted(int IsSignOuted) {
        this.IsSignOuted = IsSignOuted;
    }

    @JSONField(name = "UserID")
    public String getUserID() {
        return UserID;
    }

    @JSONField(name = "UserID")
    public void setUserID(String UserID) {
        this.UserID = UserID;
    }
}
