package com.nd.sdp.userinfoview.sdk.process;

/**
 * A component's processing of the user info shown in its views (e.g. replacing names); it must
 * return a DMUserInfo, usually built with UserInfo.Builder.
 */
public interface IProcessor {

    UserInfo processor(UserInfo userInfo);
}
