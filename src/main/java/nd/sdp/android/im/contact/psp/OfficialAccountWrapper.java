package nd.sdp.android.im.contact.psp;

public class OfficialAccountWrapper {
}
