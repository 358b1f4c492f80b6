/*
 * Parcelable value holding an avatar's mask name and size, with instances reused through a static
 * linked-list pool capped at 1000. obtain() pops a pooled instance or creates one. recycle()
 * clears the fields and pushes the instance back while there is room, and the Parcelable creator
 * draws from the same pool. DefaultAvatarBuilder.build() obtains and fills these instances.
 */
package com.nd.sdp.userinfoview.single.default_params;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 功能描述：单体使用的默认参数实体类
 * <p>
 *  默认头像的脱敏实体类
 * </p>
 *
 */
public final class DefaultAvatar implements Parcelable {

    /**
     * Guards the pool head and its count; the next links of the pooled instances form the stack.
     */
    private static final Object sPoolSync = new Object();
    private static DefaultAvatar sPool;
    private static int sPoolSize;

    private static final int MAX_POOL_SIZE = 1000;
    /**
     * Points to the following pooled instance while this one sits in the pool; obtain() clears it
     * when the instance is taken out.
     */
    DefaultAvatar next;

    /*===================================Parcelable Method===================================*/

    public static final Parcelable.Creator<DefaultAvatar> CREATOR = new Parcelable.Creator<DefaultAvatar>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public DefaultAvatar createFromParcel(Parcel source) {
            DefaultAvatar defaultAvatar = DefaultAvatar.obtain();
            defaultAvatar.readFromParcel(source);
            return defaultAvatar;
        }

        public DefaultAvatar[] newArray(int size) {
            return new DefaultAvatar[size];
        }
    };

    /**
     * Avatar的遮罩类型
     * fillet: 圆角
     * circular: 圆
     */
    public String mMask;
    /**
     * Avatar的大小
     */
    public int mSize;

    private DefaultAvatar() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Works last in, first out: the most recently recycled instance is reused first. Only the pool
     * access is locked, so allocating a new instance happens outside the lock.
     */
    protected static DefaultAvatar obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                DefaultAvatar m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new DefaultAvatar();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A recycled instance must not be used afterward, because a later obtain() hands it to another
     * caller. When the pool already holds 1000, the instance is simply not kept.
     */
    public void recycle() {
        mSize = 0;
        mMask = null;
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
        // The write order of mask, size and then the next link must match readFromParcel.
        dest.writeString(mMask);
        dest.writeInt(mSize);
        dest.writeParcelable(next, flags);
    }

    private void readFromParcel(Parcel parcel) {
        mMask = parcel.readString();
        mSize = parcel.readInt();
        next = parcel.readParcelable(DefaultAvatar.class.getClassLoader());
    }
}
