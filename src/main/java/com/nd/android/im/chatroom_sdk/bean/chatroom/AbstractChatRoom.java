/*
 * Holds the shared state of a chat room behind the IChatRoom and ICacheData contracts, with the
 * room id serving as the cache key. Identity is the pair of room id and room type, and equals and
 * hashCode both use it. The owner is resolved lazily: when none is set, getOwner and
 * setOwner(null) start a background lookup on the RxJava io scheduler. That lookup fetches the
 * user named by mOwnerId from UCManager, wraps it as an OWNER member, adds it to this room's
 * member cache and stores it. Both that path and setOwner with a user reach the cache through the
 * manager for mRoomType.
 */
package com.nd.android.im.chatroom_sdk.bean.chatroom;

import android.support.annotation.NonNull;

import com.nd.android.im.chatroom_sdk.bean.user.ChatRoomMember;
import com.nd.android.im.chatroom_sdk.bean.user.ChatRoomUser;
import com.nd.android.im.chatroom_sdk.cache.base.BaseCache;
import com.nd.android.im.chatroom_sdk.interfaces.ICacheData;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomInfo;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomStatus;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.core.utils.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * @explain 聊天室基类,业务聊天室继承该类
 */
public abstract class AbstractChatRoom implements ICacheData<String>, IChatRoom {

    private ChatRoomInfo mRoomInfo;
    private ChatRoomMemberRole mRole;
    private String mRoomId;
    private String mConversationId;
    private String mInsulateId;
    private int mOnlineCount;
    private String mCreateTime;
    private ChatRoomStatus mStatus;
    private IChatRoomMember mOwner;
    private String mSubjectName;
    private String mGid;
    private String mOwnerId;
    /**
     * Fixed at construction and expected to be non-null, because hashCode dereferences it.
     */
    private final ChatRoomType mRoomType;

    /**
     * Package-private, so only classes in this package can subclass directly.
     */
    AbstractChatRoom(@NonNull ChatRoomType roomType) {
        this.mRoomType = roomType;
    }

    /**
     * Fire-and-forget: the caller returns at once and mOwner is assigned later from an io thread.
     * mOwnerId must be set first, since it is parsed with StringUtils.getLong for the lookup. A
     * DaoException is printed and leaves mOwner null, and because the subscriber's callbacks are
     * empty, any other error is dropped.
     */
    private void getOwnerFromServer() {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                //获取创建人真名和uid
                User user = null;
                try {
                    user = UCManager.getInstance().getUserById(StringUtils.getLong(mOwnerId), null);
                } catch (DaoException e) {
                    e.printStackTrace();
                }
                if (user != null) {
                    ChatRoomUser roomUser = new ChatRoomUser();
                    roomUser.setName(user.getUserName());
                    roomUser.setId(mOwnerId);
                    roomUser.setRole(ChatRoomMemberRole.OWNER.getValue());
                    ChatRoomMember member = new ChatRoomMember(roomUser, ChatRoomMemberRole.OWNER);
                    // The member cache is reached through the manager for this room's type and
                    // keyed by room id, so mRoomId must also be set before the owner is stored.
                    BaseCache roomCache = (BaseCache)ChatRoomManagerFactory.INSTANCE.getChatRoomManager(mRoomType).getCache();
                    roomCache.getMemberCacheManager().getCache(mRoomId).addCache(member);
                    mOwner = member;
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AbstractChatRoom)) {
            return false;
        }
        AbstractChatRoom that = (AbstractChatRoom) o;
        // Two rooms match when their ids are equal (or both null) and their types are the same.
        // The instanceof check lets different subclasses compare equal.
        return (mRoomId != null ? mRoomId.equals(that.mRoomId) : that.mRoomId == null) && mRoomType == that.mRoomType;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getGid() {
        return mGid;
    }

    public String getInsulateId() {
        return mInsulateId;
    }

    @Override
    public String getKey() {
        return mRoomId;
    }

    @Override
    public int getOnlineCount() {
        return mOnlineCount;
    }

    /**
     * 获取聊天室 创建者
     *
     * @return user or null;
     */
    @Override
    public IChatRoomMember getOwner() {
        // Returns null on the first call while the lookup runs in the background. Each call made
        // while the owner is still null starts another lookup.
        if (mOwner == null) {
            getOwnerFromServer();
        }
        return mOwner;
    }

    @Override
    public ChatRoomMemberRole getRole() {
        return mRole;
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public ChatRoomInfo getRoomInfo() {
        // Lazily creates an empty ChatRoomInfo so callers never receive null, even after
        // setRoomInfo(null).
        if (mRoomInfo == null) {
            mRoomInfo = new ChatRoomInfo();
        }
        return mRoomInfo;
    }

    @Override
    public ChatRoomStatus getStatus() {
        return mStatus;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    @Override
    public ChatRoomType getType() {
        return mRoomType;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: a null id contributes 0, then the type hash is folded in with the factor
        // 31.
        int result = mRoomId != null ? mRoomId.hashCode() : 0;
        result = 31 * result + mRoomType.hashCode();
        return result;
    }

    public void setConversationId(String conversationId) {
        this.mConversationId = conversationId;
    }

    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    public void setGid(String gid) {
        this.mGid = gid;
    }

    public void setInsulateId(String insulateId) {
        this.mInsulateId = insulateId;
    }

    public void setOnlineCount(int onlineCount) {
        this.mOnlineCount = onlineCount;
    }

    public void setOwner(ChatRoomUser owner) {
        // A null owner falls back to the background lookup. Otherwise the given user is wrapped
        // with the OWNER role, cached for this room and stored synchronously.
        if (owner == null) {
            getOwnerFromServer();
        } else {
            ChatRoomMember member = new ChatRoomMember(owner, ChatRoomMemberRole.OWNER);
            BaseCache roomCache = (BaseCache)ChatRoomManagerFactory.INSTANCE.getChatRoomManager(mRoomType).getCache();
            roomCache.getMemberCacheManager().getCache(mRoomId).addCache(member);
            mOwner = member;
        }
    }

    public void setOwnerId(String ownerId) {
        this.mOwnerId = ownerId;
    }

    public void setRole(ChatRoomMemberRole role) {
        this.mRole = role;
    }

    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    public void setRoomInfo(ChatRoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
    }

    public void setStatus(ChatRoomStatus status) {
        this.mStatus = status;
    }

    public void setSubjectName(String subjectName) {
        this.mSubjectName = subjectName;
    }

    @Override
    public String toString() {
        // Lists every field; mOwner and mRoomInfo print through their own toString.
        return "AbstractChatRoom{" +
                "mRoomInfo=" + mRoomInfo +
                ", mRole=" + mRole +
                ", mRoomId='" + mRoomId + '\'' +
                ", mConversationId='" + mConversationId + '\'' +
                ", mInsulateId='" + mInsulateId + '\'' +
                ", mOnlineCount=" + mOnlineCount +
                ", mCreateTime='" + mCreateTime + '\'' +
                ", mStatus=" + mStatus +
                ", mOwner=" + mOwner +
                ", mSubjectName='" + mSubjectName + '\'' +
                ", mGid='" + mGid + '\'' +
                ", mOwnerId='" + mOwnerId + '\'' +
                ", mRoomType=" + mRoomType +
                '}';
    }
}
