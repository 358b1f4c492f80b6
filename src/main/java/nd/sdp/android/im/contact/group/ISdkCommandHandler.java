package nd.sdp.android.im.contact.group;

public interface ISdkCommandHandler {
}
