package nd.sdp.android.im.contact.group.server_model;

public class SRelatedGroup {
}
