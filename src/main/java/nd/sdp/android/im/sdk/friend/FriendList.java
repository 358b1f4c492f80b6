/*
 * Wraps one page of friends as the friend service returned it, holding the list it was given.
 */
package nd.sdp.android.im.sdk.friend;

import java.util.List;

/** A page of friends. */
public class FriendList {
    private final List<Friend> list;

    public FriendList(List<Friend> list) {
        this.list = list;
    }

    public List<Friend> getList() {
        return list;
    }
}
