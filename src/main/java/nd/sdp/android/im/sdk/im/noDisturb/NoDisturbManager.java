package nd.sdp.android.im.sdk.im.noDisturb;

public class NoDisturbManager {
}
