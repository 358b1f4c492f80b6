package com.nd.sdp.android.uc.client;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.UUID;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

/**
 * Stand-in for the account SDK's Retrofit client: each request carries the signed-in user's MAC
 * token in the Authorization header.
 */
public class UcClient extends UrlConnectionClient {

    @Override
    protected HttpURLConnection openConnection(Request request) throws IOException {
        HttpURLConnection c = super.openConnection(request);
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user != null && user.getMacToken() != null) {
            c.setRequestProperty("Authorization", "MAC id=\"" + user.getMacToken().getAccessToken()
                    + "\",nonce=\"" + System.currentTimeMillis() + ":" + UUID.randomUUID() + "\"");
        }
        return c;
    }
}
