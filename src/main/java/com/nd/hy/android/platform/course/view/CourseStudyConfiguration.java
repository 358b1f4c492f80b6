/*
 * Holds an immutable-after-build set of display options for the course study screen, filled only
 * through the nested Builder. Callers chain Builder setters, call build(), and read the result
 * through getters. Only the non-Wifi study flag can be changed after build. getPluginPath
 * substitutes a default file name when no path was given. The full-screen options are single-bit
 * int values that can be ORed into one mask.
 */
package com.nd.hy.android.platform.course.view;

import android.text.TextUtils;

import com.nd.hy.android.video.engine.model.ScaleType;

import java.io.Serializable;

public class CourseStudyConfiguration implements Serializable {

    /**
     * Returned by getPluginPath whenever mPluginPath is null or empty.
     */
    private static final String COURSE_STUDY_DEFAULT_PLUGIN = "course_study_expand.xml";
    public static final int FULLSCREEN_NONE = 0;
    public static final int FULLSCREEN_VIDEO = 1;
    public static final int FULLSCREEN_DOC = 2;
    public static final int FULLSCREEN_EXERCISE = 4;
    /**
     * 7 is the bitwise OR of the three single-bit values: 1 | 2 | 4 = 7.
     */
    public static final int FULLSCREEN_ALL = 7;



    /**
     * These initial values match the Builder's defaults, but the constructor overwrites every one
     * of them, so the Builder's values are the ones that take effect.
     */
    private String mPluginPath;
    private boolean mEnableStudyOnNonWifi = false;
    private int mDefaultTabIndex = 0;
    private int mStudyActivityStyle = 0;
    private int mCollapsingToolbarHeight = 0;
    private int mIntentFlags = 0;
    private boolean mEnableReaderFitWidth = false;
    private ScaleType mScaleTypePlayer = ScaleType.FitOriginal;
    private int mOffscreenPageLimit = 1;
    private boolean mEnableSingleResource = false;
    private int mFullScreenType = 0;


    /**
     * Copies each builder field once. The Boolean builder fields are unboxed here, so a null
     * passed to setEnableStudyOnNonWifi or setEnableReaderFitWidth throws NullPointerException
     * inside build().
     */
    protected CourseStudyConfiguration(Builder builder) {
        this.mPluginPath = builder.pluginPath;
        this.mEnableStudyOnNonWifi = builder.enableStudyOnNonWifi;
        this.mDefaultTabIndex = builder.defaultTabIndex;
        this.mStudyActivityStyle = builder.studyActivityStyle;
        this.mCollapsingToolbarHeight = builder.collapsingToolbarHeight;
        this.mIntentFlags = builder.intentFlags;
        this.mEnableReaderFitWidth = builder.enableReaderFitWidth;
        this.mScaleTypePlayer = builder.scaleTypePlayer;
        this.mOffscreenPageLimit = builder.offscreenPageLimit;
        this.mEnableSingleResource = builder.enableSingleResource;
        this.mFullScreenType = builder.fullScreenType;
    }


    /**
     * Each setter returns this so calls can be chained. build() may be called repeatedly, and each
     * call snapshots the builder's current values into a new configuration.
     */
    public static class Builder {
        private String pluginPath;
        private Boolean enableStudyOnNonWifi = false;
        private int defaultTabIndex = 0;
        private int studyActivityStyle = 0;
        private int collapsingToolbarHeight = 0;
        private int intentFlags = 0;
        private Boolean enableReaderFitWidth = false;
        private ScaleType scaleTypePlayer = ScaleType.FitOriginal;
        private int offscreenPageLimit = 1;
        private boolean enableSingleResource = false;
        private int fullScreenType = 0;

        public CourseStudyConfiguration build() {
            return new CourseStudyConfiguration(this);
        }

        public Builder() {
        }

        public Builder setPluginPath(String pluginPath) {
            this.pluginPath = pluginPath;
            return this;
        }

        public Builder setEnableStudyOnNonWifi(Boolean enableStudyOnNonWifi) {
            this.enableStudyOnNonWifi = enableStudyOnNonWifi;
            return this;
        }

        public Builder setDefaultTabIndex(int index) {
            this.defaultTabIndex = index;
            return this;
        }

        public Builder setStudyActivityStyle(int studyActivityStyle) {
            this.studyActivityStyle = studyActivityStyle;
            return this;
        }

        public Builder setCollapsingToolbarHeight(int collapsingToolbarHeight) {
            this.collapsingToolbarHeight = collapsingToolbarHeight;
            return this;
        }

        /**
         * The argument is never read: any call sets fullScreenType to FULLSCREEN_ALL (7). If this
         * and setFullScreenType are both used, whichever is called last wins.
         */
        @Deprecated
        public Builder setFullScreenPlayer(boolean fullScreenPlayer) {
            this.fullScreenType = FULLSCREEN_ALL;
            return this;
        }

        public Builder setIntentFlags(int intentFlags) {
            this.intentFlags = intentFlags;
            return this;
        }

        public Builder setEnableReaderFitWidth(Boolean enableReaderFitWidth) {
            this.enableReaderFitWidth = enableReaderFitWidth;
            return this;
        }

        public Builder setScaleTypePlayer(ScaleType scaleTypePlayer) {
            this.scaleTypePlayer = scaleTypePlayer;
            return this;
        }

        public Builder setOffscreenPageLimit(int offscreenPageLimit) {
            this.offscreenPageLimit = offscreenPageLimit;
            return this;
        }

        public Builder setEnableSingleResource(boolean enableSingleResource) {
            this.enableSingleResource = enableSingleResource;
            return this;
        }

        /**
         * Expects one of the FULLSCREEN_ constants or an OR of them, for example 1 | 2 = 3 for
         * video and documents. The value is stored without any check.
         */
        public Builder setFullScreenType(int fullScreenType) {
            this.fullScreenType = fullScreenType;
            return this;
        }
    }




    /**
     * A null or empty path falls back to the default, so "" yields "course_study_expand.xml",
     * while any non-empty value is returned unchanged.
     */
    public String getPluginPath() {
        return TextUtils.isEmpty(mPluginPath) ? COURSE_STUDY_DEFAULT_PLUGIN : mPluginPath;
    }

    public boolean isEnableStudyOnNonWifi() {
        return mEnableStudyOnNonWifi;
    }

    /**
     * This is the only setter on the built object; every other option is fixed once build()
     * returns.
     */
    public void setEnableStudyOnNonWifi(boolean enableStudyOnNonWifi) {
        this.mEnableStudyOnNonWifi = enableStudyOnNonWifi;
    }

    public int getDefaultTabIndex() {
        return mDefaultTabIndex;
    }

    public int getStudyActivityStyle() {
        return mStudyActivityStyle;
    }

    public int getCollapsingToolbarHeight() {
        return mCollapsingToolbarHeight;
    }

    public ScaleType getScaleTypePlayer() {
        return mScaleTypePlayer;
    }

    public int getIntentFlags() {
        return mIntentFlags;
    }

    public boolean isEnableReaderFitWidth() {
        return mEnableReaderFitWidth;
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public boolean isEnableSingleResource() {
        return mEnableSingleResource;
    }

    public int getFullScreenType() {
        return mFullScreenType;
    }
}
