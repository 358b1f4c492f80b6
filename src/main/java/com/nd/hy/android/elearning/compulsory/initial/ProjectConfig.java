package com.nd.hy.android.elearning.compulsory.initial;

/**
 * The project id put into the request paths (in place of "/-868686/"); the same value as
 * {@link Config}.
 */
public class ProjectConfig {
    /** The placeholder project id of the request paths, also the "not known yet" value. */
    public static final int UNSET = -868686;

    public static int getProjectId() {
        return Config.getProjectId();
    }

    public static void setProjectId(int projectId) {
        Config.setProjectId(projectId);
    }
}
