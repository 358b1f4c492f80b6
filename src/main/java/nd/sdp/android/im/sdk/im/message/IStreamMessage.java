package nd.sdp.android.im.sdk.im.message;

/** A note that a file went to or came from another device of the user: type 0 sent, 1 received. */
public interface IStreamMessage extends ISDPMessage {
    int getType();

    String getFileName();
}
