/*
 * Fetches one transfer's info or async task, either from cache at once or from local storage as an
 * Observable.
 */
package nd.sdp.android.im.transmit_sdk.query.interfaces;

import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;
import rx.Observable;

public interface ISingleQueryBuilder<T extends ITransmitTaskInfo> {
    T queryCachedInfo();

    IAsyncTask<T> queryCachedTask();

    Observable<T> queryLocalInfo();

    Observable<IAsyncTask<T>> queryLocalTask();
}
