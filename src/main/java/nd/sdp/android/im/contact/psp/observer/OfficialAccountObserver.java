package nd.sdp.android.im.contact.psp.observer;

public class OfficialAccountObserver {
}
