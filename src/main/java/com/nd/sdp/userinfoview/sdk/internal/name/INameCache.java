package com.nd.sdp.userinfoview.sdk.internal.name;

/**
 * Names already known by uid, used when the server gave a name row no text.
 */
public interface INameCache {

    String getName(long uid);
}
