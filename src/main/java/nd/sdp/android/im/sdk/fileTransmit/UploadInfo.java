package nd.sdp.android.im.sdk.fileTransmit;

public class UploadInfo {
}
