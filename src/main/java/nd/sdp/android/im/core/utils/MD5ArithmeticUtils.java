package nd.sdp.android.im.core.utils;

public class MD5ArithmeticUtils {
}
