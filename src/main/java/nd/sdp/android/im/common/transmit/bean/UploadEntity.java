package nd.sdp.android.im.common.transmit.bean;

public class UploadEntity {
}
