/*
 * Holds one display item of a user's info: a component key and uid, the item's type and text,
 * style values such as colors, font size, icon size, mask and the mono and auto flags, plus an
 * error code, order, update time and an extra-params string. It implements Parcelable so instances
 * can travel in an Android Parcel. writeToParcel writes all seventeen fields in a fixed order, and
 * CREATOR hands the Parcel to the protected constructor, which reads them back in that same order.
 * Type and text are the only values that can change after construction, through setType and
 * setText.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

/**
 * Entity for a UserInfo
 */
public final class DBUserInfo implements Parcelable, UserInfoItem {

    private final String mMangoId;
    private final int mErrorCode;
    private final int mOrder;
    private final String mComponentKey;
    private final long mUid;
    /**
     * Type and text are not final because setType and setText may replace them; every other field
     * is fixed once a constructor returns.
     */
    private String mType;
    private String mText;
    private final String mDentryId;
    private final String mFontSize;
    private final int mIconSize;
    private final String mFgColor;
    private final String mBgColor;
    private final String mMask;
    private final boolean mMono;
    private final boolean mAuto;
    private final long mUpdatedTime;
    private final String mExtParamsString;

    /**
     * Parcelable requires this to rebuild instances: createFromParcel delegates to the Parcel
     * constructor and newArray allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<DBUserInfo> CREATOR = new Parcelable.Creator<DBUserInfo>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public DBUserInfo createFromParcel(Parcel in) {
            return new DBUserInfo(in);
        }

        @Override
        public DBUserInfo[] newArray(int size) {
            return new DBUserInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a field on one side only shifts every later read
     * and corrupts the rebuilt object.
     */
    protected DBUserInfo(Parcel in) {
        mMangoId = in.readString();
        mErrorCode = in.readInt();
        mOrder = in.readInt();
        mComponentKey = in.readString();
        mUid = in.readLong();
        mType = in.readString();
        mText = in.readString();
        mDentryId = in.readString();
        mFontSize = in.readString();
        mIconSize = in.readInt();
        mFgColor = in.readString();
        mBgColor = in.readString();
        mMask = in.readString();
        // Booleans travel as single bytes: writeToParcel stores true as 1 and false as 0, and any
        // non-zero byte reads back as true.
        mMono = in.readByte() != 0;
        mAuto = in.readByte() != 0;
        mUpdatedTime = in.readLong();
        mExtParamsString = in.readString();
    }

    public DBUserInfo(String mangoId, int errorCode, int order, String componentKey, long uid,
                      String type, String text, String dentryId, String fontSize, int iconSize,
                      String fgColor, String bgColor, String mask, boolean mono, boolean auto,
                      long updatedTime, String extParamsString) {
        mMangoId = mangoId;
        mErrorCode = errorCode;
        mOrder = order;
        mComponentKey = componentKey;
        mUid = uid;
        mType = type;
        mText = text;
        mDentryId = dentryId;
        mFontSize = fontSize;
        mIconSize = iconSize;
        mFgColor = fgColor;
        mBgColor = bgColor;
        mMask = mask;
        mMono = mono;
        mAuto = auto;
        mUpdatedTime = updatedTime;
        mExtParamsString = extParamsString;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor field for field. String values may be
        // null, since Parcel.writeString accepts null and readString returns it.
        dest.writeString(mMangoId);
        dest.writeInt(mErrorCode);
        dest.writeInt(mOrder);
        dest.writeString(mComponentKey);
        dest.writeLong(mUid);
        dest.writeString(mType);
        dest.writeString(mText);
        dest.writeString(mDentryId);
        dest.writeString(mFontSize);
        dest.writeInt(mIconSize);
        dest.writeString(mFgColor);
        dest.writeString(mBgColor);
        dest.writeString(mMask);
        dest.writeByte((byte) (mMono ? 1 : 0));
        dest.writeByte((byte) (mAuto ? 1 : 0));
        dest.writeLong(mUpdatedTime);
        dest.writeString(mExtParamsString);
    }

    public String getBgColor() {
        return mBgColor;
    }

    public String getComponentKey() {
        return mComponentKey;
    }

    public String getDentryId() {
        return mDentryId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getExtParamsString() {
        return mExtParamsString;
    }

    public String getFgColor() {
        return mFgColor;
    }

    public String getFontSize() {
        return mFontSize;
    }

    public int getIconSize() {
        return mIconSize;
    }

    public String getMangoId() {
        return mMangoId;
    }

    public String getMask() {
        return mMask;
    }

    public int getOrder() {
        return mOrder;
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public String getType() {
        return mType;
    }

    public long getUid() {
        return mUid;
    }

    public long getUpdatedTime() {
        return mUpdatedTime;
    }

    public boolean isAuto() {
        return mAuto;
    }

    public boolean isMono() {
        return mMono;
    }

    /**
     * Changes only this instance; a copy already written to a Parcel keeps the old text.
     */
    public void setText(String text) {
        mText = text;
    }

    public void setType(String type) {
        mType = type;
    }
}
