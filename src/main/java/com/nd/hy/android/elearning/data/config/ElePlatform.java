/*
 * Gives each server environment its URLs, all derived from one host string that ends in a slash.
 * It also holds a project id, client id and client secret that are set at run time. Enum constants
 * are single instances, so those three values are shared by every holder of a constant for the
 * life of the process.
 */
package com.nd.hy.android.elearning.data.config;

/** The e-learning server of each environment. */
public enum ElePlatform implements IPlatform {
    DEV("http://elearning.dev.ele.example/"),
    TEST("http://elearning.test.ele.example/"),
    TEST100("http://elearning.test100.ele.example/"),
    PRE_FORMAL("http://elearning.preformal.ele.example/"),
    RELEASE("http://elearning.ele.example/"),
    AWS("http://elearning.aws.ele.example/"),
    DYEJIA("http://elearning.dyejia.ele.example/");

    private final String host;
    private String projectId = "";
    private int clientId;
    private String clientSecret = "";

    ElePlatform(String host) {
        this.host = host;
    }

    @Override
    public String getBaseUrl() {
        // Has no trailing slash, so the Retrofit paths, which all begin with a slash, join without
        // doubling it.
        return host + "elearning";
    }

    @Override
    public String getOldBaseUrl() {
        return host + "elearning-old";
    }

    @Override
    public String getResourceBaseUrl() {
        // Drops the host's last character, its trailing slash, so a host ending in ".example/"
        // yields one ending in ".example". This works only because every host here is written with
        // a trailing slash.
        return host.substring(0, host.length() - 1);
    }

    @Override
    public String getVideoErrorUploadUrl() {
        return host + "elearning/v1/video_errors";
    }

    @Override
    public String getPlatCode() {
        return "elearning";
    }

    @Override
    public boolean isMockClient() {
        return false;
    }

    @Override
    public boolean isMockOldClient() {
        return false;
    }

    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public void setProjectId(String projectId) {
        // A null value is stored as an empty string. Together with the empty initial value, this
        // means getProjectId never returns null.
        this.projectId = projectId == null ? "" : projectId;
    }

    @Override
    public int getClientId() {
        return clientId;
    }

    @Override
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
