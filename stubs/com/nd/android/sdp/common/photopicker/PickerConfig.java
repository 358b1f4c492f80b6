package com.nd.android.sdp.common.photopicker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the photo picker library's settings: how many, pictures only or videos too,
 * whether the "original" choice shows, what is chosen already.
 */
public class PickerConfig implements Serializable {

    int maxCount = 9;
    boolean needOriginal;
    boolean selectImagesOriginal;
    boolean showCamera;
    boolean video;
    int doneTextRes;
    ArrayList<String> chooseImages = new ArrayList<String>();

    public static class Builder {
        private final PickerConfig config = new PickerConfig();

        public Builder setMaxCount(int maxCount) {
            config.maxCount = maxCount;
            return this;
        }

        public Builder setNeedOriginal(boolean needOriginal) {
            config.needOriginal = needOriginal;
            return this;
        }

        public Builder setSelectImagesOriginal(boolean original) {
            config.selectImagesOriginal = original;
            return this;
        }

        /** The camera is a device: the stand-in keeps the setting and shows no camera item. */
        public Builder setShowCamera(boolean showCamera) {
            config.showCamera = showCamera;
            return this;
        }

        public Builder setVideo(boolean video) {
            config.video = video;
            return this;
        }

        public Builder setDoneTextRes(int doneTextRes) {
            config.doneTextRes = doneTextRes;
            return this;
        }

        public Builder setChooseImages(ArrayList<String> chooseImages) {
            config.chooseImages = chooseImages == null ? new ArrayList<String>() : new ArrayList<String>(chooseImages);
            return this;
        }

        public PickerConfig build() {
            return config;
        }
    }
}
