/*
 * Holds the in-memory state of one upload or download transfer and builds it from stored records.
 * transfer() turns a TaskRecord into a TaskInfo, and initFromTaskInfo() copies a TaskInfo into
 * this object and registers it in TaskInfoPool under its task id. createByType() picks the
 * concrete subclass from the numeric task type. A lock flag freezes the transmit status while the
 * other setters stay free. Identity rests on the task id alone, so the id must be set before
 * instances are compared, hashed or pooled.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.data;

import com.nd.sdp.android.unclemock.annotations.Else;
import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.Setter;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.android.unclemock.annotations.TestEqual;
import com.nd.sdp.android.unclemock.annotations.Var;
import com.nd.sdp.android.unclemock.annotations.Verifies;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.TaskInfoPool;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;

/**
 * 任务传输信息
 *
 * @param <T> 数据类型
 */
public abstract class TransmitTaskInfo<T> implements ITransmitTaskInfo<T> {

    @Var("taskInfo = new TaskInfo()")
    @Return(simpleVerifies = "taskInfo.setTaskId(taskRecord.getTaskId()),taskInfo.setServiceName(taskRecord.getServiceName()),taskInfo.setTaskType(taskRecord.getTaskType())", value = "taskInfo")
    public static TaskInfo transfer(TaskRecord taskRecord) {
        TaskInfo taskInfo = null;
        if (taskRecord != null) {
            taskInfo = new TaskInfo();
            taskInfo.setTaskId(taskRecord.getTaskId());
            taskInfo.setTaskType(taskRecord.getTaskType());
            taskInfo.setServiceName(taskRecord.getServiceName());
            taskInfo.setDentryId(taskRecord.getDentryId());
            taskInfo.setRemotePath(taskRecord.getRemotePath());
            taskInfo.setLocalFilePath(taskRecord.getLocalFilePath());
            taskInfo.setLocalTmpFilePath(taskRecord.getLocalTmpFilePath());
            taskInfo.setSignType(taskRecord.getSignType());
            taskInfo.setSign(taskRecord.getSign());
            taskInfo.setTotalLength(taskRecord.getTotalLength());
            taskInfo.setProcessedLength(taskRecord.getProcessedLength());
            taskInfo.setThumbSize(taskRecord.getThumbSize());
            taskInfo.setTag(taskRecord.getTag());
            taskInfo.setStatus(taskRecord.getStatus());
            taskInfo.setAuthType(taskRecord.getAuthType());
            taskInfo.setErrorInfo(taskRecord.getErrorInfo());
            taskInfo.setLastModify(taskRecord.getLastModify());
        }
        return taskInfo;
    }

    /**
     * Payload of the transfer, whose type each subclass fixes: File for downloads, Dentry for
     * uploads.
     */
    private T mData;
    /**
     * Protected so subclasses can read it directly; DownloadTaskInfo derives its download address
     * from it.
     */
    protected String mTaskId;
    private String mDentryId;
    private TransmitStatus mTransmitStatus;
    private Exception mError;
    private long mProgress;
    private long mTotal;
    /**
     * Numeric task type, compared against TransmitType values in createByType.
     */
    private int mType;
    private String mTag;
    private String mLocalPath;
    private long mLastUpdateTime;
    private float mSpeed;
    private String mMd5;
    /**
     * While true, setTransmitStatus ignores new values; it starts false.
     */
    private boolean mLock = false;

    public TransmitTaskInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SimpleSetter(value = {"mData"})
    public void setData(T data) {
        mData = data;
    }

    @SimpleSetter(value = {"mTaskId"})
    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    @SimpleSetter(value = {"mDentryId"})
    public void setDentryId(String dentryId) {
        mDentryId = dentryId;
    }

    @Setter(to = "mTransmitStatus", IF = @If(condition = "!mLock", value = "transmitStatus"), ELSE = @Else("UNCLE_MOCK_DEFAULT"))
    public void setTransmitStatus(TransmitStatus transmitStatus) {
        if (!mLock) {
            mTransmitStatus = transmitStatus;
        }
    }

    /**
     * 锁定后setTransmitStatus不再修改状态
     */
    @Setter(from = "true", to = "mLock")
    public void setLock() {
        mLock = true;
    }

    /**
     * 见setLock
     */
    @Setter(from = "false", to = "mLock")
    public void unlock() {
        mLock = false;
    }

    @SimpleSetter(value = {"mError"})
    public void setError(Exception error) {
        mError = error;
    }

    @SimpleSetter(value = {"mProgress"})
    public void setProgress(long progress) {
        mProgress = progress;
    }

    @SimpleSetter(value = {"mTotal"})
    public void setTotal(long total) {
        mTotal = total;
    }

    @SimpleSetter(value = {"mSpeed"})
    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    /**
     * 设置任务类型
     *
     * @param type 任务类型 见TransmitType
     */
    @SimpleSetter(value = {"mType"})
    public void setType(int type) {
        mType = type;
    }

