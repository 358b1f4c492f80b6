package nd.sdp.android.im.sdk.im;

public class QrcodeLoginAddrUtils {
}
