package nd.sdp.android.im.core;

public interface IMSDKInstanceHolder {
}
