package com.nd.sdp.userinfoview.group;

import com.nd.sdp.userinfoview.single.default_params.DefaultAvatarBuilder;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

/**
 * Hands out the builders of group-view requests and of their default avatar and name.
 */
public interface IGroupRequestFactory {

    DefaultAvatarBuilder obtainAvatarBuilder();

    GroupRequestBuilder obtainGroupRequestBuilder();

    DefaultNicknameBuilder obtainNameBuilder();
}
