package nd.sdp.android.im.contact.tool;

public interface ISO8601Utils {
}
