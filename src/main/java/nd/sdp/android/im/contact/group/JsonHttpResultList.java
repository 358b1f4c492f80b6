package nd.sdp.android.im.contact.group;

import java.util.List;

/** The items a group command got back. */
public class JsonHttpResultList<T> {
    public List<T> results;

    public JsonHttpResultList(List<T> results) {
        this.results = results;
    }
}
