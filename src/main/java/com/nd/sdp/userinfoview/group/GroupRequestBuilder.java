/*
 * Collects the settings for a group user-info request through chained setters, and build() turns
 * them into a GroupRequest. Instances are reused: obtain() takes one from a static free list
 * linked through next, and recycle() clears the fields and pushes the builder back, up to
 * MAX_POOL_SIZE entries. sPoolSync guards the list and its size. The builder is also Parcelable,
 * so writeToParcel and readFromParcel must keep the same field order, and unparcelled builders
 * also come from the pool. The usual flow is obtain(), then setters, then build(), then recycle()
 * once the builder is no longer needed.
 */
package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.internal.GroupRequest;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatarBuilder;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 群组请求构建器
 */
@SuppressWarnings("unused")
public class GroupRequestBuilder implements Parcelable {

    /**
     * Source retention drops this annotation at compile time, so it only documents mViewType and
     * checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface viewType {
    }

    /**
     * Lock for sPool and sPoolSize; obtain and recycle change them only while holding it.
     */
    private static final Object sPoolSync = new Object();
    /**
     * Head of the free list. Each pooled builder points to the next one through its next field,
     * and null means the pool is empty.
     */
    private static GroupRequestBuilder sPool;
    private static int sPoolSize = 0;
    private static final int MAX_POOL_SIZE = 1000;

    private Context mContext;
    private int mWidth;
    private View mInsertView;
    private IUserInfoGroupView mRecycleUIV;
    private String mComponentId;
    private long mUid;
    private DefaultNicknameBuilder mDefaultNicknameBuilder;
    private DefaultAvatarBuilder mDefaultAvatarBuilder;
    private Map<String, String> mExtraParam;
    /**
     * The default view type; recycle resets it to the same 6, so a pooled builder starts like a
     * new one.
     */
    private @viewType
    int mViewType = 6;
    /**
     * Link used only by the pool's free list; it is set to null when a builder is handed out.
     */
    GroupRequestBuilder next;

    private GroupRequestBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Pops the head of the free list under the lock, or creates a new builder outside the lock
     * when the list is empty. A recycled builder holds only the defaults that recycle left, so
     * callers must set every field they need.
     */
    public static GroupRequestBuilder obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                GroupRequestBuilder m = sPool;
                sPool = m.next;
                // Detaches the returned builder so it keeps no reference into the pool.
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new GroupRequestBuilder();
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
     * other misreads every later value. Context, insert view and recycle view are not in the
     * parcel, so they stay null, as on any new or recycled builder.
     */
    private void readFromParcel(Parcel in) {
        this.mWidth = in.readInt();
        this.mViewType = in.readInt();
        mDefaultNicknameBuilder =
                in.readParcelable(DefaultNicknameBuilder.class.getClassLoader());
        mDefaultAvatarBuilder =
                in.readParcelable(DefaultAvatarBuilder.class.getClassLoader());
        this.mComponentId = in.readString();
        this.mUid = in.readLong();
        this.next = in.readParcelable(GroupRequestBuilder.class.getClassLoader());
        int extraParamSize = in.readInt();
        // A parcel written with a null map carries size 0, so reading it gives an empty map, not
        // null.
        mExtraParam = new HashMap<>(extraParamSize);
        for (int i = 0; i < extraParamSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.mExtraParam.put(key, value);
        }

    }

    /**
     * Fills a pooled GroupRequest from this builder's fields. A missing avatar or nickname builder
     * is created and kept on this builder, so a later recycle() also recycles it. The extra-param
     * map is handed over by reference, so changes to it after build() show through the request.
     */
    public GroupRequest build() {
        GroupRequest groupRequest = GroupRequest.obtain();
        groupRequest.mContext = this.mContext;
        groupRequest.mInsertView = this.mInsertView;
        groupRequest.mWidth = this.mWidth;
        groupRequest.mRecycleUIV = this.mRecycleUIV;
        if (null == this.mDefaultAvatarBuilder) {
            this.mDefaultAvatarBuilder = DefaultAvatarBuilder.obtain();
        }
        groupRequest.mDefaultAvatar = this.mDefaultAvatarBuilder.build();

        if (null == this.mDefaultNicknameBuilder) {
            this.mDefaultNicknameBuilder = DefaultNicknameBuilder.obtain();
        }
        groupRequest.mDefaultNickname = this.mDefaultNicknameBuilder.build();
        groupRequest.mComponentId = this.mComponentId;
        groupRequest.mUid = this.mUid;
        groupRequest.mExtraParams = this.mExtraParam;
        groupRequest.mDefaultViewType = this.mViewType;
        return groupRequest;
    }

