package com.nd.sdp.android.elesubscription.remote;

import com.nd.sdp.android.elesubscription.remote.response.TagSubcribesStateResponse;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * The e-learning subscription service (channel_host).
 */
public interface SubscriptionApi {

    /** Whether the signed-in user subscribes to any tag. */
    @GET("/v1/tag_subscribes/state")
    void getTagSubcribesState(Callback<TagSubcribesStateResponse> callback);
}