    @SimpleSetter(value = {"mTag"})
    public void setTag(String tag) {
        mTag = tag;
    }

    @SimpleSetter(value = {"mLocalPath"})
    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    @SimpleSetter(value = {"mLastUpdateTime"})
    public void setLastUpdateTime(long lastUpdateTime) {
        mLastUpdateTime = lastUpdateTime;
    }

    @SimpleSetter(value = {"mMd5"})
    public void setMd5(String md5) {
        mMd5 = md5;
    }

    @Verifies(
            IF = @If(condition = "taskInfo != null",
                    simpleVerifies = {
                            "setTaskId(taskInfo.getTaskId())",
                            "setDentryId(taskInfo.getDentryId())",
                            "setTransmitStatus(TransmitStatus.getStatus(taskInfo.getStatus()))",
                            "setError(new Exception(taskInfo.getErrorInfo()))",
                            "setProgress(taskInfo.getProcessedLength())",
                            "setTotal(taskInfo.getTotalLength())",
                            "setType(taskInfo.getTaskType())",
                            "setTag(taskInfo.getTag())",
                            "setLocalPath(taskInfo.getLocalFilePath())",
                            "setLastUpdateTime(taskInfo.getLastModify())",
                            "setMd5(taskInfo.getSign())"})
    )

    public void initFromTaskInfo(TaskInfo taskInfo) {
        // A null TaskInfo leaves this object untouched and unregistered.
        if (taskInfo != null) {
            setTaskId(taskInfo.getTaskId());
            setDentryId(taskInfo.getDentryId());
            // This passes through the lock check like any other status update, so a locked object
            // keeps its current status.
            setTransmitStatus(TransmitStatus.getStatus(taskInfo.getStatus()));
            // A new Exception is built even when the stored error info is empty or null, so
            // getError returns non-null after this call.
            setError(new Exception(taskInfo.getErrorInfo()));
            setProgress(taskInfo.getProcessedLength());
            setTotal(taskInfo.getTotalLength());
            setType(taskInfo.getTaskType());
            setTag(taskInfo.getTag());
            setLocalPath(taskInfo.getLocalFilePath());
            setLastUpdateTime(taskInfo.getLastModify());
            setMd5(taskInfo.getSign());
            // Runs after all the copies, so the pool receives this object already filled in. Data,
            // speed and the lock flag are not taken from the TaskInfo.
            TaskInfoPool.INSTANCE.putTransmitInfo(
                    taskInfo.getTaskId(),
                    this);
        }
    }

    @Override
    @TestEqual(nonNullFields = {"mTaskId"})
    public boolean equals(Object o) {
        boolean eq = false;
        if (o != null) {
            if (this == o) {
                eq = true;
            } else if (o.getClass() == getClass()) {
                TransmitTaskInfo that = (TransmitTaskInfo) o;
                eq = mTaskId.equals(that.mTaskId);
            }
        }
        return eq;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing the task id alone. The id must be non-null and should not
        // change while the object is in a hash-based collection.
        return mTaskId.hashCode();
    }

    @Return(
            IF = @If(condition = "taskType == 1", value = "new UploadTaskInfo()",
                    simpleVerifies = "new UploadTaskInfo().setType(taskType)"),
            ELSE = @Else(value = "new DownloadTaskInfo()",
                    simpleVerifies = "new DownloadTaskInfo().setType(taskType)")
    )
    public static <T extends ITransmitTaskInfo> T createByType(int taskType) {
        TransmitTaskInfo transmitTaskInfo;
        if (taskType == TransmitType.UPLOAD.getValue()) {
            transmitTaskInfo = new UploadTaskInfo();
        } else {
            transmitTaskInfo = new DownloadTaskInfo();
        }
        transmitTaskInfo.setType(taskType);
        return (T) transmitTaskInfo;
    }

    @Return(value = "mData")
    @Override
    public T getData() {
        return mData;
    }

    @Return(value = "mTaskId")
    @Override
    public String getTaskId() {
        return mTaskId;
    }

    @Return(value = "mDentryId")
    @Override
    public String getDentryId() {
        return mDentryId;
    }

    @Return(value = "mTransmitStatus")
    @Override
    public TransmitStatus getTransmitStatus() {
        return mTransmitStatus;
    }

    @Return(value = "mError")
    @Override
    public Exception getError() {
        return mError;
    }

    @Return(value = "mProgress")
    @Override
    public long getProgress() {
        return mProgress;
    }

    @Return(value = "mTotal")
    @Override
    public long getTotal() {
        return mTotal;
    }

    @Return(value = "mSpeed")
    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Return(value = "mType")
    @Override
    public int getType() {
        return mType;
    }

    @Return(value = "mTag")
    @Override
    public String getTag() {
        return mTag;
    }

    @Return(value = "mLocalPath")
    @Override
    public String getLocalPath() {
        return mLocalPath;
    }

    @Return(value = "mLastUpdateTime")
    @Override
    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    @Return(value = "mMd5")
    @Override
    public String getMd5() {
        return mMd5;
    }

}
