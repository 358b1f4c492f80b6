/*
 * Describes one voice attachment. fastjson maps the annotated accessors to keys of the same names.
 * The file accessors are excluded from JSON in both directions, and transient also keeps file out
 * of Java serialization. localPath has no JSONField, so fastjson treats it as an ordinary property
 * under its own name.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

/**
 * A voice note or recording of a communication record: the uploaded file (spath), its name, size
 * text and length in milliseconds (time; width is the length the player bar shows). localPath and
 * file are the recording on this device, kept until it is uploaded.
 */
public class ChatRecordVoice implements Serializable {
    private String sext;
    private String sname;
    private String spath;
    private String ssize;
    private String type;
    /**
     * Length in milliseconds, as a long; it stays 0 until set.
     */
    private long time;
    private long width;
    private String localPath;
    /**
     * Transient, so a copy made by Java serialization arrives with file null and keeps only
     * localPath.
     */
    private transient File file;

    @JSONField(name = "sext")
    public String getSext() {
        return sext;
    }

    @JSONField(name = "sext")
    public void setSext(String sext) {
        this.sext = sext;
    }

    @JSONField(name = "sname")
    public String getSname() {
        return sname;
    }

    @JSONField(name = "sname")
    public void setSname(String sname) {
        this.sname = sname;
    }

    @JSONField(name = "spath")
    public String getSpath() {
        return spath;
    }

    @JSONField(name = "spath")
    public void setSpath(String spath) {
        this.spath = spath;
    }

    @JSONField(name = "ssize")
    public String getSsize() {
        return ssize;
    }

    @JSONField(name = "ssize")
    public void setSsize(String ssize) {
        this.ssize = ssize;
    }

    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.type = type;
    }

    @JSONField(name = "time")
    public long getTime() {
        return time;
    }

    @JSONField(name = "time")
    public void setTime(long time) {
        this.time = time;
    }

    @JSONField(name = "width")
    public long getWidth() {
        return width;
    }

    @JSONField(name = "width")
    public void setWidth(long width) {
        this.width = width;
    }

    /**
     * Without an annotation, fastjson uses the property name localPath, so this device path
     * travels with the JSON.
     */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Excluded from JSON both ways, so a parsed reply always has file null until setFile is
     * called.
     */
    @JSONField(serialize = false, deserialize = false)
    public File getFile() {
        return file;
    }

    /**
     * Setting the file does not change localPath; the two are kept separately.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setFile(File file) {
        this.file = file;
    }
}
