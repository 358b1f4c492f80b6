/*
 * Parcelable value carrying a default nickname and its font size, font color and background color,
 * all as strings. Instances are reused through a static pool capped at 1000. obtain() reuses a
 * pooled instance or allocates one, recycle() nulls every field before returning the instance to
 * the pool, and unparceling reads into pooled instances. DefaultNicknameBuilder.build() is the
 * path that fills them.
 */
package com.nd.sdp.userinfoview.single.default_params;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 功能描述：单体使用的默认参数实体类
 * <p>
 *  默认昵称的脱敏实体类
 * </p>
 *
 */
public final class DefaultNickname implements Parcelable {

    private static final Object sPoolSync = new Object();
    /**
     * Head of a last-in, first-out stack threaded through next. sPoolSize counts its entries, and
     * both change only while sPoolSync is held.
     */
    private static DefaultNickname sPool;
    private static int sPoolSize;

    private static final int MAX_POOL_SIZE = 1000;
    DefaultNickname next;

    /*===================================Parcelable Method===================================*/

    public static final Parcelable.Creator<DefaultNickname> CREATOR = new Parcelable.Creator<DefaultNickname>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Every field is overwritten from the parcel, so it makes no difference that the instance
        // came from the pool.
        public DefaultNickname createFromParcel(Parcel source) {
            DefaultNickname defaultNickname = DefaultNickname.obtain();
            defaultNickname.readFromParcel(source);
            return defaultNickname;
        }

        public DefaultNickname[] newArray(int size) {
            return new DefaultNickname[size];
        }
    };

    /**
     * 名字
     */
    public String mDefaultNickname;
    /**
     * 字体大小
     */
    public String mFontSize;
    /**
     * 字体颜色
     */
    public String mFontColor;
    /**
     * 背景色
     */
    public String mBgColor;

    private DefaultNickname() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Taking an instance out clears its next link and lowers the count. An empty pool falls
     * through to a fresh allocation outside the lock.
     */
    protected static DefaultNickname obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                DefaultNickname m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new DefaultNickname();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields are nulled first, so a later obtain() returns this instance with no stale values.
     * Once the pool holds 1000 the instance is not kept.
     */
    public void recycle() {
        mDefaultNickname = null;
        mFontSize = null;
        mFontColor = null;
        mBgColor = null;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name, font size, font color, background color and then the next link;
        // readFromParcel reads in the same order.
        dest.writeString(mDefaultNickname);
        dest.writeString(mFontSize);
        dest.writeString(mFontColor);
        dest.writeString(mBgColor);
        dest.writeParcelable(next, flags);
    }

    private void readFromParcel(Parcel parcel) {
        mDefaultNickname = parcel.readString();
        mFontSize = parcel.readString();
        mFontColor = parcel.readString();
        mBgColor = parcel.readString();
        next = parcel.readParcelable(DefaultNickname.class.getClassLoader());
    }
}
