/*
 * Mutable request holder with a long id and two integer codes, type and fileType, built empty and
 * filled through setters. The class only stores and returns the values.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class FileCopyPostModel {
    private long id;
    private int type;
    private int fileType;

    public FileCopyPostModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getFileType() {
        return fileType;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
