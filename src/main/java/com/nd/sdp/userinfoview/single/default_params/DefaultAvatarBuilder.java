/*
 * Pooled, Parcelable builder for DefaultAvatar whose defaults are the "circular" mask and size 80.
 * Callers take a builder with obtain(), adjust it through chained setters and call build(), which
 * fills a pooled DefaultAvatar with the current mask and size. recycle() restores the defaults and
 * returns the builder to its own pool of at most 1000.
 */
package com.nd.sdp.userinfoview.single.default_params;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

/**
 * 功能描述：
 * <p>
 *  默认头像构建者
 * </p>
 *
 */
public class DefaultAvatarBuilder implements Parcelable {

    private static final Object sPoolSync = new Object();
    private static DefaultAvatarBuilder sPool;
    private static int sPoolSize;

    private static final int MAX_POOL_SIZE = 1000;
    DefaultAvatarBuilder next;
    private String mMask;
    private int mSize;
    /**
     * The default mask string has the same value as UserInfoItem.MASK_CIRCLE.
     */
    public static final String MASK = "circular";
    public static final int AVATAR_SIZE = 80;
    /**
     * Integer choices for setMask, kept separate from the mask strings that mMask stores.
     */
    public static final int MASK_CIRCLE = 0;
    public static final int MASK_FILLET = 1;

    /*===================================Parcelable Method===================================*/

    public static final Parcelable.Creator<DefaultAvatarBuilder> CREATOR = new Parcelable.Creator<DefaultAvatarBuilder>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // The fields are read from the parcel into a pooled instance, so they come from the parcel
        // and not from the constructor defaults.
        public DefaultAvatarBuilder createFromParcel(Parcel source) {
            DefaultAvatarBuilder defaultAvatarBuilder = DefaultAvatarBuilder.obtain();
            defaultAvatarBuilder.readFromParcel(source);
            return defaultAvatarBuilder;
        }

        public DefaultAvatarBuilder[] newArray(int size) {
            return new DefaultAvatarBuilder[size];
        }
    };

    private DefaultAvatarBuilder() {
        mMask = MASK;
        mSize = AVATAR_SIZE;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static DefaultAvatarBuilder obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                DefaultAvatarBuilder m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new DefaultAvatarBuilder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void recycle() {
        // Resets to the constructor defaults instead of clearing, so a builder taken from the pool
        // starts in the same state as a new one.
        mSize = AVATAR_SIZE;
        mMask = MASK;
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
        dest.writeString(mMask);
        dest.writeInt(mSize);
        // This order must match readFromParcel.
        dest.writeParcelable(next, flags);
    }

    private void readFromParcel(Parcel parcel) {
        mMask = parcel.readString();
        mSize = parcel.readInt();
        next = parcel.readParcelable(DefaultAvatarBuilder.class.getClassLoader());
    }

    public DefaultAvatarBuilder setMask(int mask) {
        // Only MASK_FILLET selects the rounded-corner name; any other value, for example 5, falls
        // back to circular.
        if (mask == MASK_FILLET) {
            mMask = UserInfoItem.MASK_FILLET;
        } else {
            mMask = UserInfoItem.MASK_CIRCLE;
        }
        return this;
    }

    public DefaultAvatarBuilder setSize(int size) {
        mSize = size;
        return this;
    }

    public DefaultAvatar build() {
        // Each call draws a separate DefaultAvatar from its pool and leaves the builder unchanged,
        // so the builder can be reused or recycled afterward.
        DefaultAvatar defaultAvatar = DefaultAvatar.obtain();
        defaultAvatar.mMask = mMask;
        defaultAvatar.mSize = mSize;
        return defaultAvatar;
    }
}
