package com.nd.hy.android.elearning.data.config;

/** The e-learning server environment and the project the app studies in. */
public interface IPlatform {
    String getBaseUrl();

    String getOldBaseUrl();

    /** The course resource server (documents, videos) the course player reads from. */
    String getResourceBaseUrl();

    String getVideoErrorUploadUrl();

    String getPlatCode();

    boolean isMockClient();

    boolean isMockOldClient();

    String getProjectId();

    void setProjectId(String projectId);

    int getClientId();

    void setClientId(int clientId);

    String getClientSecret();

    void setClientSecret(String clientSecret);
}
