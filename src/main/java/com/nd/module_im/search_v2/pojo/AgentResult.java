/*
 * Holds one agent found by a search and draws it in a result row. The entity and uri pick the
 * avatar, the name is the title and the subtitle is hidden. getKey prefixes the uri with "agent_",
 * keeping the key BaseResult compares apart from other kinds with the same uri.
 */
package com.nd.module_im.search_v2.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.search_v2.utils.MatchTypes;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/** A found agent (a bot the user talks to): its kind, uri, conversation and name. */
public class AgentResult extends BaseResult {

    private final MessageEntity entity;
    private final String uri;
    private final String convId;
    private final String name;

    /**
     * Private, so results are made through newInstance; BaseResult reads a null matchTypes back as
     * NO_MATCH.
     */
    private AgentResult(MessageEntity entity, String uri, String convId, String name, MatchTypes matchTypes) {
        this.entity = entity;
        this.uri = uri;
        this.convId = convId;
        this.name = name;
        mMatchTypes = matchTypes;
    }

    public static AgentResult newInstance(MessageEntity entity, String uri, String convId, String name,
                                          MatchTypes matchTypes) {
        return new AgentResult(entity, uri, convId, name, matchTypes);
    }

    public MessageEntity getEntity() {
        return entity;
    }

    public String getUri() {
        return uri;
    }

    public String getConvId() {
        return convId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getKey() {
        return "agent_" + uri;
    }

    @Override
    public void setAvatar(ImageView avatar) {
        // Unlike GroupResult and PspResult, the entity comes from the result instead of being
        // fixed.
        AvatarManger.instance.displayAvatar(entity, uri, avatar, true);
    }

    @Override
    public void setMainTitle(TextView mainTitle) {
        mainTitle.setText(name);
    }

    @Override
    public void setSubTitle(TextView subTitle) {
        // GONE rather than hidden in place, so the row keeps no room for a second line.
        subTitle.setVisibility(View.GONE);
    }
}
