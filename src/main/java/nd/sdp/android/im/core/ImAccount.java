package nd.sdp.android.im.core;

/** The IM account of the signed-in user. */
public final class ImAccount {
    private ImAccount() {
    }

    public static String getUri() {
        return IMSDKGlobalVariable.getCurrentUri();
    }
}
