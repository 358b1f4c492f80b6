/*
 * Holds the parameters of one group-view binding and reuses instances through a static linked free
 * list of at most 1000 entries. obtain pops the head of that list or allocates a new instance, and
 * recycle clears the fields, recycles the default avatar and nickname, then pushes the instance
 * back. Both methods touch the list only while holding sPoolSync. The next field is the free-list
 * link, and it is also written and read as the last parcel value. Writing and reading a parcel
 * follow one fixed field order, and CREATOR fills instances taken from the pool.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatar;
import com.nd.sdp.userinfoview.single.default_params.DefaultNickname;

import java.util.HashMap;
import java.util.Map;

public final class GroupRequest implements Parcelable {

    public String mComponentId;
    public Context mContext;

    public DefaultAvatar mDefaultAvatar;
    public DefaultNickname mDefaultNickname;
    public int mDefaultViewType;

    /**
     * Sent over a parcel as a count followed by key/value pairs; readFromParcel always replaces it
     * with a new HashMap sized by that count.
     */
    public Map<String, String> mExtraParams;
    public View mInsertView;
    public IUserInfoGroupView mRecycleUIV;
    public long mUid;
    public int mWidth;

    private static final int MAX_POOL_SIZE = 1000;

    private static GroupRequest sPool;

    private static int sPoolSize;

    private static final Object sPoolSync = new Object();

    /**
     * Link to the next free instance while this one sits in the pool; obtain clears it before
     * handing the instance out.
     */
    GroupRequest next;

    private GroupRequest() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only places a reference to
        // Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Pops the pool head when there is one. For example, with three pooled instances it returns
     * the head and sPoolSize drops from 3 to 2. An empty pool yields a new instance. Fields are
     * not reset here, because recycle cleared them before pooling.
     */
    public static GroupRequest obtain() {
        synchronized (sPoolSync) {
            GroupRequest m;
            if (sPool != null) {
                m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
            } else {
                m = new GroupRequest();
            }
            return m;
        }
    }

    public static final Creator<GroupRequest> CREATOR = new Creator<GroupRequest>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public GroupRequest createFromParcel(Parcel in) {
            final GroupRequest r = GroupRequest.obtain();
            r.readFromParcel(in);
            return r;
        }

        @Override
        public GroupRequest[] newArray(int size) {
            return new GroupRequest[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: width, component id, uid, map size and
     * entries, view type, nickname, avatar, next. Changing one side without the other misreads
     * every later value.
     */
    private void readFromParcel(Parcel src) {
        mWidth = src.readInt();

        mComponentId = src.readString();
        mUid = src.readLong();

        int size = src.readInt();
        mExtraParams = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String k = src.readString();
            String v = src.readString();
            mExtraParams.put(k, v);
        }

        mDefaultViewType = src.readInt();

        mDefaultNickname = src.readParcelable(DefaultNickname.class.getClassLoader());
        mDefaultAvatar = src.readParcelable(DefaultAvatar.class.getClassLoader());

        next = src.readParcelable(GroupRequest.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWidth);

        dest.writeString(mComponentId);
        dest.writeLong(mUid);

        int size = mExtraParams.size();
        dest.writeInt(size);
        for (Map.Entry<String, String> entry : mExtraParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        dest.writeInt(mDefaultViewType);

        dest.writeParcelable(mDefaultNickname, flags);
        dest.writeParcelable(mDefaultAvatar, flags);

        dest.writeParcelable(next, flags);
    }

    /**
     * Drops the Context and View references so a pooled instance keeps neither alive. When
     * sPoolSize has already reached 1000, the object is not linked into the pool and is left for
     * the garbage collector.
     */
    public void recycle() {
        mContext = null;
        mWidth = 0;
        mInsertView = null;
        mRecycleUIV = null;

        mComponentId = null;
        mUid = 0;
        mExtraParams = null;

        if (mDefaultAvatar != null) {
            mDefaultAvatar.recycle();
        }
        mDefaultAvatar = null;

        if (mDefaultNickname != null) {
            mDefaultNickname.recycle();
        }
        mDefaultNickname = null;

        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
