/*
 * Splits a stored id string into a project id and an app id, and both stay empty when the input is
 * null or empty.
 */
package com.nd.hy.android.elearning.data.config;

/**
 * 新项目项目配置中的AppId
 *
 */
public class ProjectAppIdPair {

    public static final String TAG = ProjectAppIdPair.class.getSimpleName();

    private String sourceId = "";

    private String projectId = "";
    private String appId = "";

    public ProjectAppIdPair(String idStr) {
        if (idStr != null) {
            this.sourceId = idStr;
            parseIds(sourceId);
        }
    }

    public String getProjectId() {
        return projectId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The part before the first colon becomes the project id and the part after it becomes the app
     * id: "12:34" gives 12 and 34, while "12" with no colon gives 12 for both. Any exception is
     * printed and leaves the fields unchanged.
     */
    private void parseIds(String idStr) {
        try {
            if (idStr != null && !"".equals(idStr)) {
                String[] args = idStr.split(":");
                if (args != null && args.length >= 2) {
                    projectId = args[0];
                    appId = args[1];
                } else {
                    projectId = args[0];
                    appId = projectId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
