package nd.sdp.android.im.core.im.imUtils;

public interface IMSDKMessageUtils {
}
