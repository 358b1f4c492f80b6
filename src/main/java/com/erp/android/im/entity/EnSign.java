/*
 * Models a JSON reply that carries a result code, a message, several int counts and an array of
 * message strings, each bound by JSONField to a key spelled like its field. fastjson fills it
 * through the setters and reads it back through the getters; nothing here validates or combines
 * the values.
 */
package com.erp.android.im.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnSign {

    public EnSign() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Starts at -1 rather than 0, so an object whose JSON had no code key reads as -1. That lets
     * it be told apart from one where the JSON set code to 0.
     */
    private int code = -1;

    @JSONField(name = "code")
    public int getCode() {
        return code;
    }

    @JSONField(name = "code")
    public void setCode(int value) {
        code = value;
    }

    private String msg;

    @JSONField(name = "msg")
    public String getMsg() {
        return msg;
    }

    @JSONField(name = "msg")
    public void setMsg(String value) {
        msg = value;
    }

    private int Coin;

    @JSONField(name = "Coin")
    public int getCoin() {
        return Coin;
    }

    @JSONField(name = "Coin")
    public void setCoin(int value) {
        Coin = value;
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

    private int Gifts;

    @JSONField(name = "Gifts")
    public int getGifts() {
        return Gifts;
    }

    @JSONField(name = "Gifts")
    public void setGifts(int value) {
        Gifts = value;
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


    /**
     * Lot is an int keyed as Lot, so like the other counts it reads 0 when absent.
     */
    private int Lot;

    @JSONField(name = "Lot")
    public int getLot() {
        return Lot;
    }

    @JSONField(name = "Lot")
    public void setLot(int value) {
        Lot = value;
    }

    private int VipGifts;

    @JSONField(name = "VipGifts")
    public int getVipGifts() {
        return VipGifts;
    }

    @JSONField(name = "VipGifts")
    public void setVipGifts(int value) {
        VipGifts = value;
    }

    /**
     * Null when MsgList is absent. getMsgList returns the stored array itself, so changes a caller
     * makes to its elements show through this object.
     */
    private String[] MsgList;

    @JSONField(name = "MsgList")
    public String[] getMsgList() {
        return MsgList;
    }

    @JSONField(name = "MsgList")
    public void setMsgList(String[] value) {
        MsgList = value;
    }
}
