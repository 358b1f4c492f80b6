/*
 * Represents a directory node with a name, numbers, path, order, timestamps and a nested list of
 * child directories. The fastjson annotations bind each getter and setter to a JSON key. The
 * Parcelable side copies the same fields into and out of an Android Parcel. writeToParcel and the
 * Parcel constructor must read and write the fields in the same order and types, since Parcel data
 * carries no field names.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DirectoryModel implements Parcelable{

    private String dirName;
    private long dirNo;
    private long parDirNo;
    private String dirPath;
    private int ord;
    private Date addTime;
    private Date updTime;
    /**
     * Child directories of the same type, so a whole tree can be held, parsed from JSON, and
     * parceled recursively.
     */
    private List<DirectoryModel> items;

    public DirectoryModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each accessor pins its JSON key explicitly, so renaming a Java method leaves the key used in
     * JSON unchanged.
     */
    @JSONField(name = "addTime")
    public Date getAddTime() {
        return addTime;
    }
    @JSONField(name = "dirName")
    public String getDirName() {
        return dirName;
    }
    @JSONField(name = "dirNo")
    public long getDirNo() {
        return dirNo;
    }
    @JSONField(name = "dirPath")
    public String getDirPath() {
        return dirPath;
    }
    @JSONField(name = "items")
    public List<DirectoryModel> getItems() {
        return items;
    }
    @JSONField(name = "ord")
    public int getOrd() {
        return ord;
    }
    @JSONField(name = "parDirNo")
    public long getParDirNo() {
        return parDirNo;
    }
    @JSONField(name = "updTime")
    public Date getUpdTime() {
        return updTime;
    }
    @JSONField(name = "addTime")
    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
    @JSONField(name = "dirName")
    public void setDirName(String dirName) {
        this.dirName = dirName;
    }
    @JSONField(name = "dirNo")
    public void setDirNo(long dirNo) {
        this.dirNo = dirNo;
    }
    @JSONField(name = "dirPath")
    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
    @JSONField(name = "items")
    public void setItems(List<DirectoryModel> items) {
        this.items = items;
    }
    @JSONField(name = "ord")
    public void setOrd(int ord) {
        this.ord = ord;
    }
    @JSONField(name = "parDirNo")
    public void setParDirNo(long parDirNo) {
        this.parDirNo = parDirNo;
    }
    @JSONField(name = "updTime")
    public void setUpdTime(Date updTime) {
        this.updTime = updTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected DirectoryModel(Parcel in) {
        dirName = in.readString();
        dirNo = in.readLong();
        parDirNo = in.readLong();
        dirPath = in.readString();
        ord = in.readInt();
        long tmpAddTime = in.readLong();
        // -1 is the marker writeToParcel writes for a null date, so it reads back as null; a Date
        // whose time is exactly -1 ms would also come back as null.
        addTime = tmpAddTime == -1 ? null : new Date(tmpAddTime);
        long tmpUpdTime = in.readLong();
        updTime = tmpUpdTime == -1 ? null : new Date(tmpUpdTime);
        // items is always a fresh non-null list after unparceling, because readList appends into
        // it; children are rebuilt using this class's class loader.
        items = new ArrayList<DirectoryModel>();
        in.readList(items, DirectoryModel.class.getClassLoader());
    }

    /**
     * Parcelable factory; createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<DirectoryModel> CREATOR = new Creator<DirectoryModel>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public DirectoryModel createFromParcel(Parcel in) {
            return new DirectoryModel(in);
        }

        @Override
        public DirectoryModel[] newArray(int size) {
            return new DirectoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dirName);
        dest.writeLong(dirNo);
        dest.writeLong(parDirNo);
        dest.writeString(dirPath);
        dest.writeInt(ord);
        // A null date is written as -1; for example a Date of 1000 ms is written as 1000 and read
        // back as new Date(1000).
        dest.writeLong(addTime != null ? addTime.getTime() : -1);
        dest.writeLong(updTime != null ? updTime.getTime() : -1);
        // writeList writes each child DirectoryModel through its own writeToParcel, so the tree is
        // written depth-first.
        dest.writeList(items);
    }
}
