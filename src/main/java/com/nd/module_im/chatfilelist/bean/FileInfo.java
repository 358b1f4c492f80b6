/*
 * Holds one row of a chat's file list. The row is filled from a stored file or, for an upload,
 * from the local file, and the list screen and presenter read and change its type, state and path
 * as a transfer moves. Its defaults make a bare row a stored file whose download has not started.
 */
package com.nd.module_im.chatfilelist.bean;

/** A row of a chat's file list: a file on the server or one being uploaded, and its transfer. */
public class FileInfo {
    /**
     * The stored file's id, which the presenter's delete passes on to find the file; rows made for
     * uploads leave it unset.
     */
    private String dentryId;
    private String fileName;
    private String filePath;
    private String md5;
    private String mime;
    private long size;
    /**
     * Boxed so a row can lack a time; the shown time treats null, and values at or below zero, as
     * none and gives an empty string.
     */
    private Long time;
    /**
     * Set to 0 when the stored file carries no uploader id.
     */
    private long ownUid;
    /**
     * A row built without setters counts as a stored file to download, with its transfer not
     * started.
     */
    private FileType type = FileType.DOWNLOAD;
    private FileState state = FileState.TRANSMIT_UNSTART;
    private long mTransmitSize;

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The file on the device (downloaded or being uploaded), or null. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** When the file was stored (ms). */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /** Who uploaded it. */
    public long getOwnUid() {
        return ownUid;
    }

    public void setOwnUid(long ownUid) {
        this.ownUid = ownUid;
    }

    public FileType getType() {
        return type;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public FileState getState() {
        return state;
    }

    public void setState(FileState state) {
        this.state = state;
    }

    public long getmTransmitSize() {
        return mTransmitSize;
    }

    public void setmTransmitSize(long transmitSize) {
        this.mTransmitSize = transmitSize;
    }
}
