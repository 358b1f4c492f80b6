package com.nd.hy.android.elearning.data.depend;

/** Who the e-learning data belongs to. */
public interface UserProvider {
    String getUserId();
}
