/*
 * Public read-only view of one user's display items for one component, plus a Builder that derives
 * a changed copy. The Builder accepts only DMUserInfo instances and starts from the source's item
 * list with the processed flag false. build() returns a new DMUserInfo that keeps the source's
 * component id, uid, extra params and update time.
 */
package com.nd.sdp.userinfoview.sdk.process;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：
 * <p>
 *  脱敏开发模块对外抽象类实体
 * </p>
 *
 */
public interface UserInfo {

    /**
     * 获取完整的用户信息列表
     *
     * @return 用户信息列表
     */
    List<? extends UserInfoItem> getUserInfoItemList();

    /**
     * 获取额外的参数
     *
     * @return Map<String, String>
     */
    Map<String, String> getExtraParam();

    /**
     * 判断是否已经处理过
     *
     * @return true，已经处理过，false没有处理过
     */
    boolean hasProcessed();

    /**
     * 获取id
     *
     * @return id
     */
    long getUid();

    /**
     * 获取对应的key
     *
     * @return 组件key
     */
    String getComponentId();

    /**
     * 获取当前更新的时间戳
     *
     * @return 更新时间戳
     */
    long getUpdateTime();

    /*===================================Builder===================================*/

    final class Builder {
        private final DMUserInfo mUserInfo;
        /**
         * Starts as false whatever the source's flag is, so a rebuilt copy counts as unprocessed
         * unless hasProcessed(true) is called.
         */
        private boolean mHasProcessed = false;
        private List<? extends UserInfoItem> mList;

        public Builder(UserInfo userInfo) {
            // Any other implementation is rejected with IllegalStateException, since build() reads
            // fields through DMUserInfo.
            if (!(userInfo instanceof DMUserInfo)) {
                throw new IllegalStateException("userInfo must be an instance of DMUserInfo.");
            }
            mUserInfo = (DMUserInfo) userInfo;
            mList = mUserInfo.getUserInfoItemList();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder hasProcessed(boolean processed) {
            mHasProcessed = processed;
            return this;
        }

        public Builder setList(List<? extends UserInfoItem> list) {
            // The given list replaces the source's list as a whole and is passed to the new
            // DMUserInfo as it is.
            mList = list;
            return this;
        }

        public UserInfo build() {
            return new DMUserInfo(
                    mUserInfo.getComponentId(),
                    mUserInfo.getUid(),
                    mUserInfo.getExtraParam(),
                    mList,
                    mUserInfo.getUpdateTime(),
                    mHasProcessed);
        }
    }
}
