/*
 * Static pass-through to CSClient task lookups: by task id, by tag, or by tag narrowed with status
 * and type codes. Nothing is cached or filtered here.
 */
package nd.sdp.android.im.transmit_sdk.query;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.bean.TaskInfo;

import java.util.List;

/**
 * csc查询相关的工具类
 */
public class QueryHelper {

    public QueryHelper() {
        // 永不执行，仅保留对Hack的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Return("CSClient.getTaskInfo(taskId)")
    public static TaskInfo getTaskInfo(String taskId) {
        return CSClient.getTaskInfo(taskId);
    }

    @Return("CSClient.getTasks(tag)")
    public static List<TaskInfo> getTaskInfos(String tag) {
        return CSClient.getTasks(tag);
    }

    /**
     * status and taskType are raw codes as returned by TransmitStatus.getValue and
     * TransmitType.getValue.
     */
    @Return("CSClient.getTasks(tag, status, taskType)")
    public static List<TaskInfo> getTaskInfos(String tag, int status, int taskType) {
        return CSClient.getTasks(tag, status, taskType);
    }
}
