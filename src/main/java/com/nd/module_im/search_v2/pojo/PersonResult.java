/*
 * Represents one person in the search results and fills a result row's avatar, title and subtitle
 * views. Instances come from the nested Builder, either directly or through three factories that
 * take a Friend, a bare uid, or a User plus match types. The Friend and User factories read the
 * organization code and node name from the user's org extension map when it exists. The uid is the
 * result key and is also used to load the avatar and to handle avatar clicks. Nickname, org code
 * and node name can be replaced later, and the views show the new values on the next setMainTitle
 * or setSubTitle call.
 */
package com.nd.module_im.search_v2.pojo;

import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.smartcan.accountclient.core.User;

import java.util.Map;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PersonResult extends BaseResult implements View.OnClickListener {
    /**
     * Never reassigned; getKey returns it, and it identifies the person for avatar display and
     * click handling.
     */
    private final String mUid;
    private final String mConvId;
    private String mNickname;
    private String mOrgCode;
    private String mNodeName;

    private PersonResult(Builder builder) {
        mUid = builder.uid;
        mNickname = builder.nickname;
        mOrgCode = builder.orgCode;
        mNodeName = builder.nodeName;
        mConvId = builder.convId;
        // Inherited from BaseResult; only fromUser supplies match types, so results from the other
        // factories leave it null.
        mMatchTypes = builder.matchTypes;
    }

    public String getConvId() {
        return mConvId;
    }

    public String getUid() {
        return mUid;
    }

    public String getNickname() {
        return mNickname;
    }

    @Override
    public void setAvatar(ImageView avatar) {
        // Registering this object as the click listener sends avatar taps to onClick with the same
        // uid used for display.
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, mUid, avatar, true);
        avatar.setOnClickListener(this);
    }

    @Override
    public void setMainTitle(TextView mainTitle) {
        // The org code is shown only when it is non-empty and the config allows it; otherwise the
        // row shows the plain nickname.
        boolean showOrgCode = !TextUtils.isEmpty(mOrgCode) && IMComConfig.isOrgCodeVisable();
        if (showOrgCode) {
            Resources resource = mainTitle.getResources();
            int color = resource.getColor(R.color.common_text_color_secondary);
            // Masking with 0xFFFFFF drops the alpha byte so the colour fits an HTML font tag, e.g.
            // 0xFF757575 becomes "#757575".
            String colorString = String.format("#%06X", (0xFFFFFF & color));
            // In right-to-left layouts the bracketed org code goes before the name. Both parts are
            // HTML-encoded, so characters like < or & appear as text and are not read as markup.
            if (CommonUtil.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
                mainTitle.setText(Html.fromHtml(String.format("%s <font color='%s'>(%s)</font>", TextUtils.htmlEncode(String.valueOf(mNickname)), colorString, TextUtils.htmlEncode(mOrgCode))), TextView.BufferType.SPANNABLE);
            } else {
                mainTitle.setText(Html.fromHtml(String.format("<font color='%s'>(%s)</font> %s", colorString, TextUtils.htmlEncode(mOrgCode), TextUtils.htmlEncode(String.valueOf(mNickname)))), TextView.BufferType.SPANNABLE);
            }
        } else {
            mainTitle.setText(mNickname);
        }
    }

    @Override
    public void setSubTitle(TextView subTitle) {
        // Visibility is set in both branches, so a reused view does not keep the state left by
        // another result.
        boolean visible = !TextUtils.isEmpty(mNodeName);
        if (!visible) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setText(mNodeName);
            subTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getKey() {
        return mUid;
    }

    @Override
    public void onClick(View v) {
        AvatarManger.instance.clickAvatar(MessageEntity.PERSON, getKey(), v.getContext());
    }

    public static PersonResult fromFriend(Friend friend) {
        String orgCode = null;
        String nodeName = null;
        // Long.parseLong throws if the friend's user id is not numeric. Only the cached user is
        // consulted; when it is missing, org code and node name stay null and the subtitle is
        // hidden.
        User user = User.getUserInfoFromCache(Long.parseLong(friend.getUserId()));
        if (user != null) {
            Map<String, Object> orgExInfo = user.getOrgExInfo();
            if (orgExInfo != null) {
                orgCode = (String) orgExInfo.get("org_user_code");
                nodeName = (String) orgExInfo.get("node_name");
            }
        }

        // Only this factory sets a conversation id; the nickname is the friend's remark name.
        PersonResult result = new Builder(friend.getUserId())
                .convId(friend.getConvId())
                .nickname(friend.getRemarkName())
                .orgCode(orgCode)
                .nodeName(nodeName).build();

        return result;
    }

    /**
     * Creates a bare result from a uid. The empty strings make the title show nothing and hide the
     * subtitle until the append methods supply real values.
     */
    public static PersonResult fromUid(long uid) {

        PersonResult result = new Builder(String.valueOf(uid))
                .nickname("")
                .orgCode("")
                .nodeName("")
                .build();

        return result;

    }

    public static PersonResult fromUser(User user, MatchTypes matchTypes) {

        String orgCode = null;
        Map<String, Object> orgExInfo = user.getOrgExInfo();
        String nodeName = null;
        if (orgExInfo != null) {
            orgCode = (String) orgExInfo.get("org_user_code");
            nodeName = (String) orgExInfo.get("node_name");
        }
        // The nickname comes from UserHelper's display name; conversation id stays null.
        String nickName = UserHelper.getUserDisplayName(user);
        PersonResult result = new Builder(String.valueOf(user.getUid()))
                .nickname(nickName)
                .orgCode(orgCode)
                .nodeName(nodeName)
                .matchTypes(matchTypes)
                .build();
        return result;
    }

    /**
     * Replaces the stored value outright; nothing is concatenated.
     */
    public void appendOrgCode(String orgCode) {
        mOrgCode = orgCode;
    }

    public void appendNickname(String nickname) {
        mNickname = nickname;
    }
    public void appendNodeName(String nodeName) {
        mNodeName = nodeName;
    }
    /**
     * The uid is required through the constructor; every other field is optional and defaults to
     * null.
     */
    public static final class Builder {
        private String uid;
        private String nickname;
        private String orgCode;
        private String nodeName;
        private String convId;
        private MatchTypes matchTypes;

        public Builder(String uid) {
            this.uid = uid;
        }

        public Builder nickname(String val) {
            nickname = val;
            return this;
        }

        public Builder orgCode(String val) {
            orgCode = val;
            return this;
        }

        public Builder nodeName(String val) {
            nodeName = val;
            return this;
        }

        public Builder convId(String val) {
            convId = val;
            return this;
        }

        public Builder matchTypes(MatchTypes val) {
            matchTypes = val;
            return this;
        }

        public PersonResult build() {
            return new PersonResult(this);
        }
    }
}
