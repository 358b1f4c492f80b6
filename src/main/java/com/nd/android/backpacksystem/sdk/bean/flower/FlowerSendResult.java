/*
 * Holds the reply to a flower send as a Serializable bean that Jackson fills from the snake_case
 * keys named in each @JsonProperty. The top level carries the receiver's daily limit, a birthday
 * flag, a return message and a nested Status for the gamification part, which wraps a single
 * status number.
 */
package com.nd.android.backpacksystem.sdk.bean.flower;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class FlowerSendResult implements Serializable {
    private static final long serialVersionUID = -1963302983509753131L;

    /**
     * Nested object read from the "gamification" key; it only carries the integer found under
     * "status".
     */
    public static class Status implements Serializable {
        private static final long serialVersionUID = -1963302983509753131L;

        @JsonProperty("status")
        private int mStatus;

        public Status() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            mStatus = status;
        }
    }

    /**
     * Filled from "day_receive_limit"; it stays 0 when the reply omits the key, since an int field
     * defaults to 0.
     */
    @JsonProperty("day_receive_limit")
    private int dayReceiveLimit;
    /**
     * Filled from the "is_birth" key of the reply; isBirth and setBirth read and write it.
     */
    @JsonProperty("is_birth")
    private boolean mIsBirth;
    @JsonProperty("return_message")
    private String message;
    @JsonProperty("gamification")
    private Status gamification;

    public FlowerSendResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 得到接收者每日最多接收的花数量
     */
    public int getDayReceiveLimit() {
        return dayReceiveLimit;
    }

    public boolean isBirth() {
        return mIsBirth;
    }

    public void setBirth(boolean birth) {
        mIsBirth = birth;
    }

    /**
     * 获取赠送花的描述信息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 获取赠送花的游戏化信息
     */
    public Status getGamification() {
        return gamification;
    }

    public void setDayReceiveLimit(int dayReceiveLimit) {
        this.dayReceiveLimit = dayReceiveLimit;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setGamification(Status gamification) {
        this.gamification = gamification;
    }
}
