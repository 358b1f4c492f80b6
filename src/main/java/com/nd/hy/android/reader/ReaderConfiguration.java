/*
 * Builds immutable reader settings: set the plugin path on a Builder, then build copies it in.
 */
package com.nd.hy.android.reader;

/** The reader's settings: the plugin set it loads. */
public class ReaderConfiguration {
    private final String pluginPath;

    private ReaderConfiguration(Builder builder) {
        this.pluginPath = builder.pluginPath;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public static class Builder {
        private String pluginPath;

        public Builder setPluginPath(String pluginPath) {
            this.pluginPath = pluginPath;
            return this;
        }

        /**
         * Each call makes a new configuration with the builder's current path, so one builder can
         * serve several readers.
         */
        public ReaderConfiguration build() {
            return new ReaderConfiguration(this);
        }
    }
}
