package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;

/** Stand-in for the photo picker library: a picked file by its path. */
public class PickerData implements IPickerData {

    private final String path;

    public PickerData(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<PickerData> CREATOR = new Creator<PickerData>() {
        @Override
        public PickerData createFromParcel(Parcel source) {
            return new PickerData(source.readString());
        }

        @Override
        public PickerData[] newArray(int size) {
            return new PickerData[size];
        }
    };
}
