/*
 * Caches one transmit-info object per task id in a single process-wide map, so repeated lookups
 * for the same task share one object. getTransmitInfo checks the map first. On a miss it loads the
 * stored TaskInfo through QueryHelper, builds an info object of the matching type, initialises it
 * from the stored record and caches it. Entries are never replaced: both insert paths keep
 * whichever object was stored first, and only removeTransmitInfo or clear drop entries. The two
 * getTransmitInfos overloads query by tag and neither read nor fill the map.
 */
package nd.sdp.android.im.transmit_sdk.task;

import android.support.annotation.Nullable;

import com.nd.sdp.android.unclemock.annotations.Else;
import com.nd.sdp.android.unclemock.annotations.ElseIf;
import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.Key;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.TestContainer;
import com.nd.sdp.android.unclemock.annotations.Value;
import com.nd.sdp.android.unclemock.annotations.Var;
import com.nd.sdp.android.unclemock.annotations.defaultValue.DefaultValue;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.bean.TaskInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.transmit_sdk.common.TransmitSdkTool;
import nd.sdp.android.im.transmit_sdk.query.QueryHelper;
import nd.sdp.android.im.transmit_sdk.task.impl.data.TransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;

/**
 * transmitInfo对象的缓存池，避免重复创建和提升效率
 */
@SuppressWarnings("unchecked")
public enum TaskInfoPool {
    /**
     * The single enum constant makes the pool a JVM-wide singleton, and class initialisation
     * creates the map exactly once.
     */
    INSTANCE;

    /**
     * 任务的ID->任务的transmitInfo对象
     */
    @DefaultValue(
            value="new ConcurrentHashMap<>()"
    )
    private final ConcurrentHashMap<String,ITransmitTaskInfo> mCachedTransmitInfo = new ConcurrentHashMap<>();

    TaskInfoPool() {
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 清空任务池
     */
    @TestContainer(action = TestContainer.TestAction.CLEAR, field = "mCachedTransmitInfo")
    public void clear(){
        mCachedTransmitInfo.clear();
    }

    /**
     * 获取任务的transmitInfo对象
     *
     * @param taskId 任务ID
     * @param <T>    TransmitInfo
     * @return 任务的transmitInfo对象
     */
    @Var(
            cls = {ITransmitTaskInfo.class, TaskInfo.class, TransmitTaskInfo.class},
            value = {
                    "fromCache = getTransmitInfoFromCache(taskId)",
                    "taskInfo = QueryHelper.getTaskInfo(taskId)",
                    "info = TransmitTaskInfo.createByType(taskInfo.getTaskType())"
            }
    )
    @Return(
            IF = @If(condition = "fromCache != null", value = "fromCache"),
            ELSE_IF = @ElseIf(condition = "taskInfo != null", value = "info"),
            ELSE = @Else(value = "null")
    )
    public <T extends ITransmitTaskInfo> T getTransmitInfo(String taskId) {
        // getTransmitInfoFromCache already returns null for a null id, so a null id skips the map
        // and goes straight to the query.
        ITransmitTaskInfo info = getTransmitInfoFromCache(taskId);

        // A cache hit returns at once without touching storage, so the cached object may differ
        // from the current stored record.
        if (info == null) {
            // A null result means no stored task has this id, and the method then returns null
            // without caching anything.
            TaskInfo taskInfo = QueryHelper.getTaskInfo(taskId);

            if(taskInfo != null) {
                // createByType chooses the concrete class from the stored task type. The cast on
                // the next line assumes that class is a TransmitTaskInfo, because only then can
                // initFromTaskInfo copy the stored fields into it.
                info = TransmitTaskInfo.createByType(taskInfo.getTaskType());

                ((TransmitTaskInfo) info).initFromTaskInfo(taskInfo);

                // Like putTransmitInfo, this keeps any entry stored for the id in the meantime
                // and returns that entry instead.
                ITransmitTaskInfo existing = mCachedTransmitInfo.putIfAbsent(taskId, info);
                if (existing != null) {
                    info = existing;
                }
            }
        }

        // The cast is unchecked, so a caller that asks for a subtype the stored object does not
        // have gets a ClassCastException where it uses the result, not here.
        return (T) info;
    }

    /**
     * 通过taskId从缓存中获取TransmitInfo
     * @param taskId taskId
     * @param <T> transmitInfo的子类
     * @return TransmitInfo
     */
    @TestContainer(action = TestContainer.TestAction.GET, field = "mCachedTransmitInfo")
    @Nullable
    public <T extends ITransmitTaskInfo> T getTransmitInfoFromCache(String taskId) {

        // The guard matters because ConcurrentHashMap rejects null keys. For example,
        // getTransmitInfoFromCache(null) yields null instead of throwing NullPointerException.
        return taskId != null ? (T) mCachedTransmitInfo.get(taskId) : null;
    }

    /**
     * 通过TaskTag获取所有任务的TransmitInfo
     *
     * @param tag 分组Tag
     * @return 所有任务的TransmitInfo
     */
    @Return(
            value = "TransmitSdkTool.translate(infos)"
    )
    @Var(
            value = {"infos = QueryHelper.getTaskInfos(tag)"}
    )
    public List<ITransmitTaskInfo> getTransmitInfos(String tag) {
        // The result is built fresh from storage on every call, so these objects are not the ones
        // held in mCachedTransmitInfo.
        List<TaskInfo> infos = QueryHelper.getTaskInfos(tag);
        return TransmitSdkTool.translate(infos);
    }

    /**
     * 通过TaskTag,传输状态和任务类型获取所有任务的TransmitInfo
     *
     * @param tag      tag
     * @param status   传输状态
     * @param taskType 任务类型
     * @return 所有任务的TransmitInfo
     */
    @Return(
            value = "TransmitSdkTool.translate(infos)"
    )
    @Var(
            value = {"infos = QueryHelper.getTaskInfos(tag, status, taskType)"}
    )
    public List<ITransmitTaskInfo> getTransmitInfos(String tag, int status, int taskType) {
        // Works like the tag-only overload but narrows the query by transmit status and task type.
        List<TaskInfo> infos = QueryHelper.getTaskInfos(tag, status, taskType);
        return TransmitSdkTool.translate(infos);
    }

    /**
     * 放入Hashmap
     *  @param taskId    任务ID
     * @param info 任务信息
     */
    @TestContainer(field = "mCachedTransmitInfo", replaceWhenExist = TestContainer.ActionWhenExist.KEEP)
    public void putTransmitInfo(@Key String taskId, @Value ITransmitTaskInfo info) {

        // ConcurrentHashMap throws on a null key or value, so calls with a null id or null info
        // are silently ignored.
        if (taskId != null && info != null) {
            // The first object stored for an id wins. A later call with a different object for the
            // same id leaves the old entry in place.
            mCachedTransmitInfo.putIfAbsent(taskId, info);
        }
    }

    /**
     * 从Hashmap中删除
     *  @param taskId    任务ID
     */
    @TestContainer(action = TestContainer.TestAction.REMOVE, field = "mCachedTransmitInfo")
    public void removeTransmitInfo(String taskId) {

        if (taskId != null) {
            // Removing an id that is absent is a no-op. The next getTransmitInfo for that id
            // rebuilds the entry from storage.
            mCachedTransmitInfo.remove(taskId);
        }
    }

}
