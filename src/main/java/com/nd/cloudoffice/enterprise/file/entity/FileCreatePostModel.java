/*
 * Mutable request holder with a directory name, an integer order and a parent directory number,
 * built empty and filled through setters. It mirrors the dirName, ord and parDirNo fields of
 * DirectoryModel without the ids or timestamps.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class FileCreatePostModel {
    private String dirName;
    private int ord;
    private long parDirNo;

    public FileCreatePostModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getDirName() {
        return dirName;
    }

    public int getOrd() {
        return ord;
    }

    public long getParDirNo() {
        return parDirNo;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public void setParDirNo(long parDirNo) {
        this.parDirNo = parDirNo;
    }
}
