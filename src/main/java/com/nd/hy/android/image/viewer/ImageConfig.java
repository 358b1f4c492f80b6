/*
 * Serializable description of an image viewer's pictures, made with Builder. Images are appended
 * through addImages, and the starting position is kept exactly as given, with 1 as the default.
 */
package com.nd.hy.android.image.viewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The pictures an image viewer shows, and which one first (counted from 1). */
public class ImageConfig implements Serializable {
    /**
     * One picture, known only by its url.
     */
    public static class Image implements Serializable {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final List<Image> images;
    private final int currentIndex;

    /**
     * Takes the builder's list itself, not a copy, so images added to the builder after build also
     * show up in this config.
     */
    private ImageConfig(Builder b) {
        this.images = b.images;
        this.currentIndex = b.currentIndex;
    }

    public List<Image> getImages() {
        return images;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public static class Builder {
        private final List<Image> images = new ArrayList<Image>();
        /**
         * Counted from 1 and not checked against the list size here; ImageViewerActivity clamps
         * it.
         */
        private int currentIndex = 1;
        private boolean deletable;
        private boolean fitWidth;

        public Builder addImages(List<Image> list) {
            images.addAll(list);
            return this;
        }

        public Builder setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
            return this;
        }

        public Builder setDeletable(boolean deletable) {
            this.deletable = deletable;
            return this;
        }

        public Builder setFitWidth(boolean fitWidth) {
            this.fitWidth = fitWidth;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
