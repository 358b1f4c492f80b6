/*
 * Describes one picture with eight String fields and implements Parcelable so it can travel
 * through an Android Parcel, for example inside an Intent or Bundle. writeToParcel writes the
 * fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Width, height and size are Strings, so no number parsing happens here.
 */
package com.nd.cloudoffice.business.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

public class BusTalkRecordPicture implements Parcelable {
    private String commId;
    private String sname;
    private String spath;
    private String ssize;
    private String sext;
    private String width;
    private String height;
    private String type;

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSpath() {
        return spath;
    }

    public void setSpath(String spath) {
        this.spath = spath;
    }

    public String getSsize() {
        return ssize;
    }

    public void setSsize(String ssize) {
        this.ssize = ssize;
    }

    public String getSext() {
        return sext;
    }

    public void setSext(String sext) {
        this.sext = sext;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BusTalkRecordPicture() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes: commId, sname, spath, ssize, sext,
     * width, height, type. A new field has to go at the same position in both methods; otherwise
     * every later field receives the wrong string.
     */
    protected BusTalkRecordPicture(Parcel in) {
        commId = in.readString();
        sname = in.readString();
        spath = in.readString();
        ssize = in.readString();
        sext = in.readString();
        width=in.readString();
        height=in.readString();
        type=in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild instances; newArray returns a
     * typed array of the requested size, filled with nulls.
     */
    public static final Creator<BusTalkRecordPicture> CREATOR = new Creator<BusTalkRecordPicture>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public BusTalkRecordPicture createFromParcel(Parcel in) {
            return new BusTalkRecordPicture(in);
        }

        @Override
        public BusTalkRecordPicture[] newArray(int size) {
            return new BusTalkRecordPicture[size];
        }
    };



    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; writeString accepts null, so fields that were never set come back as null
     * after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commId);
        dest.writeString(sname);
        dest.writeString(spath);
        dest.writeString(ssize);
        dest.writeString(sext);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(type);
    }


}
