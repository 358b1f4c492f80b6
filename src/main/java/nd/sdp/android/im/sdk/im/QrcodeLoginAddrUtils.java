package nd.sdp.android.im.sdk.im;

/** Address of the QR-code login (transfer) service; set from the environment when the SDK starts. */
public final class QrcodeLoginAddrUtils {

    /** e.g. "http://im-transfer.example/v2.0"; paths are appended to it. */
    public static String BASE_URL = "";

    private QrcodeLoginAddrUtils() {
    }

    public static void setBaseUrl(String url) {
        BASE_URL = url == null ? "" : url;
    }
}
