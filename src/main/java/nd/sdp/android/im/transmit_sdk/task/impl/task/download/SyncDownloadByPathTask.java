package nd.sdp.android.im.transmit_sdk.task.impl.task.download;

public class SyncDownloadByPathTask {
}
