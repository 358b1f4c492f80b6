/*
 * Identifies a piece of user info by component, user id and extra string parameters, so it can
 * serve as a map key and be passed in an Android Parcel. Each constructor computes the hash once,
 * and hashCode returns that stored value. A parcel holds the component, the uid, the entry count,
 * then each key and value, and the Parcel constructor reads them back in that order.
 */
package com.nd.sdp.userinfoview.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.ent.EntMapUtil;
import com.nd.ent.EntStringUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class InfoKey implements Parcelable {
    private final String mComponent;
    private final long mUid;
    private final Map<String, String> mExtraParams;
    /**
     * Cached hash. The map is stored by reference, so changing it after construction makes this
     * value disagree with equals.
     */
    private int mHashCode;

    public static final Creator<InfoKey> CREATOR = new Creator<InfoKey>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public InfoKey createFromParcel(Parcel in) {
            return new InfoKey(in);
        }

        @Override
        public InfoKey[] newArray(int size) {
            return new InfoKey[size];
        }
    };

    /**
     * Must read fields in the order writeToParcel writes them; a count of 0 gives an empty map.
     */
    protected InfoKey(Parcel in) {
        mComponent = in.readString();
        mUid = in.readLong();
        int size = in.readInt();
        mExtraParams = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            mExtraParams.put(in.readString(), in.readString());
        }
        mHashCode = hashCodeInternal();
    }

    public InfoKey(String component, long uid, Map<String, String> extraParams) {
        mComponent = component;
        mUid = uid;
        mExtraParams = extraParams;
        mHashCode = hashCodeInternal();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private int hashCodeInternal() {
        int result = mComponent != null ? mComponent.hashCode() : 0;
        // Folds the 64-bit uid into 32 bits. For example, a null component, uid 5 and a null map
        // give 0, then 31*0+5 = 5, then 31*5+0 = 155.
        result = 31 * result + (int) (mUid ^ (mUid >>> 32));
        result = 31 * result + (mExtraParams != null ? mExtraParams.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InfoKey infoKey = (InfoKey) o;
        return mUid == infoKey.mUid &&
                EntStringUtil.equal(mComponent, infoKey.mComponent) &&
                EntMapUtil.mapEqual(mExtraParams, infoKey.mExtraParams);
    }

    public String getComponent() {
        return mComponent;
    }

    public Map<String, String> getExtraParams() {
        return mExtraParams;
    }

    public long getUid() {
        return mUid;
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    /**
     * Requires a non-null map, because size() is called on it; a null component is accepted by
     * writeString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mComponent);
        dest.writeLong(mUid);
        dest.writeInt(mExtraParams.size());
        for (Map.Entry<String, String> stringStringEntry : mExtraParams.entrySet()) {
            dest.writeString(stringStringEntry.getKey());
            dest.writeString(stringStringEntry.getValue());
        }
    }
}
