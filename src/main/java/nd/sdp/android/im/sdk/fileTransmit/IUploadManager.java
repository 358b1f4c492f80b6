package nd.sdp.android.im.sdk.fileTransmit;

public interface IUploadManager {
}
