/*
 * Carries the request body for sending flowers: platform, an addition message, a language and a
 * list of recipient items, each with a uid and an amount. Jackson writes it to JSON under the
 * snake_case names on its fields. It is also Parcelable so Android components can pass it along;
 * the Parcel holds the three strings and the rebate amount. The rebate amount and each item's last
 * send time stay out of the JSON, because their getters are marked @JsonIgnore.
 */
package com.nd.android.backpacksystem.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SendFlowerPostData implements Parcelable {


    /**
     * 平台
     */
    @JsonProperty("platform")
    private String mPlatFrom;

    /**
     * 附加消息
     */
    @JsonProperty("addition")
    private String mAddition;

    /**
     * 语言
     */
    @JsonProperty("accept_language")
    private String mLanguage;

    @JsonIgnoreProperties
    private int mRebateFlowerAmount;


    @JsonProperty("items")
    private List<SendFlowerPostDataItem> mItems;


    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array whose slots are null.
     */
    public static final Creator<SendFlowerPostData> CREATOR = new Creator<SendFlowerPostData>() {
        @Override
        public SendFlowerPostData createFromParcel(Parcel source) {
            return new SendFlowerPostData(source);
        }

        @Override
        public SendFlowerPostData[] newArray(int size) {
            return new SendFlowerPostData[size];
        }
    };

    public SendFlowerPostData() {
    }

    /**
     * Reads must follow the exact order and types of writeToParcel: platform, addition, language,
     * then the rebate int. Reordering either side shifts each later value into the wrong field.
     */
    protected SendFlowerPostData(Parcel in) {
        this.mPlatFrom = in.readString();
        this.mAddition = in.readString();
        this.mLanguage = in.readString();
        this.mRebateFlowerAmount = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    public String getAddition() {
        return mAddition;
    }

    public List<SendFlowerPostDataItem> getItems() {
        return mItems;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getPlatFrom() {
        return mPlatFrom;
    }

    /**
     * Keeps the rebate amount out of the JSON body, so it lives only in memory and in the Parcel.
     */
    @JsonIgnore
    public int getRebateFlowerAmount() {
        return mRebateFlowerAmount;
    }

    public void setAddition(String addition) {
        mAddition = addition;
    }

    public void setItems(List<SendFlowerPostDataItem> items) {
        mItems = items;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setPlatFrom(String platFrom) {
        mPlatFrom = platFrom;
    }

    public void setRebateFlowerAmount(int rebateFlowerAmount) {
        mRebateFlowerAmount = rebateFlowerAmount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPlatFrom);
        dest.writeString(this.mAddition);
        dest.writeString(this.mLanguage);
        dest.writeInt(this.mRebateFlowerAmount);
    }

    /**
     * One entry per recipient in the items list; it is not Parcelable, and only its uid and amount
     * reach the JSON.
     */
    public static class SendFlowerPostDataItem {

        public int getAmount() {
            return mAmount;
        }

        /**
         * Ignored for JSON, so the last send time stays on the client while uid and amount go out.
         */
        @JsonIgnore
        public long getLastTime() {
            return mLastTime;
        }

        public String getUid() {
            return mUid;
        }

        public void setAmount(int amount) {
            mAmount = amount;
        }

        public void setLastTime(long lastTime) {
            mLastTime = lastTime;
        }

        public void setUid(String uid) {
            mUid = uid;
        }

        /**
         * 送花收件人的uid
         */
        @JsonProperty("uid")
        private String mUid;

        /**
         * 送花数量
         */
        @JsonProperty("amount")
        private int mAmount;

        /**
         * 最后一次送花时间
         */
        @JsonIgnoreProperties
        private long mLastTime;
    }
}
