/*
 * Models one upload or download as a record of the remote dentry id, local and remote paths, total
 * and transferred byte counts, and the type and state codes defined here. A TransmitDentry made
 * through the nested builder gets a transmit id derived from the dentry id, local path and type,
 * so the same file moved in the same direction maps to the same id. The no-arg constructor gives a
 * random id instead. Equality compares only the transmit id, which is the key used by the transfer
 * list in Transmit and by the table_transmit rows.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.bean;

import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.common.util.CommonUtil;

import java.security.MessageDigest;
import java.util.UUID;

public class TransmitDentry {

    /**
     * Type codes, stored as they are in the type column.
     */
    public static final int TRANSMIT_TYPE_DOWNLOAD = 0;
    public static final int TRANSMIT_TYPE_UPLOAD = 1;

    /**
     * State codes; a new transfer is built as TRANSMITING, and Transmit drops its transmiter on
     * SUCCESS or FAILD.
     */
    public static final int TRANSMIT_STATE_TRANSMITING = 0;
    public static final int TRANSMIT_STATE_PAUSE = 1;
    public static final int TRANSMIT_STATE_SUCCESS = 2;
    public static final int TRANSMIT_STATE_FAILD = 3;


    private String transmitId;

    private UUID dentryId;

    private String remotePath;

    private String localPath;

    private long size;

    private long transmitSize;

    private int type;

    private int state;

    private long createTime;

    public TransmitDentry() {
        // A random id and the current time are only defaults; the builder overwrites both, and
        // rows read back from the database replace them through the setters.
        transmitId = UUID.randomUUID().toString();
        createTime = System.currentTimeMillis();
    }

    /**
     * 传输ID，唯一标识每一个传输，当有多个文件端同时传输时,通过此ID做处理
     */
    public String getTransmitId() {
        return transmitId;
    }

    public void setTransmitId(String mId) {
        transmitId = mId;
    }

    /**
     * 关联的网盘目录项ID
     */
    public UUID getDentryId() {
        return dentryId;
    }

    public void setDentryId(UUID mDentryId) {
        dentryId = mDentryId;
    }

    /**
     * 传输文件的远端网盘目录
     */
    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String mRemotePath) {
        remotePath = mRemotePath;
    }

    /**
     * 传输文件的本地路径
     */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String mLocalPath) {
        localPath = mLocalPath;
    }

    /**
     * 传输文件的大小
     */
    public long getSize() {
        return size;
    }

    public void setSize(long mSize) {
        size = mSize;
    }

    /**
     * 已经传输的文件数据大小
     */
    public long getTransmitSize() {
        return transmitSize;
    }

    public void setTransmitSize(long mTransmitSize) {
        transmitSize = mTransmitSize;
    }

    /**
     * 传输类型，下载或上传
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 当前文件的传输状态
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long mCreateTime) {
        createTime = mCreateTime;
    }

    /**
     * These public fields are not written by TransmitDbOperator and not copied by the builder, so
     * their values live only in this object.
     */
    public long mLastTransmitSize;
    public long mLastTransmitTime;
    /**
     * Two dentries are equal only when their transmit ids match, whatever their paths, sizes or
     * state.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEquals = false;
        if (o != null && o instanceof TransmitDentry) {
            TransmitDentry nd = (TransmitDentry) o;
            isEquals = nd.getTransmitId().equals(this.transmitId);
        }
        return isEquals;
    }

    /**
     * Collects fields and produces a TransmitDentry in builder(); the transmit id and create time
     * start empty and zero here so that builder() can fill them.
     */
    public static class TransmitDentryBuilder {

        private String transmitId;

        private UUID dentryId;

        private String remotePath;

        private String localPath;

        private long size;

        private long transmitSize;

        private int type;

        private int state;

        private long createTime;

        public void setTransmitId(String mId) {
            transmitId = mId;
        }

        public void setDentryId(UUID mDentryId) {
            dentryId = mDentryId;
        }

        public void setRemotePath(String mRemotePath) {
            remotePath = mRemotePath;
        }

        public void setLocalPath(String mLocalPath) {
            localPath = mLocalPath;
        }

        public void setSize(long mSize) {
            size = mSize;
        }

        public void setTransmitSize(long mTransmitSize) {
            transmitSize = mTransmitSize;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setCreateTime(long mCreateTime) {
            createTime = mCreateTime;
        }

        public TransmitDentry builder() {

            // With no id set, the id is the MD5 hex of "<dentryId>_<localPath>_<type>".
            // Downloading the same dentry to the same path again therefore gives the same id, and
            // updateOrSave rewrites that row instead of adding one. dentryId must not be null
            // here.
            if (TextUtils.isEmpty(transmitId)) {
                transmitId = dentryId.toString() + "_" + localPath + "_" + type;
                try
                {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    byte[] byteArray = messageDigest.digest(transmitId.getBytes());
                    transmitId = CommonUtil.byteArrayToHexString(byteArray);
                } catch (Exception e) {
                    transmitId = dentryId.toString() + "_" + localPath + "_" + type;
                    e.printStackTrace();
                }
            }
            // Zero means unset, so the current time is filled in.
            if (createTime == 0) {
                createTime = System.currentTimeMillis();
            }

            TransmitDentry dentry = new TransmitDentry();
            dentry.setDentryId(dentryId);
            dentry.setRemotePath(remotePath);
            dentry.setLocalPath(localPath);
            dentry.setState(state);
            dentry.setSize(size);
            dentry.setTransmitSize(transmitSize);
            dentry.setType(type);
            dentry.setTransmitId(transmitId);
            dentry.setCreateTime(createTime);
            return dentry;
        }
    }
}
