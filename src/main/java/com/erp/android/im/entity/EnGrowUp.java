/*
 * Carries one user's record as a flat set of fields that fastjson fills from JSON or writes back,
 * each getter and setter pair bound through JSONField to a key spelled exactly like its field.
 * EnGrowUpAndCheck holds an instance under its Grow key, so this type maps that part of the
 * combined payload. The object does no work of its own: no field is checked, computed or derived
 * from another, so any relation among the counts is whatever the JSON carried. Most fields are
 * ints that read as 0 when their key is missing; UserID and Sex read as null, and JoinDay and
 * Birthday as an empty string.
 */
package com.erp.android.im.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnGrowUp {

    public EnGrowUp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Like every int here, this field stays 0 when the JSON has no GameStar key, so a zero can
     * mean either an explicit 0 or an absent value.
     */
    private int GameStar;

    @JSONField(name = "GameStar")
    public int getGameStar() {
        return GameStar;
    }

    @JSONField(name = "GameStar")
    public void setGameStar(int value) {
        GameStar = value;
    }


    /**
     * Coin, Exp, Gifts and SignJiFen also appear under identical keys in EnSign, so the same JSON
     * names map onto both types.
     */
    private int Coin;
    @JSONField(name = "Coin")
    public int getCoin() {
        return Coin;
    }
    @JSONField(name = "Coin")
    public void setCoin(int value) {
        Coin = value;
    }

    private int Grade;

    @JSONField(name = "Grade")
    public int getGrade() {
        return Grade;
    }

    @JSONField(name = "Grade")
    public void setGrade(int value) {
        Grade = value;
    }

    /**
     * Stays null if the JSON omits UserID, and setUserID stores any value it is given without
     * checking it.
     */
    private String UserID;

    @JSONField(name = "UserID")
    public String getUserID() {
        return UserID;
    }

    @JSONField(name = "UserID")
    public void setUserID(String value) {
        UserID = value;
    }

    private int HasNew;

    @JSONField(name = "HasNew")
    public int getHasNew() {
        return HasNew;
    }

    @JSONField(name = "HasNew")
    public void setHasNew(int value) {
        HasNew = value;
    }

    private int SignNum;

    @JSONField(name = "SignNum")
    public int getSignNum() {
        return SignNum;
    }

    @JSONField(name = "SignNum")
    public void setSignNum(int value) {
        SignNum = value;
    }

    /**
     * Starts as an empty string, so getJoinDay returns non-null when the key is absent. setJoinDay
     * still stores whatever it is passed, null included.
     */
    private String JoinDay = "";

    @JSONField(name = "JoinDay")
    public String getJoinDay() {
        return JoinDay;
    }

    @JSONField(name = "JoinDay")
    public void setJoinDay(String value) {
        JoinDay = value;
    }

    private int Exp;


    @JSONField(name = "Exp")
    public int getExp() {
        return Exp;
    }

    @JSONField(name = "Exp")
    public void setExp(int value) {
        Exp = value;
    }

    /**
     * JiFen and AvailableJF are stored independently, and this class keeps no relation between
     * them.
     */
    private int JiFen;

    @JSONField(name = "JiFen")
    public int getJiFen() {
        return JiFen;
    }

    @JSONField(name = "JiFen")
    public void setJiFen(int value) {
        JiFen = value;
    }

    private int AvailableJF;

    @JSONField(name = "AvailableJF")
    public int getAvailableJF() {
        return AvailableJF;
    }

    @JSONField(name = "AvailableJF")
    public void setAvailableJF(int value) {
        AvailableJF = value;
    }

    private String Sex;

    @JSONField(name = "Sex")
    public String getSex() {
        return Sex;
    }

    @JSONField(name = "Sex")
    public void setSex(String value) {
        Sex = value;
    }

    /**
     * Uses the same empty-string default as JoinDay, and the value stays a raw String with no date
     * parsing.
     */
    private String Birthday = "";

    @JSONField(name = "Birthday")
    public String getBirthday() {
        return Birthday;
    }

    @JSONField(name = "Birthday")
    public void setBirthday(String value) {
        Birthday = value;
    }

    private int IsSigned;

    @JSONField(name = "IsSigned")
    public int getIsSigned() {
        return IsSigned;
    }

    @JSONField(name = "IsSigned")
    public void setIsSigned(int value) {
        IsSigned = value;
    }


    private int IsSignOuted;

    @JSONField(name = "IsSignOuted")
    public int getIsSignOuted() {
        return IsSignOuted;
    }

    @JSONField(name = "IsSignOuted")
    public void setIsSignOuted(int value) {
        IsSignOuted = value;
    }

    private int SignJiFen;

    @JSONField(name = "SignJiFen")
    public int getSignJiFen() {
        return SignJiFen;
    }

    @JSONField(name = "SignJiFen")
    public void setSignJiFen(int value) {
        SignJiFen = value;
    }

    private int ReceiveJiFen;

    @JSONField(name = "ReceiveJiFen")
    public int getReceiveJiFen() {
        return ReceiveJiFen;
    }

    @JSONField(name = "ReceiveJiFen")
    public void setReceiveJiFen(int value) {
        ReceiveJiFen = value;
    }

    /**
     * ThisGradeJF and NextGradeJF are plain values taken from the payload; the class does not
     * compute them from Grade or JiFen.
     */
    private int ThisGradeJF;

    @JSONField(name = "ThisGradeJF")
    public int getThisGradeJF() {
        return ThisGradeJF;
    }

    @JSONField(name = "ThisGradeJF")
    public void setThisGradeJF(int value) {
        ThisGradeJF = value;
    }

    private int NextGradeJF;

    @JSONField(name = "NextGradeJF")
    public int getNextGradeJF() {
        return NextGradeJF;
    }

    @JSONField(name = "NextGradeJF")
    public void setNextGradeJF(int value) {
        NextGradeJF = value;
    }

    /**
     * LotteryDraw and Gifts use the same JSON keys as EnGiftAndTask, so one payload can fill
     * either type for these two counts.
     */
    private int LotteryDraw;

    @JSONField(name = "LotteryDraw")
    public int getLotteryDraw() {
        return LotteryDraw;
    }

    @JSONField(name = "LotteryDraw")
    public void setLotteryDraw(int value) {
        LotteryDraw = value;
    }

    private int Gifts;

    @JSONField(name = "Gifts")
    public int getGifts() {
        return Gifts;
    }

    @JSONField(name = "Gifts")
    public void setGifts(int value) {
        Gifts = value;
    }

}
