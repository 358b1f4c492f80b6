package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.UCManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the sign-in service's avatar client: uploads an account's avatar image.
 */
public class UserAvatarDao {

    /** Uploads the image as the account's avatar; the address it can be fetched from. */
    public String setAvatar(long uid, byte[] image, String fileName) throws IOException {
        String url = UCManager.UC_BASE_URL + "users/" + uid + "/avatar";
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "image/jpeg");
        OutputStream out = c.getOutputStream();
        try {
            out.write(image);
        } finally {
            out.close();
        }
        int status = c.getResponseCode();
        c.disconnect();
        if (status / 100 != 2) {
            throw new IOException("avatar upload failed: " + status);
        }
        return url;
    }
}
