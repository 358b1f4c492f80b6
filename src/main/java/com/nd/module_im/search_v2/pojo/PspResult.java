/*
 * Holds one public account found by a search and draws it in a row: the public-number avatar by
 * uri, the name as title and no subtitle. Its key is the uri prefixed with "psp_", the value
 * BaseResult compares for equality and hashing.
 */
package com.nd.module_im.search_v2.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.search_v2.utils.MatchTypes;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/** A found public account (its uri, name and conversation). */
public class PspResult extends BaseResult {

    private final String uri;
    private final String name;
    private final String convId;

    private PspResult(String uri, String name, String convId, MatchTypes matchTypes) {
        this.uri = uri;
        this.name = name;
        this.convId = convId;
        mMatchTypes = matchTypes;
    }

    public static PspResult newInstance(String uri, String name, String convId, MatchTypes matchTypes) {
        return new PspResult(uri, name, convId, matchTypes);
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getConvId() {
        return convId;
    }

    @Override
    public String getKey() {
        // The "psp_" prefix keeps this key apart from an agent's key for the same uri.
        return "psp_" + uri;
    }

    @Override
    public void setAvatar(ImageView avatar) {
        // Always drawn as a public number, looked up by uri.
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, uri, avatar, true);
    }

    @Override
    public void setMainTitle(TextView mainTitle) {
        mainTitle.setText(name);
    }

    @Override
    public void setSubTitle(TextView subTitle) {
        // Public accounts show no second line in the row.
        subTitle.setVisibility(View.GONE);
    }
}
