package nd.sdp.android.im.core.utils;

public class NetworkUtils {
}
