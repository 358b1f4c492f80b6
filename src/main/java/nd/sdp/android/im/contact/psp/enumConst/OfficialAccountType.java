/*
 * The account kinds a subscription page can ask for; only one exists.
 */
package nd.sdp.android.im.contact.psp.enumConst;

public enum OfficialAccountType {
    OfficialAccountAll
}
