/*
 * Bundles, for one uid and component id, a list of user info items together with an
 * extra-parameter map, an update time and a processed flag, and exposes them through the UserInfo
 * getters. The constructor is the only place any value is set. The map and list pass through
 * EntMapUtil.getUnmodifiableCopyMap and UIVSUtil.immutableList before being stored, so
 * getExtraParam and getUserInfoItemList return those helpers' results.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.nd.ent.EntMapUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

import java.util.List;
import java.util.Map;

/**
 * Entity for a UserInfo
 */
public final class DMUserInfo implements UserInfo {

    private final long mUid;
    private final String mComponentId;
    private final Map<String, String> mExtraParam;
    /**
     * Reported by hasProcessed; the constructor's caller decides it once and nothing here
     * recomputes it.
     */
    private final boolean mHasProcessed;
    private final long mUpdateTime;
    private List<? extends UserInfoItem> mInfos;

    public DMUserInfo(String componentId, long uid, Map<String, String> extraParam,
                      List<? extends UserInfoItem> infos, long updateTime, boolean hasProcessed) {
        mComponentId = componentId;
        mUid = uid;
        mExtraParam = EntMapUtil.getUnmodifiableCopyMap(extraParam);
        mInfos = UIVSUtil.immutableList(infos);
        mUpdateTime = updateTime;
        mHasProcessed = hasProcessed;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getComponentId() {
        return mComponentId;
    }

    @Override
    public Map<String, String> getExtraParam() {
        return mExtraParam;
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public long getUpdateTime() {
        return mUpdateTime;
    }

    @Override
    public List<? extends UserInfoItem> getUserInfoItemList() {
        return mInfos;
    }

    @Override
    public boolean hasProcessed() {
        return mHasProcessed;
    }
}
