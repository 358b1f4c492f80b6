package com.nd.hy.android.elearning.util;

/** State shared by the course screens and the compulsory-study reminders. */
public final class ForceStudyGlobalUtil {
    /** Whether the course shown has loaded and the user has not passed it yet. */
    public static boolean isCourseInfoLoadedAndUnFinished;

    private ForceStudyGlobalUtil() {
    }
}
