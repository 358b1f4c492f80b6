/*
 * Holds one group found by a search and draws it in a row: the group avatar by gid, the name as
 * title and no subtitle. Its key is the gid prefixed with "group_", the value BaseResult compares
 * for equality and hashing.
 */
package com.nd.module_im.search_v2.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.search_v2.utils.MatchTypes;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/** A found group (its gid, conversation and name). */
public class GroupResult extends BaseResult {

    private final String gid;
    private final String convId;
    private final String name;

    private GroupResult(String gid, String convId, String name, MatchTypes matchTypes) {
        // The match types are stored in the base field that drives sorting.
        this.gid = gid;
        this.convId = convId;
        this.name = name;
        mMatchTypes = matchTypes;
    }

    public static GroupResult newInstance(String gid, String convId, String name, MatchTypes matchTypes) {
        return new GroupResult(gid, convId, name, matchTypes);
    }

    public String getGid() {
        return gid;
    }

    public String getConvId() {
        return convId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getKey() {
        return "group_" + gid;
    }

    @Override
    public void setAvatar(ImageView avatar) {
        // The entity is always GROUP, so the gid alone picks the avatar.
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, gid, avatar, true);
    }

    @Override
    public void setMainTitle(TextView mainTitle) {
        mainTitle.setText(name);
    }

    @Override
    public void setSubTitle(TextView subTitle) {
        // Groups show no second line in the row.
        subTitle.setVisibility(View.GONE);
    }
}
