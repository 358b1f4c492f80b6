package com.nd.android.sdp.common.photoviewpager.pojo;

/**
 * Stand-in for the photo viewer library's picture item.
 */
public class PicInfo extends Info {

    public PicInfo(String url, String previewUrl, String origUrl, long size) {
        this.url = url;
        this.previewUrl = previewUrl;
        this.origUrl = origUrl;
        this.size = size;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PicInfo info = new PicInfo(null, null, null, 0);

        public Builder url(String url) {
            info.url = url;
            return this;
        }

        public Builder previewUrl(String previewUrl) {
            info.previewUrl = previewUrl;
            return this;
        }

        public Builder origUrl(String origUrl) {
            info.origUrl = origUrl;
            return this;
        }

        public Builder originUrl(String origUrl) {
            return origUrl(origUrl);
        }

        public Builder size(long size) {
            info.size = size;
            return this;
        }

        public Builder md5(String md5) {
            info.md5 = md5;
            return this;
        }

        public PicInfo build() {
            return info;
        }
    }
}
