package nd.sdp.android.im.contact.group;

/** A finished group command and what it got back. */
public class CommandInfo {
    private final Object response;

    public CommandInfo(Object response) {
        this.response = response;
    }

    public Object getResponse() {
        return response;
    }
}
