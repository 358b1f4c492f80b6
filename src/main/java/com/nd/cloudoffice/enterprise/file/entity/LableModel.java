/*
 * Represents one label on a file and can be passed between Android components as a Parcelable.
 * Only labId and labName are written to and read from a Parcel, in that order, so id and
 * fileModelId come back as 0 after a round trip.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 标签列表的
 */

public class LableModel implements Parcelable {

    private long id;
    private long fileModelId;
    private long labId;
    private String labName;

    public LableModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public LableModel(long id, long fileModelId, long labId, String labName) {
        this.id = id;
        this.fileModelId = fileModelId;
        this.labId = labId;
        this.labName = labName;
    }
    /**
     * Reads a long and then a string, the same order writeToParcel writes them; a change on one
     * side must be mirrored on the other or the fields will misread.
     */
    protected LableModel(Parcel in) {
        labId = in.readLong();
        labName = in.readString();
    }
    /**
     * Android rebuilds instances through this static field; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<LableModel> CREATOR = new Creator<LableModel>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public LableModel createFromParcel(Parcel in) {
            return new LableModel(in);
        }

        @Override
        public LableModel[] newArray(int size) {
            return new LableModel[size];
        }
    };
    public long getFileModelId() {
        return fileModelId;
    }
    public long getId() {
        return id;
    }
    public long getLabId() {
        return labId;
    }
    public String getLabName() {
        return labName;
    }
    public void setFileModelId(long fileModelId) {
        this.fileModelId = fileModelId;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setLabId(long labId) {
        this.labId = labId;
    }
    public void setLabName(String labName) {
        this.labName = labName;
    }
    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(labId);
        dest.writeString(labName);
    }
}
