package nd.sdp.android.im.transmit_sdk.task.interfaces.task;

import nd.sdp.android.im.transmit_sdk.common.bean.BehaviorBean;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;

/** A transfer that runs in the background; its info tells its progress. */
public interface IAsyncTask<T extends ITransmitTaskInfo> extends ITransmitTask<String> {
    T getTaskInfo();

    BehaviorBean<T> getBean();

    boolean stop();

    boolean pause();
}
