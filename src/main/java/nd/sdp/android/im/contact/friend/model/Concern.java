package nd.sdp.android.im.contact.friend.model;

/** A person the user follows closely. */
public class Concern {
    private final String uri;

    public Concern(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
