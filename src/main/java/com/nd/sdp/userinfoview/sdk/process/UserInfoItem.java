/*
 * Public view of one display item: a type taken from the TYPE_ constants plus its text, along with
 * the mask names used for avatar shapes. The nested Builder copies a DBUserInfo and lets only the
 * text change. build() creates a new DBUserInfo that takes every other field from the source,
 * including id, order, sizes, colors, timestamp and the flattened extra params.
 */
package com.nd.sdp.userinfoview.sdk.process;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;

/**
 * 功能描述：
 * <p>
 *  UserInfo脱敏开发模块对外接口
 * </p>
 *
 */
public interface UserInfoItem {

    /**
     * These strings are compared with the type carried by service filters and items during
     * validation and name filling, so they must match those values exactly.
     */
    String TYPE_AVATAR = "AVATAR";
    String TYPE_NAME = "NAME";
    String TYPE_ORG_USER_CODE = "ORG_USER_CODE";
    String TYPE_TEXT = "TEXT";
    String TYPE_LABEL = "LABEL";
    String TYPE_MUL_TEXT = "MUL_TEXT";
    String TYPE_ICON = "ICON";
    String TYPE_ICON_TEXT = "ICON_TEXT";
    String TYPE_BIRTHDAY = "BIRTHDAY";

    /**
     * 遮罩，circular为圆形
     */
    String MASK_CIRCLE = "circular";
    /**
     * 遮罩，fillet为圆角
     */
    String MASK_FILLET = "fillet";

    /**
     * 获取 type 类型
     *
     * @return type 类型
     */
    String getType();

    /**
     * 获取文字
     *
     * @return 文字字符串
     */
    String getText();

    /*===================================Builder===================================*/

    final class Builder {
        private final DBUserInfo mUserInfoItem;
        private String mText;

        public Builder(UserInfoItem item) {
            // Other implementations are rejected with IllegalStateException, because the copy
            // reads getters that only DBUserInfo has.
            if (!(item instanceof DBUserInfo)) {
                throw new IllegalStateException("item must be an instance of DBUserInfo.");
            }
            mUserInfoItem = (DBUserInfo) item;
            // The text starts as the source's, so calling build() without setText gives a copy
            // with the same values.
            mText = item.getText();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        public UserInfoItem build() {
            return new DBUserInfo(
                    mUserInfoItem.getMangoId(),
                    mUserInfoItem.getErrorCode(),
                    mUserInfoItem.getOrder(),
                    mUserInfoItem.getComponentKey(),
                    mUserInfoItem.getUid(),
                    mUserInfoItem.getType(),
                    mText,
                    mUserInfoItem.getDentryId(),
                    mUserInfoItem.getFontSize(),
                    mUserInfoItem.getIconSize(),
                    mUserInfoItem.getFgColor(),
                    mUserInfoItem.getBgColor(),
                    mUserInfoItem.getMask(),
                    mUserInfoItem.isMono(),
                    mUserInfoItem.isAuto(),
                    mUserInfoItem.getUpdatedTime(),
                    mUserInfoItem.getExtParamsString());
        }
    }
}
