package nd.sdp.android.im.sdk.im.message;

/** One message inside a merged forward, with the custom type ("uri|name") of its sender. */
public interface ForwardMessage {
    ISDPMessage getMessage();

    String getCustomType();
}
