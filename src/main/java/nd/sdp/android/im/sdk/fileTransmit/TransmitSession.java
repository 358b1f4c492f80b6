/*
 * Holds the session id, storage path and service name of one content-service session; all three
 * are fixed at construction.
 */
package nd.sdp.android.im.sdk.fileTransmit;

/** The content-service session the IM server gave for a conversation's files. */
public class TransmitSession implements ISession {
    private final String sessionId;
    private final String path;
    private final String serviceName;

    public TransmitSession(String sessionId, String path, String serviceName) {
        this.sessionId = sessionId;
        this.path = path;
        this.serviceName = serviceName;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the same id as getSessionId; this getter is the one ISession requires.
     */
    @Override
    public String getSession() {
        return sessionId;
    }

    @Override
    public String getPath() {
        return path;
    }

    /**
     * Taken from the service_name field of the IM server's answer.
     */
    public String getServiceName() {
        return serviceName;
    }
}
