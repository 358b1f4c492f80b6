package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Stand-in for the photo picker library's result when videos may be picked too. */
public class PhotoIncludeVideoResult implements Parcelable {

    private final ArrayList<IPickerData> pickerDataList;
    private final boolean original;

    public PhotoIncludeVideoResult(ArrayList<IPickerData> pickerDataList, boolean original) {
        this.pickerDataList = pickerDataList;
        this.original = original;
    }

    public ArrayList<IPickerData> getPickerDataList() {
        return pickerDataList;
    }

    public boolean isOriginal() {
        return original;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ArrayList<String> paths = new ArrayList<String>();
        for (IPickerData data : pickerDataList) {
            paths.add(data.getPath());
        }
        dest.writeStringList(paths);
        dest.writeInt(original ? 1 : 0);
    }

    public static final Creator<PhotoIncludeVideoResult> CREATOR = new Creator<PhotoIncludeVideoResult>() {
        @Override
        public PhotoIncludeVideoResult createFromParcel(Parcel source) {
            ArrayList<String> paths = new ArrayList<String>();
            source.readStringList(paths);
            ArrayList<IPickerData> list = new ArrayList<IPickerData>();
            for (String path : paths) {
                list.add(new PickerData(path));
            }
            return new PhotoIncludeVideoResult(list, source.readInt() == 1);
        }

        @Override
        public PhotoIncludeVideoResult[] newArray(int size) {
            return new PhotoIncludeVideoResult[size];
        }
    };
}
