package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * One favourite as the favourites server keeps it: what was saved (text, link, picture, audio,
 * video or file) and where it came from. Field names are those of the server's JSON.
 */
public class Favorite implements Parcelable {

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_FILE = "file";

    public long fav_id;
    public String source_id;
    public String type;
    public String title;
    public String icon;
    public long create_time;
    public Content content;

    public static class Content {
        public String text;
        public String link;
        public String image;
        public String audio;
        public String video;
        public String file;
        public String name;
        public Capture capture;
        public long size;
        public String md5;
        public int duration;
    }

    public static class Capture {
        public String image;
        public int width;
        public int height;
    }

    public long getFavId() {
        return fav_id;
    }

    public String getSourceId() {
        return source_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel source) {
            return JSON.parseObject(source.readString(), Favorite.class);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };
}
