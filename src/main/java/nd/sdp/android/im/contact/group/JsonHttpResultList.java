package nd.sdp.android.im.contact.group;

public class JsonHttpResultList<T> {
}
