/*
 * Collects conditions for a batch lookup of transfer tasks and turns them into lazy Observables
 * that each emit one filtered list and then complete. Tag, status and type are handed to the
 * lookup itself. Dentry id and local path are applied afterwards as exact-match filters on each
 * returned entry. queryInfo reads task info from TaskInfoPool, while queryTask reads CSClient
 * entries and wraps each match as an async task. Every setter returns this, so conditions chain in
 * any order before either query call.
 */
package nd.sdp.android.im.transmit_sdk.query.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.Setter;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.android.unclemock.annotations.defaultValue.DefaultValue;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.bean.TaskInfo;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.transmit_sdk.common.TransmitSdkTool;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.query.interfaces.IBatchQueryBuilder;
import nd.sdp.android.im.transmit_sdk.task.TaskInfoPool;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

import rx.Observable;
import rx.Subscriber;

/**
 * {@link IBatchQueryBuilder}的实现类
 */
public class BatchQueryBuilder implements IBatchQueryBuilder<ITransmitTaskInfo> {
    /**
     * -1 means no type filter, since type codes start at 1.
     */
    @DefaultValue("-1")
    private int mType = -1;
    private String mTag;
    /**
     * 0 means no status filter, since status codes start at 1.
     */
    @DefaultValue("0")
    private int mStatus = 0;
    /**
     * Used only as a filter on entries after the lookup; it is never passed to the pool or
     * CSClient.
     */
    private String mDentryId;
    private String mLocalPath;

    public BatchQueryBuilder() {
        // 永不执行，仅保留对Hack的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @SimpleSetter("mDentryId")
    @Return("this")
    public IBatchQueryBuilder<ITransmitTaskInfo> andDentryId(String attachDentryId) {
        mDentryId = attachDentryId;
        return this;
    }

    @Override
    @SimpleSetter("mLocalPath")
    @Return("this")
    public IBatchQueryBuilder<ITransmitTaskInfo> andLocalPath(String localPath) {
        mLocalPath = localPath;
        return this;
    }

    @Override
    @Return("this")
    @Setter(from = "status.getValue()", to = "mStatus")
    public IBatchQueryBuilder<ITransmitTaskInfo> byStatus(TransmitStatus status) {
        // A null status keeps whatever was set before instead of clearing it.
        if (status != null) {
            mStatus = status.getValue();
        }
        return this;
    }
    @Override
    @SimpleSetter("mTag")
    @Return("this")
    public IBatchQueryBuilder<ITransmitTaskInfo> byTag(String tag) {
        mTag = tag;
        return this;
    }

    @Override
    @Return("this")
    @Setter(from = "type.getValue()", to = "mType")
    public IBatchQueryBuilder<ITransmitTaskInfo> byType(TransmitType type) {
        if (type != null) {
            mType = type.getValue();
        }
        return this;
    }

    @Override
    @Return(IF = @If(condition = "TextUtils.isEmpty(mTag) && mType == -1 && mStatus == 0",
            exception = IllegalArgumentException.class))
    public Observable<List<ITransmitTaskInfo>> queryInfo() {
        // At least one of tag, status or type must be set, because dentry id and local path alone
        // do not count. For example, andDentryId("x").queryInfo() throws here at call time, not on
        // subscription.
        if(TextUtils.isEmpty(mTag) && mType == -1 && mStatus == 0) {
            throw new IllegalArgumentException("please set a query condition");
        }
        // Observable.create defers the pool lookup until subscription. Each subscription reruns it
        // and reads the fields as they are at that moment, so setter calls made after queryInfo
        // still change the result.
        return Observable.create(new Observable.OnSubscribe<List<ITransmitTaskInfo>>() {
            {
                // 永不执行，仅保留对Hack的引用
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<ITransmitTaskInfo>> subscriber) {
                // Unset fields are passed as their markers, for example byTag("a") alone sends
                // status 0 and type -1.
                List<ITransmitTaskInfo> transmitInfos = TaskInfoPool.INSTANCE.getTransmitInfos(mTag, mStatus, mType);
                List<ITransmitTaskInfo> result = new ArrayList<>();
                for(ITransmitTaskInfo info : transmitInfos) {
                    if (isValid(info.getDentryId(), info.getLocalPath())) {
                        result.add(info);
                    }
                }
                // Emits exactly one list, possibly empty, then completes.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    @Return(IF = @If(condition = "TextUtils.isEmpty(mTag) && mType == -1 && mStatus == 0",
            exception = IllegalArgumentException.class))
    public Observable<List<IAsyncTask<ITransmitTaskInfo>>> queryTask() {
        // Same condition check as queryInfo, so the two query methods reject the same builders.
        if(TextUtils.isEmpty(mTag) && mType == -1 && mStatus == 0) {
            throw new IllegalArgumentException("please set a query condition");
        }
        return Observable.create(new Observable.OnSubscribe<List<IAsyncTask<ITransmitTaskInfo>>>() {
            {
                // 永不执行，仅保留对Hack的引用
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<IAsyncTask<ITransmitTaskInfo>>> subscriber) {
                subscriber.onNext(getAsyncTasks());
                subscriber.onCompleted();
            }
        });
    }

    @NonNull
    private List<IAsyncTask<ITransmitTaskInfo>> getAsyncTasks() {
        // Unlike queryInfo, this reads from CSClient rather than TaskInfoPool, and builds a new
        // task wrapper for each matching entry.
        List<TaskInfo> taskInfos = CSClient.getTasks(mTag, mStatus, mType);
        List<IAsyncTask<ITransmitTaskInfo>> list = new ArrayList<>();
        for (TaskInfo taskInfo : taskInfos) {
            if (isValid(taskInfo.getDentryId(), taskInfo.getLocalFilePath())) {
                list.add(TransmitSdkTool.getTaskFromTaskInfo(taskInfo));
            }
        }
        return list;
    }

    /**
     * An empty or null filter field matches everything; otherwise the value must be exactly equal.
     * For example, with mDentryId "d1" and no local path, an entry with dentry "d1" passes for any
     * path, while "d2" is dropped.
     */
    private boolean isValid(String dentryId, String localFilePath) {
        return (TextUtils.isEmpty(mDentryId) || mDentryId.equals(dentryId)) &&
                (TextUtils.isEmpty(mLocalPath) || mLocalPath.equals(localFilePath));
    }
}
