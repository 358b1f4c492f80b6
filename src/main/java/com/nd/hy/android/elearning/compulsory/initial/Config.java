package com.nd.hy.android.elearning.compulsory.initial;

/** The project whose study tasks are shown; {@link ProjectConfig#UNSET} until it is known. */
public class Config {
    private static volatile int projectId = ProjectConfig.UNSET;

    public static int getProjectId() {
        return projectId;
    }

    public static void setProjectId(int id) {
        projectId = id;
    }
}
