/*
 * Turns stored task records into live transfer tasks and into the SDK's task-info objects.
 * `getTaskFromTaskInfo` first looks up a running task in the shared `TaskPool` by task id. If none
 * is found, `buildTask` rebuilds the task through `TransmitManager` from the record's fields and
 * registers it in the pool. `queryByMd5` returns a stored record for a hash only when the local
 * file still exists and still has that hash. `translate` converts a list of records one by one.
 */
package nd.sdp.android.im.transmit_sdk.common;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.unclemock.annotations.Else;
import com.nd.sdp.android.unclemock.annotations.ElseIf;
import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.Var;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.common.enumConst.FileScope;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.TaskPool;
import nd.sdp.android.im.transmit_sdk.task.impl.data.TransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.impl.task.AbstractAsyncTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ICommonTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.IUploadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

/**
 * 部分工具类
 */
public class TransmitSdkTool {
    /**
     * The condition unboxes to false, so the body never executes; the constructor has no other
     * effect.
     */
    public TransmitSdkTool() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Return(
            IF = @If(condition = "info == null"
                    ,value = "null")
            ,ELSE_IF = @ElseIf(condition = "TaskPool.INSTANCE.getTask(info.getTaskId()) != null",
            value = "TaskPool.INSTANCE.getTask(info.getTaskId())")
    )
    public static IAsyncTask<ITransmitTaskInfo> getTaskFromTaskInfo(TaskInfo info){
        // A null info returns null before the pool is touched.
        if(info == null){
            return null;
        }else{
            IAsyncTask<ITransmitTaskInfo> task = TaskPool.INSTANCE.getTask(info.getTaskId());
            // `buildTask` registers the new task in `TaskPool` under the same task id. A later
            // call with the same id therefore returns that instance instead of building another
            // one.
            return task != null ? task : buildTask(info);
        }
    }

    /**
     * 根据TaskInfo构建一个任务
     *
     * @param info 待构建的info
     *
     * @return 构建好的任务
     */
    @NonNull
    private static IAsyncTask<ITransmitTaskInfo> buildTask(TaskInfo info) {
        ICommonTaskBuilder builder;
        String localFilePath;
        String remotePath;
        // Any type that `TransmitType.getType` does not map to UPLOAD goes to the download branch.
        if (TransmitType.getType(info.getTaskType()) == TransmitType.UPLOAD) {
            FileScope scope = FileScope.getScope(info.getScope());
            IUploadTaskBuilder uploadBuilder = TransmitManager.taskBuilder(info.getServiceName()).forUpload();
            builder = uploadBuilder;
            // Only the PUBLIC scope changes the builder. The result of `setPublic` is cast back to
            // `ICommonTaskBuilder` so that the chain below runs on it.
            if (scope == FileScope.PUBLIC) {
                builder = (ICommonTaskBuilder) uploadBuilder.setPublic();
            }
            remotePath = info.getRemotePath();
            localFilePath = info.getLocalFilePath();
        } else {
            builder = TransmitManager.taskBuilder(info.getServiceName()).forDownload();
            // The two paths are crossed for downloads: `toPath` gets the record's local file path
            // and `fromPath` gets its remote path. For uploads `toPath` gets the remote path and
            // `fromPath` the local one.
            remotePath = info.getLocalFilePath();
            localFilePath = info.getRemotePath();
        }
        IAsyncTask<ITransmitTaskInfo> task =
                (IAsyncTask<ITransmitTaskInfo>) builder.quickTransmitBy(info.getSign())
                       .toPath(remotePath)
                       .fromPath(localFilePath)
                       .groupBy(info.getTag()).build();
        ((AbstractAsyncTask)task).setStatus(TransmitStatus.getStatus(info.getStatus()));
        // Registering under the record's task id is what lets `getTaskFromTaskInfo` find this task
        // again.
        TaskPool.INSTANCE.addTask(info.getTaskId(), task);
        return task;
    }

    @Return(
            IF = @If(condition = "!TextUtils.isEmpty(md5) &&  record != null && new File(record.getLocalFilePath()).exists() && Md5.getFileMD5(new File(record.getLocalFilePath())).equals(md5)"
                    ,value = "TransmitTaskInfo.transfer(record)"
                    , isMatchAllCase = false)
            ,ELSE = @Else("null")
    )
    @Var("record = TaskOrmDao.queryByMd5(md5)")
    public static TaskInfo queryByMd5(String  md5) {
        // An empty or null hash returns null without a database query.
        if (!TextUtils.isEmpty(md5)) {
            TaskRecord record = TaskOrmDao.queryByMd5(md5);
            if (record != null) {
                File file = new File(record.getLocalFilePath());
                // The file's MD5 is recomputed from its content and compared with `String.equals`.
                // That comparison is case-sensitive, so the stored hash must match in letter case
                // too. A missing or changed file gives null.
                if (file.exists() && Md5.getFileMD5(file).equals(md5)){
                    return TransmitTaskInfo.transfer(record);
                }
            }
        }
        return null;
    }

    /**
     * 将TaskInfo列表转换为 transmit_sdk使用的TransmitTaskInfo
     *  @param records 待转换的TaskInfo列表
     *
     */
    @NonNull
    public static List<ITransmitTaskInfo> translate(List<TaskInfo> records) {
        // A null input list yields an empty list, never null.
        List<ITransmitTaskInfo> transmitTaskInfos = new ArrayList<>();
        if (records != null) {
            for (TaskInfo record : records) {
                // `createByType` picks the concrete info type from the record's task type, and
                // `initFromTaskInfo` copies the record's fields into it. A null element in the
                // list throws NullPointerException here.
                TransmitTaskInfo transmitTaskInfo = (TransmitTaskInfo) TransmitTaskInfo.createByType(record.getTaskType());
                transmitTaskInfo.initFromTaskInfo(record);
                transmitTaskInfos.add(transmitTaskInfo);
            }
        }
        return transmitTaskInfos;
    }
}
