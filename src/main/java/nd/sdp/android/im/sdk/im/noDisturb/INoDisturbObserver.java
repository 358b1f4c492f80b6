package nd.sdp.android.im.sdk.im.noDisturb;

public interface INoDisturbObserver {
}
