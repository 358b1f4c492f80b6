package nd.sdp.android.im.transmit_sdk.task.interfaces.data;

public interface IDownloadTaskInfo {
}
