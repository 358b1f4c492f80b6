/*
 * Narrows a query over many transfers by dentry id, local path, status, tag or type, with each
 * call returning the builder for chaining. queryInfo emits the matching task infos and queryTask
 * the matching async tasks, each as one Observable list.
 */
package nd.sdp.android.im.transmit_sdk.query.interfaces;

import java.util.List;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;
import rx.Observable;

public interface IBatchQueryBuilder<T extends ITransmitTaskInfo> {
    IBatchQueryBuilder<T> andDentryId(String dentryId);

    IBatchQueryBuilder<T> andLocalPath(String localPath);

    IBatchQueryBuilder<T> byStatus(TransmitStatus status);

    IBatchQueryBuilder<T> byTag(String tag);

    IBatchQueryBuilder<T> byType(TransmitType type);

    Observable<List<T>> queryInfo();

    Observable<List<IAsyncTask<T>>> queryTask();
}
