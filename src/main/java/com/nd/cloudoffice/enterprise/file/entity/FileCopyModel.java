/*
 * Describes a file in a copy operation: its id, name, an isNewName flag, a type, and the name,
 * size text and time of a same-named file. It is built empty and filled through setters, then
 * passed between Android components as a Parcelable. The Parcel constructor must read the seven
 * values in the same order writeToParcel writes them.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class FileCopyModel implements Parcelable {

    private long id;
    private String name;
    private int isNewName;
    private int type;
    private String sameFileName;
    private String sameFileSize;
    private Date sameFileTime;

    /**
     * Mirror of writeToParcel: long, string, int, int, string, string, long, in that order;
     * reordering either side shifts every later value.
     */
    protected FileCopyModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        isNewName = in.readInt();
        type = in.readInt();
        sameFileName = in.readString();
        sameFileSize = in.readString();
        long tmpSameFileTime = in.readLong();
        // -1 decodes to null, matching the marker writeToParcel writes for a missing time; for
        // example 1000 comes back as new Date(1000).
        sameFileTime = tmpSameFileTime == -1 ? null : new Date(tmpSameFileTime);
    }

    /**
     * Parcelable factory; createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<FileCopyModel> CREATOR = new Creator<FileCopyModel>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public FileCopyModel createFromParcel(Parcel in) {
            return new FileCopyModel(in);
        }

        @Override
        public FileCopyModel[] newArray(int size) {
            return new FileCopyModel[size];
        }
    };

    public long getId() {
        return id;
    }

    public int getIsNewName() {
        return isNewName;
    }

    public String getName() {
        return name;
    }

    public String getSameFileName() {
        return sameFileName;
    }

    public String getSameFileSize() {
        return sameFileSize;
    }

    public Date getSameFileTime() {
        return sameFileTime;
    }

    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsNewName(int isNewName) {
        this.isNewName = isNewName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSameFileName(String sameFileName) {
        this.sameFileName = sameFileName;
    }

    public void setSameFileSize(String sameFileSize) {
        this.sameFileSize = sameFileSize;
    }

    public void setSameFileTime(Date sameFileTime) {
        this.sameFileTime = sameFileTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public FileCopyModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract with the Parcel constructor; a field added on one side must
     * be added at the same position on the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(isNewName);
        dest.writeInt(type);
        dest.writeString(sameFileName);
        dest.writeString(sameFileSize);
        // A null sameFileTime becomes -1 here, and the Parcel constructor maps -1 back to null.
        dest.writeLong(sameFileTime != null ? sameFileTime.getTime() : -1);
    }
}
