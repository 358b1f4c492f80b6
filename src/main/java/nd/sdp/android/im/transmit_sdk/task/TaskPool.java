/*
 * Holds live task objects by task id in a single process-wide map, so a builder can return a task
 * that already exists instead of a duplicate. Unlike TaskInfoPool, addTask overwrites whatever
 * task was stored for the id, so the last added task wins.
 */
package nd.sdp.android.im.transmit_sdk.task;

import android.util.Log;

import com.nd.sdp.android.unclemock.annotations.Key;
import com.nd.sdp.android.unclemock.annotations.TestContainer;
import com.nd.sdp.android.unclemock.annotations.Value;
import com.nd.sdp.android.unclemock.annotations.defaultValue.DefaultValue;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

/**
 * 任务对象的缓存池，避免重复创建和提升效率
 */
@SuppressWarnings("unchecked")
public enum TaskPool {
    INSTANCE;

    @DefaultValue(value = "new ConcurrentHashMap()")
    private final ConcurrentHashMap<String, IAsyncTask> mCachedTransmitTask = new ConcurrentHashMap<>();

    TaskPool() {
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 清空任务池
     */
    @TestContainer(action = TestContainer.TestAction.CLEAR, field = "mCachedTransmitTask")
    public void clear(){
        mCachedTransmitTask.clear();
    }

    /**
     * 获取任务对象
     *
     * @param taskId 任务ID
     * @param <T>    任务类型
     * @return 任务对象
     */
    @TestContainer(action = TestContainer.TestAction.GET, field = "mCachedTransmitTask")
    public <T extends IAsyncTask> T getTask(String taskId) {
        // The log line is written before the null check, so it also appears for a null id.
        Log.d("FILE_TRANSMIT", "get task:" + taskId);
        // A null id returns null because ConcurrentHashMap rejects null keys. The cast is
        // unchecked and can fail at the caller if the stored task is of another type.
        return taskId != null ? (T) mCachedTransmitTask.get(taskId) : null;
    }

    /**
     * 放入Hashmap
     *
     * @param taskId 任务ID
     * @param task   任务对象
     */
    @TestContainer(field = "mCachedTransmitTask")
    public <T extends IAsyncTask> void addTask(@Key String taskId, @Value T task) {
        Log.d("FILE_TRANSMIT", "add task:" + taskId);
        if(taskId != null && task != null){
            // put replaces any existing task for the id. Null ids or tasks are dropped because the
            // map cannot hold nulls.
            mCachedTransmitTask.put(taskId, task);
        }
    }

    /**
     * 从Hashmap中删除
     *
     * @param taskId 任务ID
     */
    @TestContainer(action = TestContainer.TestAction.REMOVE, field = "mCachedTransmitTask")
    public void removeTask(String taskId) {

        if (taskId != null) {
            // Removing an absent id does nothing, and a later getTask for it returns null.
            mCachedTransmitTask.remove(taskId);
        }
    }

}
