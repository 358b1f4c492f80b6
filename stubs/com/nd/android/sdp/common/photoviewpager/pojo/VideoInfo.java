package com.nd.android.sdp.common.photoviewpager.pojo;

/**
 * Stand-in for the photo viewer library's video item: the page shows the still, a tap plays the
 * video.
 */
public class VideoInfo extends Info {

    String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final VideoInfo info = new VideoInfo();

        public Builder videoUrl(String videoUrl) {
            info.videoUrl = videoUrl;
            return this;
        }

        public Builder thumb(String thumb) {
            info.previewUrl = thumb;
            return this;
        }

        public Builder bigthumb(String bigthumb) {
            info.url = bigthumb;
            return this;
        }

        public Builder fullImage(String fullImage) {
            return bigthumb(fullImage);
        }

        public Builder size(long size) {
            info.size = size;
            return this;
        }

        public Builder md5(String md5) {
            info.md5 = md5;
            return this;
        }

        public VideoInfo build() {
            if (info.url == null) {
                info.url = info.previewUrl;
            }
            return info;
        }
    }
}
