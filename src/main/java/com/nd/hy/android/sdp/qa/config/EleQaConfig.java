/*
 * Holds one process-wide instance through which the host sets its question service, course service
 * and owner config. Each starts as null until set, and each getter returns the last value set.
 */
package com.nd.hy.android.sdp.qa.config;

/** What the host sets for the Q&A screens: its question source, course source and owner. */
public final class EleQaConfig {
    private static final EleQaConfig INSTANCE = new EleQaConfig();
    private IQaService qaService;
    private ICourseService courseService;
    private IConfig config;

    private EleQaConfig() {
    }

    public static EleQaConfig getInstance() {
        return INSTANCE;
    }

    public IQaService getQaService() {
        return qaService;
    }

    public void setQaService(IQaService qaService) {
        this.qaService = qaService;
    }

    public ICourseService getCourseService() {
        return courseService;
    }

    public void setCourseService(ICourseService courseService) {
        this.courseService = courseService;
    }

    public IConfig getConfig() {
        return config;
    }

    public void setConfig(IConfig config) {
        this.config = config;
    }
}
