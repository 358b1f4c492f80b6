package nd.sdp.android.im.transmit_sdk.task.impl.task;

public class AbstractSyncTask<T> {
}
