/*
 * Holds a directory number and directory name as a mutable pair, filled either through the
 * two-argument constructor or through the setters after the empty constructor.
 */
package com.nd.cloudoffice.enterprise.file.even.model;

import com.nd.sdp.imapp.fix.Hack;

public class CopyAndMoveEvent {
    private long dirNo;
    private String dirName;

    public CopyAndMoveEvent(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * dirNO is stored as dirNo; the empty constructor leaves dirNo at 0 and dirName null.
     */
    public CopyAndMoveEvent(long dirNO, String dirName) {
        this.dirNo = dirNO;
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }

    public long getDirNo() {
        return dirNo;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setDirNo(long dirNo) {
        this.dirNo = dirNo;
    }
}
