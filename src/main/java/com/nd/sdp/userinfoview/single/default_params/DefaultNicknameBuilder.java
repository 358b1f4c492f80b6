/*
 * Pooled, Parcelable builder for DefaultNickname. A new or recycled builder starts with no
 * nickname and the NAME_ defaults for font size and colors. Callers take one with obtain(), chain
 * setters and call build(), which copies the four values into a pooled DefaultNickname. recycle()
 * restores the defaults and returns the builder to a pool of at most 1000.
 */
package com.nd.sdp.userinfoview.single.default_params;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 功能描述：
 * <p>
 *  默认昵称构建者Pool模式设计
 * </p>
 *
 */
public final class DefaultNicknameBuilder implements Parcelable {

    private static final Object sPoolSync = new Object();
    private static DefaultNicknameBuilder sPool;
    private static int sPoolSize;

    private static final int MAX_POOL_SIZE = 1000;
    DefaultNicknameBuilder next;

    private String mNickName;
    private String mFontSize;
    private String mFontColor;

    private String mBgColor;
    /**
     * Defaults applied by the constructor and by recycle(). Sizes and colors are kept as strings
     * and copied into DefaultNickname unchanged.
     */
    public static final String NAME_FG_COLOR = "#000000";
    public static final String NAME_BG_COLOR = "#FFFFFFFF";
    public static final String NAME_SIZE = "4";

    /*===================================Parcelable Method===================================*/

    public static final Parcelable.Creator<DefaultNicknameBuilder> CREATOR = new Parcelable.Creator<DefaultNicknameBuilder>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public DefaultNicknameBuilder createFromParcel(Parcel source) {
            DefaultNicknameBuilder defaultNicknameBuilder = DefaultNicknameBuilder.obtain();
            defaultNicknameBuilder.readFromParcel(source);
            return defaultNicknameBuilder;
        }

        public DefaultNicknameBuilder[] newArray(int size) {
            return new DefaultNicknameBuilder[size];
        }
    };

    /**
     * mNickName stays null here, so build() without setNickname yields a null nickname.
     */
    private DefaultNicknameBuilder() {
        mFontSize = NAME_SIZE;
        mFontColor = NAME_FG_COLOR;
        mBgColor = NAME_BG_COLOR;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the most recently recycled builder if there is one, otherwise a new one. Its next
     * link is cleared so it no longer points into the pool.
     */
    public static DefaultNicknameBuilder obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                DefaultNicknameBuilder m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new DefaultNicknameBuilder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Restores the constructor defaults and clears the nickname, so a pooled builder matches a
     * newly created one.
     */
    public void recycle() {
        mNickName = null;
        mFontSize = NAME_SIZE;
        mFontColor = NAME_FG_COLOR;
        mBgColor = NAME_BG_COLOR;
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
        // The field order here must match readFromParcel.
        dest.writeString(mNickName);
        dest.writeString(mFontSize);
        dest.writeString(mFontColor);
        dest.writeString(mBgColor);
        dest.writeParcelable(next, flags);
    }

    private void readFromParcel(Parcel parcel) {
        mNickName = parcel.readString();
        mFontSize = parcel.readString();
        mFontColor = parcel.readString();
        mBgColor = parcel.readString();
        next = parcel.readParcelable(DefaultNicknameBuilder.class.getClassLoader());
    }

    /**
     * 设置个性化昵称
     *
     * @param nickname 昵称
     * @return 当前构建者
     */
    public DefaultNicknameBuilder setNickname(String nickname) {
        // Setters store values without checks, so a null or empty value is copied into the built
        // object as it is.
        mNickName = nickname;
        return this;
    }

    public DefaultNicknameBuilder setFontSize(String fontSize) {
        mFontSize = fontSize;
        return this;
    }

    public DefaultNicknameBuilder setFontColor(String fontColor) {
        mFontColor = fontColor;
        return this;
    }

    public DefaultNicknameBuilder setBgColor(String bgColor) {
        mBgColor = bgColor;
        return this;
    }

    public DefaultNickname build() {
        // Each build() draws a separate DefaultNickname, so reusing or recycling the builder
        // afterward does not change the built object.
        DefaultNickname defaultNickname = DefaultNickname.obtain();
        defaultNickname.mDefaultNickname = mNickName;
        defaultNickname.mFontColor = mFontColor;
        defaultNickname.mFontSize = mFontSize;
        defaultNickname.mBgColor = mBgColor;
        return defaultNickname;
    }
}
