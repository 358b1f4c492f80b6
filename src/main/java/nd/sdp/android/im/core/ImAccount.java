package nd.sdp.android.im.core;

public class ImAccount {
}