    public GroupRequestBuilder setUid(long uid) {
        this.mUid = uid;
        return this;
    }

    public GroupRequestBuilder setComponentId(String componentId) {
        this.mComponentId = componentId;
        return this;
    }

    public GroupRequestBuilder setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public GroupRequestBuilder setDefaultAvatarBuilder(DefaultAvatarBuilder defaultAvatar) {
        this.mDefaultAvatarBuilder = defaultAvatar;
        return this;
    }

    public GroupRequestBuilder setDefaultNicknameBuilder(DefaultNicknameBuilder defaultNickname) {
        this.mDefaultNicknameBuilder = defaultNickname;
        return this;
    }

    public GroupRequestBuilder setDefaultViewType(int defaultViewType) {
        this.mViewType = defaultViewType;
        return this;
    }

    public GroupRequestBuilder setExtraParam(Map<String, String> extraParam) {
        this.mExtraParam = extraParam;
        return this;
    }

    public GroupRequestBuilder setInsertView(View insertView) {
        this.mInsertView = insertView;
        return this;
    }

    public GroupRequestBuilder setRecycleUIV(IUserInfoGroupView recycleUIV) {
        this.mRecycleUIV = recycleUIV;
        return this;
    }

    public GroupRequestBuilder setWidth(int width) {
        this.mWidth = width;
        return this;
    }


    /**
     * Clears every field, recycles the nested avatar and nickname builders, and returns this
     * builder to the pool if the pool holds fewer than 1000. If the pool is full, the object is
     * dropped. Do not use the builder after this call, because obtain() may hand it to another
     * caller.
     */
    public void recycle() {
        mContext = null;
        mWidth = 0;
        mInsertView = null;
        mRecycleUIV = null;
        mComponentId = null;
        mUid = 0l;
        mExtraParam = null;
        mViewType = 6;
        if (null != mDefaultAvatarBuilder) {
            mDefaultAvatarBuilder.recycle();
        }
        mDefaultAvatarBuilder = null;
        if (null != mDefaultNicknameBuilder) {
            mDefaultNicknameBuilder.recycle();
        }
        mDefaultNicknameBuilder = null;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                // Pushes onto the head of the list. With A then B pooled, recycling C gives the
                // order C, A, B.
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mWidth);
        dest.writeInt(this.mViewType);
        dest.writeParcelable(mDefaultNicknameBuilder, flags);
        dest.writeParcelable(mDefaultAvatarBuilder, flags);
        dest.writeString(this.mComponentId);
        dest.writeLong(this.mUid);
        dest.writeParcelable(this.next, flags);
        // A null map is written as size 0, and the method returns early because no pairs follow.
        if (null == this.mExtraParam) {
            dest.writeInt(0);
            return;
        }
        // Each entry is written as key then value, matching the read loop's pairing.
        dest.writeInt(this.mExtraParam.size());
        for (Map.Entry<String, String> param : mExtraParam.entrySet()) {
            dest.writeString(param.getKey());
            dest.writeString(param.getValue());
        }
    }

    public static final Creator<GroupRequestBuilder> CREATOR = new Creator<GroupRequestBuilder>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public GroupRequestBuilder createFromParcel(Parcel source) {
            // Unparcelled builders come from the pool, so they go back to it through recycle()
            // like any other.
            GroupRequestBuilder target = GroupRequestBuilder.obtain();
            target.readFromParcel(source);
            return target;
        }

        @Override
        public GroupRequestBuilder[] newArray(int size) {
            return new GroupRequestBuilder[size];
        }
    };
}
