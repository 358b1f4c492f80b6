package nd.sdp.android.im.transmit_sdk.task.impl.task.upload;

public class SyncUploadCoverTask {
}
