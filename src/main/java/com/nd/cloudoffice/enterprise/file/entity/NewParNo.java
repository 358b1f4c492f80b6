/*
 * Holds a folder id together with an int sort mode and an int file type, as a plain bean with no
 * validation; after the default constructor every field reads 0 until set.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class NewParNo {
    /**
     * 文件夹id
     */
    private long dirNo;
    /**
     * 文件排序方式
     */
    private int ord;
    /**
     * 文件类型
     */
    private int type;

    public NewParNo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getDirNo() {
        return dirNo;
    }

    public int getOrd() {
        return ord;
    }

    public int getType() {
        return type;
    }

    public void setDirNo(long dirNo) {
        this.dirNo = dirNo;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public void setType(int type) {
        this.type = type;
    }
}
