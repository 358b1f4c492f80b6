package nd.sdp.android.im.sdk.fileTransmit;

/** A session of the content service for a conversation's files: its id and the path they go under. */
public interface ISession {
    String getSession();

    String getPath();
}
